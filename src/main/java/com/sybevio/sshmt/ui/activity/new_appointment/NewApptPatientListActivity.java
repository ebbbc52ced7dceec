/*
 * Shows the details of a chosen schedule slot and lets the user pick a patient before confirming.
 * initData reads the HospitalWorkInfo passed in the workInfo extra and fills the header views.
 * addAction wires the add-patient row, which opens NewApptCommonUsedPatientsActivity under request
 * code 88. It also wires the confirm button, which sends workInfo and the selected patient to
 * NewApptConfirmActivity. onActivityResult stores the returned Patient, and reportBackContent
 * handles responses tagged with the request code that makeRequest sets.
 */
package com.sybevio.sshmt.ui.activity.new_appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.adapter.PatientListAdapter;
import com.sybevio.sshmt.appointment.po.HospitalWorkInfo;
import com.sybevio.sshmt.appointment.po.Patient;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NewApptPatientListActivity extends AbstractSlideMenuActivity implements
        IContentReportor {

    /**
     * Set as the request code on the outgoing entity and compared with getResponseCode(), so a
     * response is only treated as a patient list when the codes match.
     */
    private static final String APPT_GET_PATIENT_LIST = "APPT_GET_PATIENT_LIST";

    private ListView patientListView;

    private HttpAsyncTask httpAsyncTask;

    private ImageButton editpatient;

    HospitalWorkInfo workInfo;

    private Button confirmButton;


    private LinearLayout addPatientRow;
    private TextView selectedPatient;
    /**
     * Holds whatever patient onActivityResult last stored; it is null until a pick arrives.
     */
    private Patient patient;
    private Bundle bundle;

    private ImageView userphoto;
    private ImageView addPatient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userphoto = (ImageView) findViewById(R.id.userAvatar);

        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setText(R.string.title_choose_patient);

        addPatient = (ImageView) findViewById(R.id.add_patient);
        addPatientRow = (LinearLayout) findViewById(R.id.add_patient_row);
        selectedPatient = (TextView) findViewById(R.id.selected_patient);
        confirmButton = (Button)findViewById(R.id.confirm_button);


        initData();
        addAction();


    }

    @Override
    public void showProgressDialog(String message) {
        super.showProgressDialog(message);


    }

    private void initData(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The starting activity must put a HospitalWorkInfo under the workInfo key. Without it,
        // bundle or workInfo is null and the first getter below throws NullPointerException.
        workInfo = (HospitalWorkInfo)bundle.get(Contants.APPT.workInfo.name());
        TextView textView = (TextView) findViewById(R.id.reg_hospital_name);
        textView.setText(workInfo.getHospitalName());
        textView = (TextView) findViewById(R.id.reg_dept_name);
        textView.setText(workInfo.getDepartName());

        textView = (TextView) findViewById(R.id.reg_date);
        // The date comes as markup, and Html.fromHtml renders it into styled text for the view.
        textView.setText(Html.fromHtml(workInfo.getWorkDate_html2()));
        textView = (TextView) findViewById(R.id.reg_doctor_name);
        textView.setText(workInfo.getDoctorName());

        textView = (TextView) findViewById(R.id.outpatient_type);
        String str_clinicName="";
        // The clinic label is one of two fixed strings, chosen only by isExpert().
        if (workInfo.isExpert()) {
            str_clinicName = "专家门诊";
        } else {
            str_clinicName = "普通门诊";
        }
        textView.setText(str_clinicName);

        textView = (TextView) findViewById(R.id.reg_fee);
        // The fee is concatenated after the currency sign, so a fee of 15 displays as ￥15.
        textView.setText("￥" + workInfo.getRegisterFee());

    }

    private void addAction(){

        View backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        addPatientRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewApptPatientListActivity.this,
                        NewApptCommonUsedPatientsActivity.class);
                // 88 must match the request code checked in onActivityResult, or the picked
                // patient is never read.
                startActivityForResult(intent, 88);
            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewApptPatientListActivity.this,
                        NewApptConfirmActivity.class);
                intent.putExtra(Contants.APPT.workInfo.name(),workInfo);
                // Sends whatever patient is currently stored, so a later pick replaces an earlier
                // one.
                intent.putExtra(Contants.APPT.patient.name(), patient);

                startActivity(intent);
            }
        });

    }



    private void makeRequest() {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,Contants.SERVER_HOST,
                    Contants.PROTOCOL_COMMAND.APPT_GET_PATIENT_LIST.getValue());

        httpRequestEntity.setRequestCode(APPT_GET_PATIENT_LIST);
        httpAsyncTask = new HttpAsyncTask(this,this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {
        HandleResult handleResult = super.processCommonContent(responseContent);
        if (handleResult.isFail()) {
            showAlertDialog(handleResult.getMessage(), null);
        } else {
            // Responses with any other code pass the common check and are then ignored.
            if (APPT_GET_PATIENT_LIST.equals(responseContent.getResponseCode())) {
                Object respObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.PatientList.name());
                if (respObj == null) {
                    showAlertDialog(getString(R.string.info_norecord), null);

                } else {
                    // Only a non-empty list makes the edit control visible.
                    if (((List) respObj).size() != 0) {
                        editpatient.setVisibility(View.VISIBLE);
                    }
                    List<Patient> patients = new ArrayList<Patient>();
                    for (Object obj:((List<Object>) respObj)) {
                        obj = (com.google.gson.internal.LinkedTreeMap)obj;
                        Patient p = (Patient) BeansUtil.map2Bean((Map) obj, Patient.class);
                        // A citizen number equal to the literal string "undefined" is blanked.
                        // Every other value, including null, is kept as it is.
                        if (StringUtils.equals(p.getCitizenNo(), "undefined")) {
                            p.setCitizenNo("");
                        }
                        patients.add(p);
                    }

                    PatientListAdapter adapter = new PatientListAdapter(this, patients);
                    patientListView.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 88) {
            if (Activity.RESULT_OK == resultCode) {
                // Null extras leave the previous selection and button state untouched. A bundle
                // without a patient resets the label and disables confirm, while a patient shows
                // its name and enables confirm.
                this.bundle = intent.getExtras();
                if (bundle != null) {
                    patient = (Patient)bundle.get(Contants.APPT.patient.name());
                    if (patient != null) {
                        selectedPatient.setText(patient.getName());
                        confirmButton.setEnabled(true);
                    } else {
                        selectedPatient.setText("选择就诊人");
                        confirmButton.setEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    protected View getContentViewGroup() {

        setOrderid(1);
        // Supplies the new_appt_patient_list layout whose views onCreate and initData look up.
        return getLayoutInflater().inflate(R.layout.new_appt_patient_list, null);
    }

    @Override
    protected View getBindMenuView() {
        return userphoto;
    }
}
