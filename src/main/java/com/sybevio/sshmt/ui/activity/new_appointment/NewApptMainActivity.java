/*
 * Main appointment screen where the user chooses a hospital, then a department, then moves on to
 * the doctor list. The hospital and department pickers start with startActivityForResult, and
 * onActivityResult stores the returned ids in fields and shows the names. A watcher on the
 * hospital name resets the department whenever that text changes, so the department choice always
 * belongs to the current hospital. The register button needs a login and a department before it
 * starts NewApptDoctorListActivity with the gathered values.
 */
package com.sybevio.sshmt.ui.activity.new_appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.utils.Contants;

import org.apache.commons.lang3.StringUtils;

public class NewApptMainActivity extends AbstractSlideMenuActivity implements View.OnClickListener{
	/**
	 * These request codes let onActivityResult tell which picker has returned.
	 */
	private static final int REQUEST_HOSPITAL = 1;
	private static final int REQUEST_DEPARTMENT = 2;

	/**
	 * hospitalId and departId stay null until a pick arrives. StringUtils.isBlank treats null,
	 * empty and whitespace alike, so the guards in onClick work before any choice.
	 */
	private String hospitalId;
	private String departId;
	private String parentName;

	private ImageView userphoto;
    TextView hospitalname;
	TextView deptname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        userphoto = (ImageView) findViewById(R.id.userAvatar);
        hospitalname = (TextView) findViewById(R.id.hospital_name);
        deptname = (TextView) findViewById(R.id.dept_name);
        addAction();
    }

    private void addAction(){
        View backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        View chooseHospital = findViewById(R.id.choose_hospital);
        View chooseDepertment = findViewById(R.id.choose_depertment);
        Button appttoRegister = (Button)findViewById(R.id.appt_to_register_button);

        chooseHospital.setOnClickListener(this);
        chooseDepertment.setOnClickListener(this);
        appttoRegister.setOnClickListener(this);


        TextView pname = (TextView) findViewById(R.id.hospital_name);
        pname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs on every change to the hospital name, including the setText in
                // onActivityResult. Choosing any hospital, even the same one again, clears
                // departId and puts back the department placeholder.
                departId = "";
                TextView obj = (TextView) findViewById(R.id.dept_name);
                obj.setText(getString(R.string.department));
            }
        });
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.choose_hospital:
			Intent intent = new Intent(this, NewApptHospitalListActivity.class);
			startActivityForResult(intent, REQUEST_HOSPITAL);
			break;
		case R.id.choose_depertment:
			// The department list is keyed by hospital, so it cannot open without one. The toast
			// shows for 2000 ms.
			if (StringUtils.isBlank(hospitalId)) {
				showToast(this, getString(R.string.warn_need_hospital), 2000);
				return;
			}
			Intent intentDepertment = new Intent(this,
					NewApptDeptListActivity.class);
			intentDepertment.putExtra(Contants.APPT.hospitalId.name(), hospitalId);
			startActivityForResult(intentDepertment, REQUEST_DEPARTMENT);
			break;
		case R.id.appt_to_register_button:
			// Login is checked before the department, so a logged-out user sees the login warning
			// even when no department is chosen.
			if (!UserSession.getInstance().isLogined()) {
				showToast(this, getString(R.string.warn_need_login), 2000);
				return;
			}
			if (StringUtils.isBlank(departId)) {
				showToast(this, getString(R.string.warn_need_department), 2000);
				return;
			}
			Intent registerintent = new Intent(this,
					NewApptDoctorListActivity.class);
			registerintent.putExtra(Contants.APPT.hospitalId.name(), hospitalId);
			registerintent.putExtra(Contants.APPT.departId.name(), departId);
			registerintent.putExtra(Contants.APPT.parentName.name(), parentName);
			// The department name is taken from the label as a CharSequence. The departId check
			// above ensures it is a picked name and not the placeholder.
			registerintent.putExtra(Contants.APPT.departName.name(), deptname.getText());
			startActivity(registerintent);
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle;
		switch (requestCode) {
        case REQUEST_HOSPITAL:
            // Only RESULT_OK is handled. A cancelled or backed-out picker leaves the earlier
            // choice and its labels unchanged.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    bundle = data.getExtras();
                    hospitalname.setText((String)bundle.get(Contants.APPT.hospitalName.name()));
                    hospitalId = (String)bundle.get(Contants.APPT.hospitalId.name());
                    break;
            }
            break;
        case REQUEST_DEPARTMENT:
            switch (resultCode) {
                case Activity.RESULT_OK:
                    bundle = data.getExtras();
                    deptname.setText((String) bundle.get(Contants.APPT.departName.name()));
                    departId = (String) bundle.get(Contants.APPT.departId.name());

                    // parentName is only set by the department picker and is passed on to the
                    // doctor list unchanged.
                    parentName = (String) bundle.get(Contants.APPT.parentName.name());
                    break;
            }
                break;
		}
	}

    @Override
    protected View getContentViewGroup() {

        setOrderid(1);
        return  getLayoutInflater().inflate(R.layout.appt_main, null);
    }

    @Override
    protected View getBindMenuView() {
        return userphoto;
    }
}
