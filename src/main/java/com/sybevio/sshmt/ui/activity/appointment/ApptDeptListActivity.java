/*
 * Fetches the department list for the hospital whose id came in the intent extras, and shows it as
 * two lists: top-level departments, and the sub-departments of the one tapped. Picking a
 * sub-department returns its id, name and parent name with RESULT_OK and closes the screen, so the
 * caller must start it for a result to read them. The request starts from onCreate through
 * initData. The response arrives in reportBackContent, which builds the top-level adapter, and
 * each top-level tap rebuilds the sub-department adapter.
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
import com.sybevio.sshmt.appointment.adapter.DeptListAdapter;
import com.sybevio.sshmt.appointment.po.Department;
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

/**
 * 功能：预约挂号科室列表
 */

public class ApptDeptListActivity extends AbstractSlideMenuActivity implements IContentReportor {
    private ImageView userAvatar;
    private ListView deptListView;
    private ListView subDeptListView;
    private HttpAsyncTask httpAsyncTask;
    private DeptListAdapter deptsAdapter;
    private DeptListAdapter subDeptsAdapter;
    private DialogInterface.OnClickListener cancleListenner;
    private DialogInterface.OnClickListener finishListener;
    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancleListenner = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApptDeptListActivity.this.dismissProgressDialog();
                if(httpAsyncTask != null){
                    httpAsyncTask.distroy(true);
                    httpAsyncTask = null;
                }
            }
        };
        finishListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ApptDeptListActivity.this.finish();
            }
        };
        userAvatar = (ImageView) findViewById(R.id.userAvatar);
        deptListView = (ListView) findViewById(R.id.dept_lsit);
        subDeptListView = (ListView) findViewById(R.id.sub_dept_lsit);
        // bundle is kept in a field because makeRequest reads hospitalId from it, so it has to be
        // set before initData runs.
        bundle = getIntent().getExtras();
        initData();
        addAction();
    }

    private void initData(){
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.title_choose_dept);
        makeRequest();
    }

    private void addAction(){
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApptDeptListActivity.this.onBackPressed();
            }
        });
        // Each top-level tap marks its row and replaces the sub-department adapter, which drops
        // any earlier sub-department selection. deptsAdapter is set in reportBackContent, and rows
        // exist only once it is attached, so it is non-null here.
        deptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                deptsAdapter.setSelectedPosition(i);
                deptsAdapter.notifyDataSetChanged();
                Department dept = (Department)adapterView.getItemAtPosition(i);
                subDeptsAdapter = new DeptListAdapter(ApptDeptListActivity.this, dept.getSubDepts());
                subDeptListView.setAdapter(subDeptsAdapter);
            }
        });
        subDeptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                subDeptsAdapter.setSelectedPosition(i);
                subDeptsAdapter.notifyDataSetChanged();
                Department dept = (Department)adapterView.getItemAtPosition(i);
                // The result intent names no component; it only carries the extras that the
                // starting activity reads.
                Intent intent = new Intent();
                intent.putExtra(Contants.APPT.departId.name(), dept.getDepartId());
                intent.putExtra(Contants.APPT.departName.name(), dept.getDepartName());
                intent.putExtra(Contants.APPT.parentName.name(), dept.getParentName());
                setResult(RESULT_OK, intent);
                ApptDeptListActivity.this.finish();
            }
        });
    }
    private void makeRequest(){
        showProgressDialog(getString(R.string.info_fetching));
        RequestContentTemplate reqContent = new RequestContentTemplate();
        // hospitalId is passed on as whatever object the caller stored in the extras, without
        // conversion.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.hospitalId.name(), bundle.get(Contants.APPT.hospitalId.name()));
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.APPT_GET_DEPT_LIST.getValue());
        httpAsyncTask = new HttpAsyncTask(ApptDeptListActivity.this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }
    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {

        HandleResult handleResult = super.processCommonContent(responseContent);
        if(handleResult.isFail()){//请求失败
            showAlertDialog(handleResult.getMessage(), null);
        }else{//请求成功
            // Only a null departList shows the no-record message; an empty list produces an empty
            // adapter and no alert.
            Object respObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.departList.name());
            if(respObj == null){
                showAlertDialog(getString(R.string.info_norecord), null);
            }else{
                List<Department> depts = new ArrayList<>();
                // The entries are Gson LinkedTreeMaps, not Department objects, and iterating them
                // as Object means the erased List cast throws no ClassCastException. Each entry
                // becomes a Department through BeansUtil.map2Bean and must carry a
                // departmentVoList list, whose maps are converted the same way into its
                // sub-departments.
                for (Object obj : (List<Department>)respObj) {
                    LinkedTreeMap<String, Object> objMap = (LinkedTreeMap<String, Object>)obj;
                    Department dept = (Department)BeansUtil.map2Bean(objMap, Department.class);
                    List<Department> subDepts = new ArrayList<>();
                    for (Object anotherobj :  (List<Department>)objMap.get("departmentVoList")) {
                        LinkedTreeMap<String, Object> anotherOBJMap = (LinkedTreeMap<String, Object>)anotherobj;
                        subDepts.add((Department)BeansUtil.map2Bean(anotherOBJMap, Department.class));
                    }
                    dept.setSubDepts(subDepts);
                    depts.add(dept);
                }
                // Each successful response replaces the previous top-level adapter with a new one.
                deptsAdapter = new DeptListAdapter(ApptDeptListActivity.this, depts);
                deptListView.setAdapter(deptsAdapter);
            }
        }

    }
    @Override
    protected View getBindMenuView() {
        return userAvatar;
    }

    @Override
    protected View getContentViewGroup() {
        return getLayoutInflater().inflate(R.layout.appt_dept_list, null);
    }
}
