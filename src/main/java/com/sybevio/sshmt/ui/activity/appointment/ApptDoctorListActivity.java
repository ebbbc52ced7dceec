/*
 * Shows the doctors of one hospital department and opens a doctor's detail screen on tap. onCreate
 * reads the launching intent's extras, titles the screen with the department name and sends a
 * doctor-list request with the hospital and department ids on an HttpAsyncTask. reportBackContent
 * turns each doctor map in the reply into a Doctor, parses its work-info JSON into
 * HospitalWorkInfo objects and hands the list to a DoctorListAdapter. A tapped doctor opens
 * ApptDoctorDetailActivity only if it has at least one work info.
 */
package com.sybevio.sshmt.ui.activity.appointment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.adapter.DoctorListAdapter;
import com.sybevio.sshmt.appointment.po.Doctor;
import com.sybevio.sshmt.appointment.po.HospitalWorkInfo;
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
import java.util.HashMap;
import java.util.List;

/**
 * 医院科室的医生列表
 */
public class ApptDoctorListActivity extends AbstractSlideMenuActivity implements IContentReportor {

    //=============界面控件===================================
    private ImageView userphoto;
    private ListView doctorListView;

    /**
     * Dismisses the progress dialog and destroys any request in flight, then nulls the task field
     * so a repeated click finds nothing to destroy.
     */
    private DialogInterface.OnClickListener cancleListenner;
    private DialogInterface.OnClickListener finishListener;
    //=============非界面===================================
    private HttpAsyncTask httpAsyncTask;
    private String parentName;
    /**
     * Extras of the launching intent, stored before initData runs because the title and the
     * request body are read from them; get is called on this without a null check, so the activity
     * must be started with extras.
     */
    private Bundle bundle;
    List<Doctor> doctors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userphoto = (ImageView) this.findViewById(R.id.userAvatar);
        doctorListView = (ListView) this.findViewById(R.id.doctor_lsit);

        cancleListenner = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApptDoctorListActivity.this.dismissProgressDialog();
                if (httpAsyncTask != null) {
                    httpAsyncTask.distroy(true);
                    httpAsyncTask = null;
                }
            }
        };

        finishListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ApptDoctorListActivity.this.finish();
            }
        };
        bundle = this.getIntent().getExtras();
        parentName = (String) bundle.get(Contants.APPT.parentName.name());
        initData();
        addAction();
    }

    private void initData() {
        ((TextView) this.findViewById(R.id.actionbar_title)).setText((String) bundle.get(Contants.APPT.departName.name()));
        makeRequest();
    }

    private void addAction() {
        this.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApptDoctorListActivity.this.onBackPressed();
            }
        });

        doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(ApptDoctorListActivity.this, ApptDoctorDetailActivity.class);
                Doctor doctor = (Doctor) adapterView.getItemAtPosition(position);
                // Every Doctor built in reportBackContent has a non-null work-info list, empty
                // when its JSON held none; an empty list shows the warn_appt_full toast instead of
                // opening the detail screen.
                if (doctor.getWorkInfos().size() > 0) {
                    intent.putExtra(Contants.APPT.doctor.name(), doctor);
                    intent.putExtra(Contants.APPT.parentName.name(), parentName);
                    ApptDoctorListActivity.this.startActivity(intent);
                } else {
                    showToast(ApptDoctorListActivity.this, getString(R.string.warn_appt_full), 2000);
                }
            }
        });
    }

    private void makeRequest() {
        showProgressDialog(getString(R.string.info_fetching));
        RequestContentTemplate reqContent = new RequestContentTemplate();
        // The hospital and department ids are copied unchanged from the extras into the request
        // body under the protocol's body keys.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.hospitalId.name(), bundle.get(Contants.APPT.hospitalId.name()));
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.departId.name(), bundle.get(Contants.APPT.departId.name()));
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.APPT_GET_DOCTOR_LIST.getValue());
        // The activity implements IContentReportor, and its reportBackContent below is where the
        // response is handled.
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {
        doctors = new ArrayList<Doctor>();
        // Common response checks come first; a failed result only shows its message, and the list
        // view keeps whatever adapter it had.
        final HandleResult handleResult = super.processCommonContent(responseContent);
        if (handleResult.isFail()) {
            showAlertDialog(handleResult.getMessage(), null);
        } else {
            Object respObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.hospitalDoctorInfoList.name());
            // A reply without the doctor-list key shows the no-record alert and leaves the list
            // untouched.
            if (respObj == null) {
                showAlertDialog(this.getString(R.string.info_norecord), null);
            } else {
                Gson gson = new Gson();
                for (Object obj : (List<Object>) respObj) {
                    // Gson decodes JSON objects held as Object into LinkedTreeMap, so each element
                    // is cast to that before BeansUtil builds a Doctor from it.
                    LinkedTreeMap map = (LinkedTreeMap) obj;
                    Doctor doctor = (Doctor) BeansUtil.map2Bean(map, Doctor.class);

                    List<HospitalWorkInfo> workInfos = new ArrayList<HospitalWorkInfo>();
                    // The doctor's workInfoListJson is itself JSON text of an object whose values
                    // are work-info objects; Gson returns null for null or empty text, which the
                    // next line replaces with an empty map.
                    HashMap workinfoMap = gson.fromJson(doctor.getWorkInfoListJson(), HashMap.class);
                    if (workinfoMap == null) workinfoMap = new HashMap();
                    // Only the values are used and keys are dropped; text like
                    // {"a":{...},"b":{...}} gives the doctor two HospitalWorkInfo entries, in
                    // HashMap iteration order rather than JSON order.
                    for (Object key : workinfoMap.keySet()) {
                        workInfos.add((HospitalWorkInfo) BeansUtil.map2Bean((LinkedTreeMap) workinfoMap.get(key), HospitalWorkInfo.class));
                    }
                    doctor.setWorkInfos(workInfos);
                    doctors.add(doctor);
                }
                // A new adapter replaces the old one, so each successful reply redraws the full
                // list.
                doctorListView.setAdapter(new DoctorListAdapter(this, doctors));
            }
        }
    }

    @Override
    protected View getContentViewGroup() {
        // 使用子类的布局
        return getLayoutInflater().inflate(R.layout.appt_doctor_list, null);
    }

    @Override
    protected View getBindMenuView() {
        return userphoto;
    }

}
