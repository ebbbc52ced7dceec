/*
 * Drives a three-step booking screen: pick a hospital, then a department, then open the expert
 * list. Each pick launches a chooser activity for a result, and onActivityResult copies the
 * returned names and ids into a HospitalApptLoic, shows them and enables the next step. The
 * appointment step forwards the stored values to ChooseExpertActivity. enableDepartChoose and
 * enableApptbutton keep that order by switching the department row and the button on or off, and
 * picking a different hospital resets the department label and disables the button again.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.logic.HospitalApptLoic;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.utils.Contants;

public class HospitalAppointmentMainActivity extends BaseActivity {

    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.view_choose_depart)
    View view_choose_depart;
    @Bind(R.id.text_hospitalname)
    TextView text_hospitalname;
    @Bind(R.id.text_depaet_name)
    TextView text_depaet_name;
    @Bind(R.id.btn_appointemnt)
    Button btn_appointemnt;
    @Bind(R.id.img_office_appt)
    ImageView img_office_appt;

    NaviBarBuilder navigationBarView;

    /**
     * Holds the current hospital and department selection shared by the click handlers and
     * onActivityResult; it starts empty, so the hospital id is null until a hospital result
     * arrives.
     */
    private HospitalApptLoic hospitalApptLoic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hospital_appointment_main);
        ButterKnife.bind(this);

        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView()
                .buildTitleText("预约挂号");
        navi_container.addView(navigationBarView.build());

        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hospitalApptLoic = new HospitalApptLoic();

        // Starts with the department row and, through enableDepartChoose, the appointment button
        // disabled until a hospital is picked.
        enableDepartChoose(false);
    }


    @OnClick(R.id.view_choose_hospital)
    public void onClickChooseHospital() {
        Intent intent = new Intent(this, ChooseHospitalActivity.class);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.view_choose_depart)
    public void onCLickChooseDepart() {
        // Extra guard besides the disabled row: without a hospital id the click does nothing.
        if (hospitalApptLoic.getHospitalId() != null) {
            Intent intent = new Intent(this, ChooseDepatActivity.class);
            // Extras are keyed by the names of Contants.APPT constants, the same keys this
            // activity reads back in onActivityResult.
            intent.putExtra(Contants.APPT.hospitalName.name(), hospitalApptLoic.getHospitalname());
            intent.putExtra(Contants.APPT.hospitalId.name(), hospitalApptLoic.getHospitalId());
            startActivityForResult(intent, 2);
        }
    }

    @OnClick(R.id.btn_appointemnt)
    public void onClickAppointment() {

        // No checks here: the button is enabled only from a department result, which can only
        // follow a hospital result, so the hospital and department values have been set by then.
        Intent intent = new Intent(this, ChooseExpertActivity.class);
        intent.putExtra(Contants.APPT.hospitalName.name(), hospitalApptLoic.getHospitalname());
        intent.putExtra(Contants.APPT.hospitalId.name(), hospitalApptLoic.getHospitalId());
        intent.putExtra(Contants.APPT.departId.name(), hospitalApptLoic.getDepartId());
        intent.putExtra(Contants.APPT.parentName.name(), hospitalApptLoic.getParentName());
        intent.putExtra(Contants.APPT.departName.name(), hospitalApptLoic.getDeptname());

        startActivity(intent);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes other than 1 and 2 are ignored, and a non-OK result, such as backing out of the
        // chooser, leaves the selection unchanged.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();

                    String hopitalName = (String) bundle.get(Contants.APPT.hospitalName.name());

                    // a different hospital invalidates the chosen department
                    if(hospitalApptLoic.getHospitalname()!=null&&!"".equals(hospitalApptLoic.getHospitalname())&&!hopitalName.equals(hospitalApptLoic.getHospitalname())){
                        // Runs only when a non-empty name was already stored and the new one
                        // differs. Picking A then A keeps the department; picking A then B resets
                        // its label to the prompt and disables the button. On the first pick the
                        // stored name is null, so nothing is reset.
                        restoreDepartAndButton();
                    }

                    hospitalApptLoic.setHospitalname(hopitalName);
                    hospitalApptLoic.setHospitalId((String) bundle.get(Contants.APPT.hospitalId.name()));

                    text_hospitalname.setText(hospitalApptLoic.getHospitalname());
                    enableDepartChoose(true);


                }

                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    hospitalApptLoic.setDeptname((String) bundle.get(Contants.APPT.departName.name()));
                    hospitalApptLoic.setDepartId((String) bundle.get(Contants.APPT.departId.name()));
                    hospitalApptLoic.setParentName((String) bundle.get(Contants.APPT.parentName.name()));


                    text_depaet_name.setText(hospitalApptLoic.getDeptname());
                    enableApptbutton(true);


                }

                break;
        }
    }

    /**
     * Turning the row off also turns the appointment button off, but turning it on leaves the
     * button as it was, so a department must still be picked.
     */
    public void enableDepartChoose(boolean isEnable) {
        if (!isEnable) {
            enableApptbutton(isEnable);
            view_choose_depart.setEnabled(false);
            text_depaet_name.setTextColor(getResources().getColor(R.color.color_button_disable));
            img_office_appt.setImageResource(R.drawable.icon_office_appt_disable);
        } else {
            view_choose_depart.setEnabled(true);
            text_depaet_name.setTextColor(getResources().getColor(R.color.color_text_normal));
            img_office_appt.setImageResource(R.drawable.icon_office_appt_normal);


        }


    }

    public void enableApptbutton(boolean isEnable) {
        if (!isEnable) {
            btn_appointemnt.setEnabled(false);
            btn_appointemnt.setBackgroundResource(R.color.color_button_disable);
        } else {
            btn_appointemnt.setEnabled(true);
            btn_appointemnt.setBackgroundResource(R.drawable.style_btn_bg_login);

        }

    }

    /**
     * Resets the department label to the prompt text in the normal color and disables the
     * appointment button; the department row itself stays enabled.
     */
    public void restoreDepartAndButton(){
        text_depaet_name.setText("请选择科室");
        text_depaet_name.setTextColor(getResources().getColor(R.color.color_text_normal));
        enableApptbutton(false);
    }

}
