/*
 * Fetches the list of hospitals and hands the one the user taps back to the activity that started
 * this screen. onCreate sets the title and sends a hospital-list request with an empty body on an
 * HttpAsyncTask. reportBackContent converts each hospital map in the reply into a Hospital and
 * shows them through a HospitalListAdapter. A row tap puts the hospital's id and name into a
 * result intent with RESULT_OK and finishes, which is how ApptMainActivity learns the choice.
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

import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.adapter.HospitalListAdapter;
import com.sybevio.sshmt.appointment.po.Hospital;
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

/**
 * 预约的医院选择列表
 */
public class ApptHospitalListActivity extends AbstractSlideMenuActivity implements IContentReportor {

    //=============界面控件===================================
    private ImageView userphoto;
    private ListView hospitalListView;

    /**
     * Dismisses the progress dialog and destroys any running request, nulling the field so a
     * second click has nothing to destroy.
     */
    private DialogInterface.OnClickListener cancleListenner;
    //=============非界面===================================
    private HttpAsyncTask httpAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userphoto = (ImageView) this.findViewById(R.id.userAvatar);
        ((TextView) this.findViewById(R.id.actionbar_title)).setText(R.string.title_choose_hospital);
        hospitalListView = (ListView) this.findViewById(R.id.hospital_list);

        cancleListenner = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApptHospitalListActivity.this.dismissProgressDialog();
                if (httpAsyncTask != null) {
                    httpAsyncTask.distroy(true);
                    httpAsyncTask = null;
                }
            }
        };

        initData();
        addAction();
    }

    private void initData() {
        //报文
        makeRequest();
    }

    private void addAction() {
        this.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApptHospitalListActivity.this.onBackPressed();
            }
        });

        hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is one of the Hospital objects the adapter was given in
                // reportBackContent.
                Hospital hospital = (Hospital) adapterView.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra(Contants.APPT.hospitalId.name(), hospital.getHospitalId());
                intent.putExtra(Contants.APPT.hospitalName.name(), hospital.getHospitalName());
                // The result has to be set before finish, since a result set after finishing is
                // not delivered to the caller.
                ApptHospitalListActivity.this.setResult(RESULT_OK, intent);
                ApptHospitalListActivity.this.finish();
            }
        });
    }

    private void makeRequest() {
        showProgressDialog(getString(R.string.info_fetching));
        // No body fields are added; the command alone selects the hospital list.
        RequestContentTemplate reqContent = new RequestContentTemplate();
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.APPT_GET_HOSPITAL_LIST.getValue());
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {
        // A new list is made for each response; on failure, or when the reply lacks the list, it
        // stays empty and no adapter is set.
        List<Hospital> hospitals = new ArrayList<Hospital>();
        final HandleResult handleResult = super.processCommonContent(responseContent);
        // processCommonContent runs the common checks; a failure only shows its message in an
        // alert.
        if (handleResult.isFail()) {
            showAlertDialog(handleResult.getMessage(), null);
        } else {
            Object respObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.HospitalList.name());
            if (respObj == null) {
                showAlertDialog(this.getString(R.string.info_norecord), null);
            } else {
                for (Object obj : (List<Object>) respObj) {
                    // Elements are Gson LinkedTreeMap objects, which are handed to BeansUtil as
                    // String-keyed maps to build a Hospital.
                    obj = (LinkedTreeMap) obj;
                    hospitals.add((Hospital) BeansUtil.map2Bean((Map<String, Object>) obj, Hospital.class));
                }
                // Each successful reply installs a fresh adapter, replacing any list shown before.
                hospitalListView.setAdapter(new HospitalListAdapter(this, hospitals));
            }
        }
    }

    @Override
    protected View getContentViewGroup() {
        // 使用子类的布局
        return getLayoutInflater().inflate(R.layout.appt_hospital_list, null);
    }

    @Override
    protected View getBindMenuView() {
        return userphoto;
    }

}
