/*
 * Shows the doctors of one hospital department for a new appointment and lets the user pick one.
 * onCreate reads the hospital, department and parent names from the launching intent's extras,
 * sets the title to the department name, and starts a doctor-list request through HttpAsyncTask.
 * The answer arrives in reportBackContent, which builds a Doctor from each returned map, decodes
 * its workInfoListJson into HospitalWorkInfo objects, and binds the result to the ListView. A
 * tapped doctor opens NewApptDoctorDetailActivity only if it has at least one work info; otherwise
 * a toast warns that booking is full.
 */
package com.sybevio.sshmt.ui.activity.new_appointment;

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

public class NewApptDoctorListActivity extends AbstractSlideMenuActivity implements IContentReportor {

    private ImageView userphoto;
    private ListView doctorListView;
    private String parentName;
    private Bundle bundle;
    /**
     * 异步处理对象
     */
    private HttpAsyncTask httpAsyncTask;
    /**
     * Rebuilt from scratch on every response; the adapter set in reportBackContent is built over
     * this list.
     */
    List<Doctor> doctors;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        userphoto=(ImageView) findViewById(R.id.userAvatar);
        doctorListView=(ListView) findViewById(R.id.doctor_lsit);

        DialogInterface.OnClickListener chargePaasCancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dismissProgressDialog();
                if(httpAsyncTask != null) {
                    httpAsyncTask.distroy(true);
                    httpAsyncTask = null;
                }
            }
        };
        DialogInterface.OnClickListener alsetLocateFailCancelListener =new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };

        // The launching intent must carry extras: with none, bundle is null and the next line
        // throws; initData and makeRequest also read this field, so it has to be assigned before
        // they run.
        bundle =  getIntent().getExtras();
       parentName = (String) bundle.get(Contants.APPT.parentName.name());

        initData();
        addAction();
    }
    private void initData(){
        TextView titleView = (TextView)findViewById(R.id.actionbar_title);
        titleView.setText((String) bundle.get(Contants.APPT.departName.name()));

        makeRequest();
    }
    private void addAction(){
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent singUserIntent = new Intent(NewApptDoctorListActivity.this,NewApptDoctorDetailActivity.class);
                // The cast relies on the adapter returning the Doctor objects it was built with.
                Doctor doctor = (Doctor) parent.getItemAtPosition(position);
                // Doctors built in reportBackContent always get a non-null list here, so an empty
                // list is the only case that falls through to the 2-second warn_appt_full toast.
                if (doctor.getWorkInfos().size() > 0) {
                    singUserIntent.putExtra(Contants.APPT.doctor.name(),doctor);
                    singUserIntent.putExtra(Contants.APPT.parentName.name(),parentName);
                    startActivity(singUserIntent);
                }else{
                    showToast(NewApptDoctorListActivity.this,getString(R.string.warn_appt_full),2000);
                }
            }
        });
    }

    /**
     * 请求系统服务
     */
    private void makeRequest() {
        showProgressDialog(getString(R.string.info_fetching));

        RequestContentTemplate reqContent = new RequestContentTemplate();

        // Hospital and department ids are forwarded from the extras unchanged, stored under the
        // protocol body keys.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.hospitalId.name(), bundle.get(Contants.APPT.hospitalId.name()));
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.departId.name(), bundle.get(Contants.APPT.departId.name()));
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.APPT_GET_DOCTOR_LIST.getValue());
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {
        // The list is reset even when the response fails, but the ListView keeps its previous
        // adapter in that case because a new one is set only on success.
        doctors = new ArrayList<Doctor>();
        HandleResult handleResult = super.processCommonContent(responseContent);
        if(handleResult.isFail()) {
            showAlertDialog(handleResult.getMessage(), null);
        } else {
            // A missing doctor list is reported as "no record" rather than as a failure.
            Object obj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.hospitalDoctorInfoList.name());
            if (obj == null){
                showAlertDialog(getString(R.string.info_norecord), null);
            }else{
                Gson gson = new Gson();
                // Expects the body value to be a list of maps, one per doctor; each map's keys are
                // copied onto Doctor fields by BeansUtil.
                for(Object o :(List<LinkedTreeMap<String, Object>>)obj){
                    LinkedTreeMap<String, Object> doctorMap = (LinkedTreeMap<String, Object>)o;
                    Doctor doctor = BeansUtil.map2Bean(doctorMap, Doctor.class);
                    List<HospitalWorkInfo> workInfos  = new ArrayList<HospitalWorkInfo>();
                    // workInfoListJson holds a JSON object whose values are work-info objects; the
                    // keys are discarded. For example {"a":{...},"b":{...}} gives two
                    // HospitalWorkInfo entries, in HashMap iteration order rather than JSON order.
                    HashMap<Object,Object> workinfoMap = gson.fromJson(doctor.getWorkInfoListJson(),HashMap.class);
                    // Gson returns null for a null JSON string, so a doctor with no schedule data
                    // ends up with an empty workInfos list.
                    if (workinfoMap == null) workinfoMap = new HashMap<Object,Object>();
                    for(Object key : workinfoMap.keySet()){
                        workInfos.add(BeansUtil.map2Bean((LinkedTreeMap<String, Object>)workinfoMap.get(key), HospitalWorkInfo.class));
                    }
                    doctor.setWorkInfos(workInfos);
                    doctors.add(doctor);
                }
                DoctorListAdapter doctorListAdapter = new DoctorListAdapter(NewApptDoctorListActivity.this,doctors);
                doctorListView.setAdapter(doctorListAdapter);
            }
        }
    }

    @Override
    protected View getContentViewGroup() {
        setOrderid(1);
        // Inflated without a parent; the base class decides where this view is placed.
        View view = getLayoutInflater().inflate(R.layout.appt_doctor_list,null);
        return view;
    }

    @Override
    protected View getBindMenuView() {
        return userphoto;
    }
}
