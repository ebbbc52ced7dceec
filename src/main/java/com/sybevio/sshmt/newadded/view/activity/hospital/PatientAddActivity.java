/*
 * Form screen that adds a new patient or edits an existing one, chosen by the integer
 * "requestcode" extra: 101 adds, and 102 edits the Patient passed in the extras and prefills the
 * four fields. Pressing the button locks the form, then sends an add or update request through
 * HospitalRequest with the trimmed field texts. On success the button shows the done text and the
 * screen closes with RESULT_OK after 1.5 seconds. On a field error the form unlocks and a tooltip
 * marks the failing field; on other errors a dialog is shown.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.Patient;
import com.sybevio.sshmt.newadded.domain.request.HospitalRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;
import com.sybevio.sshmt.utils.Contants;

import java.util.Timer;
import java.util.TimerTask;

public class PatientAddActivity extends BaseActivity {


    @Bind(R.id.navi_container)
    FrameLayout navi_container;

    @Bind(R.id.edit_plus_name)
    EditTextPlus edit_plus_name;

    @Bind(R.id.edit_plus_id)
    EditTextPlus edit_plus_id;

    @Bind(R.id.edit_plus_mobile)
    EditTextPlus edit_plus_mobile;

    @Bind(R.id.edit_plus_citizenid)
    EditTextPlus edit_plus_citizenid;

    @Bind(R.id.btn_add)
    Button btn_add;


    NaviBarBuilder navigationBarView;
    /**
     * The four label strings are picked once in onCreate from the mode and reused by the progress
     * and success states.
     */
    private String sucessInfo;
    private String title;
    private String buttontext;
    private String onProgressInfo;



    // 101 adds a patient, 102 updates the one passed in the intent
    private int requestCode=101;

    /**
     * Set only in mode 102; its id identifies the record in the update request.
     */
    Patient patient;

    HospitalRequest request;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patient_add);
        ButterKnife.bind(this);

        // A missing extra falls back to 101, so a plain launch opens the add form.
        requestCode=getIntent().getIntExtra("requestcode",101);

        if(requestCode==101){
            title="添加就诊人";
            sucessInfo="已添加";
            buttontext="立即添加";
            onProgressInfo="正在添加";
        }else{
            title="修改就诊人";
            sucessInfo="已修改";
            buttontext="立即修改";
            onProgressInfo="正在修改";
            // Any code other than 101 gets the edit labels, but only 102 reads the patient and
            // prefills the fields.
            if(requestCode==102){
                patient=(Patient)getIntent().getExtras().get(Contants.APPT.patient.name());
                edit_plus_name.setText(patient.getName());
                edit_plus_id.setText(patient.getPatientCardNo());
                edit_plus_mobile.setText(patient.getMobile());
                edit_plus_citizenid.setText(patient.getCitizenNo());


            }


        }


        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView().buildTitleText(title);
        navi_container.addView(navigationBarView.build());

        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        request=new HospitalRequest(this);

         edit_plus_mobile.setInputType(InputType.TYPE_CLASS_PHONE);

        // Caps the mobile field at 11 characters; the filter cuts longer typed or pasted input.
        InputFilter[] filters={new InputFilter.LengthFilter(11)};
        edit_plus_mobile.getEditText().setFilters(filters);

        btn_add.setText(buttontext);



    }

    @OnClick(R.id.btn_add)
    public void clickAddButton(){
        // Locks the button and all four fields first so the values sent cannot change while the
        // request runs.
        showProgress();
        HospitalRequest.AddPatientCallBack callBack = new HospitalRequest.AddPatientCallBack() {
            @Override
            public void onSucess() {

                navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                navigationBarView.dismissProgressBar();
                // On success the form stays locked: disProgress is not called, and the button
                // shows the done text until the screen closes.
                enableComfirmButton(false, sucessInfo);
                // The TimerTask runs on the timer's own thread, so setResult and finish are posted
                // to the UI thread; cancel ends the timer after its single run at 1500 ms.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });

                    }
                }, 1500);
            }

            @Override
            public void onFailed(int index, String message) {
                disProgress();
                switch (index) {
                    case 0:
                        edit_plus_name.showTooltip(message);
                        break;
                    case 1:
                        edit_plus_id.showTooltip(message);
                        break;
                    case 2:
                        edit_plus_mobile.showTooltip(message);
                        break;
                    case 3:
                        edit_plus_citizenid.showTooltip(message);
                        break;
                }
            }

            @Override
            public void onFailed(String message) {
                ViewUtils.showDialogMessage(PatientAddActivity.this, message);
                disProgress();
            }
        };


        if(requestCode==101){
            // Arguments go card number first, then name, mobile and citizen number, each trimmed
            // of surrounding spaces.
            request.makePatientAddRequest(edit_plus_id.getText().trim(), edit_plus_name.getText().trim(),
                    edit_plus_mobile.getText().trim(), edit_plus_citizenid.getText().trim(),
                    callBack);
        }else if (requestCode==102){
            // Same fields as the add call, plus the patient's id.
            request.makePatientUpdateRequest(edit_plus_id.getText().trim(), edit_plus_name.getText().trim(),
                    edit_plus_mobile.getText().trim(), edit_plus_citizenid.getText().trim(),
                    patient.getId(),
                    callBack);
        }

    }

    private void showProgress() {
        enableComfirmButton(false, onProgressInfo);
        navigationBarView.showProgressBar();
        edit_plus_name.setEnable(false);
        edit_plus_id.setEnable(false);
        edit_plus_mobile.setEnable(false);
        edit_plus_citizenid.setEnable(false);
    }

    private void disProgress() {
        // Restores the mode's button text and re-enables the fields, undoing showProgress.
        enableComfirmButton(true, buttontext);
        navigationBarView.dismissProgressBar();
        edit_plus_name.setEnable(true);
        edit_plus_id.setEnable(true);
        edit_plus_mobile.setEnable(true);
        edit_plus_citizenid.setEnable(true);
    }

    /**
     * The text is set in both branches; disabled uses the disabled color as background, and
     * enabled uses the login button style.
     */
    private void enableComfirmButton(boolean isEnable, String message) {
        if (!isEnable) {
            btn_add.setEnabled(false);
            btn_add.setBackgroundResource(R.color.color_button_disable);
            btn_add.setText(message);
        } else {
            btn_add.setText(message);
            btn_add.setEnabled(true);
            btn_add.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }

}
