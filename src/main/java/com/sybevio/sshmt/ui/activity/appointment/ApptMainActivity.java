/*
 * Lets a user pick a hospital, then a department, and then opens the doctor list for that
 * department. Tapping the hospital row or the department row starts the matching list screen for a
 * result, and onActivityResult stores the returned ids and names in fields and on the two labels.
 * A text watcher on the hospital label clears the department whenever the hospital text changes,
 * so a department always belongs to the current hospital. The register button needs a logged-in
 * session and a chosen department before it starts ApptDoctorListActivity.
 */
package com.sybevio.sshmt.ui.activity.appointment;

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

public class ApptMainActivity extends AbstractSlideMenuActivity implements View.OnClickListener {
	//=============界面控件===================================
	private ImageView userphoto;
	TextView hospitalname;
	TextView deptname;
	
	/**
	 * Request codes that let onActivityResult tell a hospital result from a department result.
	 */
	private static final int REQUEST_HOSPITAL = 1;
	private static final int REQUEST_DEPARTMENT = 2;
	
    //=============非界面===================================
	private String hospitalId;
	private String departId;
	/**
	 * Arrives with the department result and is passed on unchanged to the doctor list.
	 */
	private String parentName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userphoto = (ImageView) findViewById(R.id.userAvatar);
		hospitalname = (TextView) findViewById(R.id.hospital_name);
		deptname = (TextView) findViewById(R.id.dept_name);
		addAction();
	}

	private void addAction() {
		this.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ApptMainActivity.this.onBackPressed();
			}

		});
		View hospitalRow = findViewById(R.id.choose_hospital);
		View deptRow = findViewById(R.id.choose_depertment);
		Button toRegButton = (Button) findViewById(R.id.appt_to_register_button);
		hospitalRow.setOnClickListener(this);
		deptRow.setOnClickListener(this);
		toRegButton.setOnClickListener(this);
		
		TextView hospitalname = (TextView) findViewById(R.id.hospital_name);
		hospitalname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the id makes the register button refuse until a department is picked
				// again, and the label falls back to the department placeholder text.
				departId = "";
				((TextView) ApptMainActivity.this.findViewById(R.id.dept_name)).setText(ApptMainActivity.this.getString(R.string.department));
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.choose_hospital:
			Intent intent = new Intent(this, ApptHospitalListActivity.class);
            this.startActivityForResult(intent, REQUEST_HOSPITAL);
            break;
		case R.id.choose_depertment:
			// isBlank treats null, empty and whitespace alike, so this also covers the case where
			// no hospital has been returned yet.
			if(StringUtils.isBlank(hospitalId)) {
				showToast(this, this.getString(R.string.warn_need_hospital), 2000);
			} else {
				Intent intent2 = new Intent(this, ApptDeptListActivity.class);
				intent2.putExtra(Contants.APPT.hospitalId.name(), hospitalId);
				this.startActivityForResult(intent2, REQUEST_DEPARTMENT);
			}
			break;
		case R.id.appt_to_register_button:
			// Login is checked before the department, so a logged-out user sees the login warning
			// even with nothing chosen.
			if (!UserSession.getInstance().isLogined()) {
				showToast(this, getString(R.string.warn_need_login), 2000);
			} else if (StringUtils.isBlank(departId)) {
				showToast(this, this.getString(R.string.warn_need_department), 2000);
			} else {
				Intent intent3 = new Intent(this, ApptDoctorListActivity.class);
				intent3.putExtra(Contants.APPT.hospitalId.name(), hospitalId);
				intent3.putExtra(Contants.APPT.departId.name(), departId);
				intent3.putExtra(Contants.APPT.parentName.name(), parentName);
				// The label holds the name from the last department result, because any later
				// hospital change would also have blanked departId and stopped this branch.
				intent3.putExtra(Contants.APPT.departName.name(), deptname.getText());
				this.startActivity(intent3);
			}
			break;
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle;
        switch(requestCode) {
        case REQUEST_HOSPITAL:
        	// Only RESULT_OK changes state; a cancelled pick leaves the fields and labels as they
        	// were.
        	switch(resultCode) {
        	case Activity.RESULT_OK:
        		bundle = data.getExtras();
        		// Setting the label runs the watcher, which blanks departId; hospitalId is stored
        		// after it, so picking a hospital, even the same one, always requires a new
        		// department.
        		hospitalname.setText((String)bundle.get(Contants.APPT.hospitalName.name()));
        		hospitalId = (String)bundle.get(Contants.APPT.hospitalId.name());
        	}
        	break;
        case REQUEST_DEPARTMENT:
        	switch(resultCode) {
        	case Activity.RESULT_OK:
        		bundle = data.getExtras();
        		deptname.setText((String)bundle.get(Contants.APPT.departName.name()));
        	    departId = (String)bundle.get(Contants.APPT.departId.name());
        	    parentName = (String)bundle.get(Contants.APPT.parentName.name());
        	}
        	break;
        }
        
    }
	
	@Override
	protected View getContentViewGroup() {
		// 使用子类的布局
		return getLayoutInflater().inflate(R.layout.appt_main, null);
	}

	@Override
	protected View getBindMenuView() {
		return userphoto;
	}
	
}
