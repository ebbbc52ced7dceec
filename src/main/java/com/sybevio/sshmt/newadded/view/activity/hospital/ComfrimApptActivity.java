/*
 * Shows the patient and visit details of an appointment and, when no reservation extra is present,
 * lets the user submit it. initData reads the work info and patient from the intent and fills the
 * text fields. clickComdirmButton sends both through HospitalRequest, and on success it shows a
 * dialog with the reservation id and password that leads to OrderActivity. While a submit is
 * running, enableComfirmButton disables the button and detaches the back action, and a failure
 * restores both.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.orhanobut.dialogplus.DialogPlus;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.HospitalWorkInfo;
import com.sybevio.sshmt.appointment.po.Patient;
import com.sybevio.sshmt.appointment.po.Reservation;
import com.sybevio.sshmt.newadded.domain.request.HospitalRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.utils.Contants;

import org.apache.commons.lang3.StringUtils;

public class ComfrimApptActivity extends BaseActivity {

    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    NaviBarBuilder navigationBarView;
    @Bind(R.id.appt_confirm_button)
    Button appt_confirm_button;

    Patient patient;
    HospitalWorkInfo workInfo;
    HospitalRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_comfrim_appt);
        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView
                .buildLeftView()
                .buildImg(R.drawable.navi_back)
                .buildCenterView()
                .buildTitleText("预约确认");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initData();
    }

    private void initData() {
        // With a reservation extra the screen is read-only: the title changes and the confirm
        // button is hidden, so the submit path, which needs request, cannot be reached.
        if(getIntent().getSerializableExtra(Contants.APPT.reservation.name())==null){
            request = new HospitalRequest(this);
        }else{
            navigationBarView.changeTitleContent("订单详情");
            appt_confirm_button.setVisibility(View.GONE);
        }
        Bundle bundle = getIntent().getExtras();
        // The intent must carry both the work info and the patient under the keys
        // ChooseTimeActivity uses.
        workInfo = (HospitalWorkInfo)bundle.get(Contants.APPT.workInfo.name());
        patient = (Patient)bundle.get(Contants.APPT.patient.name());
        ((TextView)findViewById(R.id.patient_name)).setText(patient.getName());
        ((TextView)findViewById(R.id.paper_no)).setText(patient.getPatientCardNo());
        String sex = "";
        // "0" shows as male, and any other value, null included, shows as female.
        if (StringUtils.equals(patient.getSex(),"0")) {
            sex = "男";
        } else {
            sex = "女";
        }
        ((TextView)findViewById(R.id.gender)).setText(sex);
        // Only an empty citizen number is replaced with the placeholder text; any other value is
        // shown as it is.
        if("".equals(patient.getCitizenNo())){
            ((TextView)findViewById(R.id.citizen_card_no)).setText("无");
        }else{
            ((TextView)findViewById(R.id.citizen_card_no)).setText(patient.getCitizenNo());
        }
        ((TextView)findViewById(R.id.outpatient_time)).setText(workInfo.getWorkDate_wheel());
        ((TextView)findViewById(R.id.reg_hospital)).setText(workInfo.getHospitalName());
        ((TextView)findViewById(R.id.reg_department)).setText(workInfo.getParentName()+"-"+workInfo.getDepartName());

        ((TextView)findViewById(R.id.doctor_name)).setText(workInfo.getDoctorName());
        // The sex variable is reused here to hold the clinic type label.
        if (workInfo.isExpert()) {
            sex = "专家门诊";
        } else {
            sex = "普通门诊";
        }
        ((TextView)findViewById(R.id.outpatient_type)).setText(sex);
        ((TextView)findViewById(R.id.outpatient_fee)).setText("￥"+workInfo.getClinicFee());
        ((TextView)findViewById(R.id.reg_fee)).setText("￥"+workInfo.getRegisterFee());
        // The expert fee row is made visible only for experts; otherwise it keeps whatever
        // visibility the layout gives it.
        if(workInfo.isExpert()){
            findViewById(R.id.expert_fee_row).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.expert_fee)).setText("￥"+workInfo.getExpertFee());
        }
    }

    @OnClick(R.id.appt_confirm_button)
    public void clickComdirmButton(){
        navigationBarView.showProgressBar();
        // Disabling also detaches the back listener, so the user cannot leave while the commit is
        // pending.
        enableComfirmButton(false,"正在提交预约信息");
        request.makeFinalOrderCommitRequest(patient,workInfo, new HospitalRequest.OrderCommitCallBack() {
            @Override
            public void onSucess(Reservation reservation) {
                //显示预约结果
                enableComfirmButton(false,"预约成功！");
                DialogPlus dialogPlus = ViewUtils.getCunstomDialogPlus(ComfrimApptActivity.this,R.layout.layout_appt_sucess);

                View view = dialogPlus.getHolderView();
                TextView text_orderNum = (TextView)view.findViewById(R.id.text_orderNum);
                text_orderNum.setText(reservation.getReserveId());
                TextView text_order_psd = (TextView)view.findViewById(R.id.text_order_psd);
                text_order_psd.setText(reservation.getPassword());
                Button btn_vieworder_appt = (Button) view.findViewById(R.id.btn_vieworder_appt);
                btn_vieworder_appt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ComfrimApptActivity.this, OrderActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing
                        // OrderActivity in the task, and finishing this one removes the
                        // confirmation screen in either case.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        ComfrimApptActivity.this.finish();
                    }
                });
                dialogPlus.show();
                navigationBarView.dismissProgressBar();
            }

            @Override
            public void onFailed(String msg) {
                //提交失败
                navigationBarView.dismissProgressBar();
                ViewUtils.showDialogMessage(ComfrimApptActivity.this, msg);
                // A failed commit re-enables the button with a resubmit label and restores the
                // back action, so the same patient and work info can be sent again.
                enableComfirmButton(true, "重新提交");
            }
        });
    }

    /**
     * Disabled means no back action, the disable color and the given label; enabled installs a
     * fresh finish-on-back listener and the login button drawable.
     */
    private void enableComfirmButton(boolean isEnable, String message) {
        if (!isEnable) {
            navigationBarView.dismissLeftViewListener();
            appt_confirm_button.setEnabled(false);
            appt_confirm_button.setBackgroundResource(R.color.color_button_disable);
            appt_confirm_button.setText(message);
        } else {
            navigationBarView.setOnLeftViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            appt_confirm_button.setText(message);
            appt_confirm_button.setEnabled(true);
            appt_confirm_button.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }
}
