/*
 * Shows the patient and the chosen schedule slot received as intent extras, and on confirmation
 * sends an APPT_REGISTER request built from them. The activity passes itself to HttpAsyncTask as
 * the reporter, so the response arrives in reportBackContent. A failed common check or a
 * non-success return code shows an alert. On success the returned reservation map becomes a
 * Reservation, and ApptResultActivity opens with it and the same work info. The patient and
 * workInfo fields are set once in initData and read again by makeRequest and reportBackContent.
 */
package com.sybevio.sshmt.ui.activity.appointment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.HospitalWorkInfo;
import com.sybevio.sshmt.appointment.po.Patient;
import com.sybevio.sshmt.appointment.po.Reservation;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import org.apache.commons.lang3.StringUtils;

/**
 * 功能：预约确认
 */

public class ApptConfirmActivity extends AbstractSlideMenuActivity implements IContentReportor {
    private ImageView userphoto;
    private HttpAsyncTask httpAsyncTask;
    Patient patient;
    HospitalWorkInfo workInfo;
    private DialogInterface.OnClickListener cancleListenner;
    private DialogInterface.OnClickListener finishListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userphoto = (ImageView) findViewById(R.id.userAvatar);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.title_appt_confirm);
        // Default dialog action closes this screen. reportBackContent uses another one for the
        // slot-taken case.
        finishListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ApptConfirmActivity.this.finish();
            }
        };
        cancleListenner = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApptConfirmActivity.this.dismissProgressDialog();
                if(httpAsyncTask != null){
                    httpAsyncTask.distroy(true);
                    httpAsyncTask = null;
                }
            }
        };
        // initData sets patient and workInfo, which the request sent by the confirm button needs.
        initData();
        addAction();
    }

    private void initData(){
        // The caller must put both the workInfo and patient extras; a missing bundle or a missing
        // entry makes the getters below throw NullPointerException.
        Bundle bundle = getIntent().getExtras();
        workInfo = (HospitalWorkInfo) bundle.get(Contants.APPT.workInfo.name());
        // For the gender shown below, "0" maps to 男 and any other value, null included, maps to 女.
        patient = (Patient) bundle.get(Contants.APPT.patient.name());
        ((TextView) findViewById(R.id.patient_name)).setText(patient.getName());
        ((TextView) findViewById(R.id.paper_no)).setText(patient.getPatientCardNo());
        ((TextView) findViewById(R.id.gender)).setText(StringUtils.equals(patient.getSex(), "0")?"男":"女");
        ((TextView) findViewById(R.id.citizen_card_no)).setText(patient.getCitizenNo());
        ((TextView) findViewById(R.id.outpatient_time)).setText(Html.fromHtml(workInfo.getWorkDate_html()));
        ((TextView) findViewById(R.id.reg_hospital)).setText(workInfo.getHospitalName());
        ((TextView) findViewById(R.id.reg_department)).setText(workInfo.getParentName() + "-" + workInfo.getDepartName());
        ((TextView) findViewById(R.id.doctor_name)).setText(workInfo.getDoctorName());
        ((TextView) findViewById(R.id.outpatient_type)).setText(workInfo.isExpert()?"专家门诊":"普通门诊");
        ((TextView) findViewById(R.id.outpatient_fee)).setText("￥" + workInfo.getClinicFee());
        ((TextView) findViewById(R.id.reg_fee)).setText("￥" + workInfo.getRegisterFee());
        // The expert fee row appears only for expert slots; for other slots it keeps the
        // visibility set in the layout, although makeRequest still sends the expert fee.
        if(workInfo.isExpert()){
            findViewById(R.id.expert_fee_row).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.expert_fee)).setText("￥" + workInfo.getExpertFee());
        }
    }

    private void addAction(){
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApptConfirmActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.appt_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeRequest();
            }
        });
    }


    /**
     * Builds a ticketed registration request from the patient id and the slot's hospital,
     * department, doctor, fees, date and time range. getCurTimePiece must not be null here, so
     * workInfo has to arrive with a time piece already chosen. The insurance and real-time values
     * are fixed, as their inline notes say.
     */
    private void makeRequest(){
        showProgressDialog(getString(R.string.info_requesting));
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.patientId.name(), patient.getId());//patientId
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.hospitalId.name(), workInfo.getHospitalId());//hospitalId
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.departId.name(), workInfo.getDepartId());//departId
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.doctorId.name(), workInfo.getDoctorId());//doctorId
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.registerFee.name(), workInfo.getRegisterFee());//registerFee
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.expertFee.name(), workInfo.getExpertFee());//expertFee
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.clinicFee.name(), workInfo.getClinicFee());//clinicFee
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.beginTime.name(), workInfo.getCurTimePiece().getBeginTime());//beginTime
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.endTime.name(), workInfo.getCurTimePiece().getEndTime());//endTime
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.regDate.name(), workInfo.getWorkDate());//regDate
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.sickInsureType.name(), "0");//sickInsureType默认为“0”
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.sickInsureNo.name(), "");//sickInsureNo默认为空
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.isRealTime.name(), "1");//isRealTime默认为“1”
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.sickType.name(), workInfo.getWorkType());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.doctorName.name(), workInfo.getDoctorName());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.citizenno.name(), patient.getCitizenNo());//citizenno
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.APPT_REGISTER.getValue());
        // Each confirm click builds a new task and overwrites this field, and the result comes
        // back to reportBackContent because this activity is passed as the reporter.
        httpAsyncTask = new HttpAsyncTask(ApptConfirmActivity.this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }
    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {
        // processCommonContent from the base class decides protocol-level failure first, and only
        // its success path goes on to read the business return code.
        HandleResult handleResult = super.processCommonContent(responseContent);
        if(handleResult.isFail()){//请求失败
            showAlertDialog(handleResult.getMessage(), null);
        }else{//请求成功
            //先判断后台返回的响应结果吗是否是OK，rtnCode--000000是返回成功，
            String code = (String) responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_CODE.name());

            // StringUtils.equals is null-safe, so a missing RTN_CODE is treated like any other
            // non-success code and goes to the message dialog.
            if(!StringUtils.equals(code, "000000")){
                String msg = (String) responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_MSG.name());
                DialogInterface.OnClickListener listener = finishListener;
                // StringUtils.contains returns false for a null message, so a missing RTN_MSG
                // keeps finishListener as the dialog action.
                if(StringUtils.contains(msg, "此时间段已被预约")){
                    // The replacement is used for this dialog only, so later errors on this screen
                    // still close it.
                    listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(ApptConfirmActivity.this, ApptTimePieceListActivity.class);
                            // REORDER_TO_FRONT brings an existing time-slot screen in this task to
                            // the front instead of stacking a new copy, so the user can pick
                            // another slot there.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        }
                    };
                }
                showAlertDialog(msg, listener);
            }else{
                Object respObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.ReservationVo.name());
                // A success code without ReservationVo shows the no-record message and leaves this
                // screen open, with no action on the dialog.
                if(respObj == null){
                    showAlertDialog(getString(R.string.info_norecord), null);
                }else{
                    // Gson parses JSON objects inside the untyped body as LinkedTreeMap, so
                    // BeansUtil.map2Bean copies the map into a Reservation bean before it is put
                    // in the intent.
                    LinkedTreeMap<String, Object> resLtm = (LinkedTreeMap<String, Object>)respObj;
                    Reservation reservation =  (Reservation) BeansUtil.map2Bean(resLtm, Reservation.class);
                    Intent intent = new Intent(ApptConfirmActivity.this, ApptResultActivity.class);
                    intent.putExtra(Contants.APPT.reservation.name(), reservation);
                    intent.putExtra(Contants.APPT.workInfo.name(), workInfo);
                    // This screen is not finished, so it stays in the back stack under the result
                    // screen.
                    startActivity(intent);
                }
            }
        }

    }

    @Override
    protected View getContentViewGroup() {
        return getLayoutInflater().inflate(R.layout.appt_confirm, null);
    }

    @Override
    protected View getBindMenuView() {
        return userphoto;
    }
}
