/*
 * Shows the appointment schedule passed in the launching intent and lets the user choose, add or
 * edit the patient for it. Tapping the add-patient image fetches the patient list asynchronously,
 * and reportBackContent turns the reply into a PatientListAdapter shown in a full-screen popup
 * that dims the window. The popup's edit button switches the adapter between select and edit
 * state. In select state a row opens ApptConfirmActivity with the schedule and patient. In edit
 * state a row, like the add button, opens ApptPatinetFormActivity with request code 88, and a
 * successful return while the popup is open fetches the list again.
 */
package com.sybevio.sshmt.ui.activity.appointment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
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

import org.apache.commons.lang3.StringUtils;

/**
 * 预约挂号 选择就诊人
 */
public class ApptPatientListActivity extends AbstractSlideMenuActivity implements IContentReportor {

    /**
     * Set as the request code of the list request and compared with the response code in
     * reportBackContent to route the reply.
     */
    private static final String APPT_GET_PATIENT_LIST = "APPT_GET_PATIENT_LIST";

    /**
     * Read from the intent extras in initData, which reads its fields without a null check, so the
     * launching intent must carry it; it is forwarded unchanged to ApptConfirmActivity.
     */
    HospitalWorkInfo workInfo;

    /**
     * Built once in initPatientPopupWindow and reused; reportBackContent and onActivityResult
     * check isShowing to choose between refreshing the list and showing the popup.
     */
    private PopupWindow popup = null;

    private ListView patientListView;

    private ImageView addPatient;

    private ImageView userphoto;

    /**
     * Holds the task of the latest request; each makeRequest call replaces it, and cancelListenner
     * destroys it and clears the reference.
     */
    private HttpAsyncTask httpAsyncTask;

    private DialogInterface.OnClickListener cancelListenner;

    private DialogInterface.OnClickListener finishListener;

    /**
     * Toggle button inside the popup; reportBackContent makes it visible once the list is
     * non-empty, and its image follows the adapter's state.
     */
    private ImageButton editpatient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userphoto = (ImageView) findViewById(R.id.userAvatar);

        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setText(R.string.title_choose_patient);

        cancelListenner = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dismissProgressDialog();

                // 取消请求，释放 httpAsyncTasks 持有的资源
                if (httpAsyncTask != null) {
                    httpAsyncTask.distroy(true);
                    httpAsyncTask = null;
                }
            }
        };

        finishListener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };

        // Assigned before addAction, which sets its click listener, and later used as the popup's
        // anchor.
        addPatient = (ImageView) findViewById(R.id.add_patient);

        initData();
        // Creates patientListView and the popup that reportBackContent fills, so it runs before
        // addAction wires up the request trigger.
        initPatientPopupWindow();
        addAction();
    }

    @Override
    public void showProgressDialog(String message) {
        super.showProgressDialog(message);
    }

    private void initPatientPopupWindow() {
        View root = getLayoutInflater().inflate(R.layout.appt_add_patient_popup, null);
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        patientListView = (ListView) root.findViewById(R.id.patient_list);

        patientListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a PatientListAdapter is handled, and the row action depends on whether the
                // adapter is in select or edit state.
                Adapter adapter = parent.getAdapter();

                if (adapter instanceof PatientListAdapter) {
                    PatientListAdapter patientListAdapter = (PatientListAdapter) adapter;

                    // 选择就诊人态：直接跳转到下一步
                    if (patientListAdapter.isSelectState()) {
                        // Marks the tapped row so that getSelectedItem returns that row's patient
                        // for the intent below.
                        patientListAdapter.setSelectedIndex(position);
                        patientListAdapter.notifyDataSetChanged();

                        Intent intent = new Intent(ApptPatientListActivity.this,
                                ApptConfirmActivity.class);
                        intent.putExtra(Contants.APPT.workInfo.name(), workInfo);
                        intent.putExtra(Contants.APPT.patient.name(),
                                patientListAdapter.getSelectedItem());
                        startActivity(intent);
                    }
                    // 编辑就诊人态：跳转到编辑页面
                    else if (patientListAdapter.isEditaState()) {
                        Object patientObject = parent.getItemAtPosition(position);
                        if (patientObject instanceof Patient) {
                            Patient patient = (Patient) patientObject;
                            Intent intent = new Intent(ApptPatientListActivity.this,
                                    ApptPatinetFormActivity.class);
                            intent.putExtra(Contants.APPT.patient.name(), patient);
                            // Request code 88 is the value onActivityResult checks before
                            // refreshing the list.
                            startActivityForResult(intent, 88);
                        }
                    }

                }
            }
        });

        editpatient = (ImageButton) root.findViewById(R.id.edit_patient);
        root.findViewById(R.id.edit_patient).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (patientListView != null) {
                    ListAdapter adapter = patientListView.getAdapter();
                    if (adapter instanceof PatientListAdapter) {
                        PatientListAdapter patientListAdapter = (PatientListAdapter) adapter;
                        // Select state becomes edit state with the edit_passenger image, and edit
                        // state goes back to select state with edit_passenger_press; if the
                        // adapter is in neither state, nothing changes.
                        if (patientListAdapter.isSelectState()) {
                            patientListAdapter.enableEditaState();
                            patientListAdapter.notifyDataSetChanged();
                            editpatient.setImageResource(R.drawable.edit_passenger);
                        } else if (patientListAdapter.isEditaState()) {
                            patientListAdapter.enableSelectState();
                            patientListAdapter.notifyDataSetChanged();
                            editpatient.setImageResource(R.drawable.edit_passenger_press);
                        }
                    }
                }
            }
        });

        root.findViewById(R.id.add_new_patient).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ApptPatientListActivity.this,
                        ApptPatinetFormActivity.class);
                // No patient extra is attached, so the form finds no extras and opens in add mode.
                startActivityForResult(intent, 88);
            }
        });

        // Fills the whole window, and the last argument makes the popup focusable.
        popup = new PopupWindow(root, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new PaintDrawable(0));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Puts window alpha back to 1, undoing the 0.5 dim applied in
                // showPatientPopupWindow.
                if (null != popup) {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);

                    popup.dismiss();
                }
            }
        });
    }

    /**
     * Dims the activity window to half opacity, then shows the popup below addPatient; the popup's
     * dismiss listener restores the opacity.
     */
    private void showPatientPopupWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.showAsDropDown(addPatient);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // getExtras is dereferenced directly, so launching without extras would fail here.
        Bundle bundle = this.getIntent().getExtras();
        workInfo = (HospitalWorkInfo) bundle.get(Contants.APPT.workInfo.name());

        // 显示医院名称
        TextView hospitalName = (TextView) findViewById(R.id.reg_hospital_name);
        hospitalName.setText(workInfo.getHospitalName());

        // 显示科室名称
        TextView deptName = (TextView) findViewById(R.id.reg_dept_name);
        deptName.setText(workInfo.getDepartName());

        // 显示就诊日期
        TextView regDate = (TextView) findViewById(R.id.reg_date);
        // The work date comes as an HTML string and is rendered as styled text through
        // Html.fromHtml.
        regDate.setText(Html.fromHtml(workInfo.getWorkDate_html2()));

        // 医生姓名
        TextView doctorName = (TextView) findViewById(R.id.reg_doctor_name);
        doctorName.setText(workInfo.getDoctorName());

        // 显示就诊类型
        TextView type = (TextView) findViewById(R.id.outpatient_type);
        // An expert schedule shows the expert-clinic label, and any other schedule shows the
        // general-clinic label.
        String typeName = workInfo.isExpert() ? "专家门诊" : "普通门诊";
        type.setText(typeName);

        // 挂号费
        TextView registerFee = (TextView) findViewById(R.id.reg_fee);
        // For example, a fee value of 10 is displayed as ￥10.
        registerFee.setText("￥" + workInfo.getRegisterFee());
    }

    /**
     * 添加页面事件
     */
    private void addAction() {
        // 返回
        View backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // addPatient
        addPatient.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The progress dialog is shown before the request is sent, so the user sees that
                // loading has started.
                showProgressDialog("正在获取就诊人，请稍后。");
                makeRequest();
            }
        });
    }

    /**
     * 拼装常用就诊人请求
     */
    private void makeRequest() {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);

        // Service name
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.APPT_GET_PATIENT_LIST.getValue());
        // The request code is set on the outgoing request and comes back as the response code that
        // reportBackContent matches.
        httpRequestEntity.setRequestCode(APPT_GET_PATIENT_LIST);

        // Async request
        httpAsyncTask = new HttpAsyncTask(this, this);
        // A new task is created on every call, and the field keeps only the newest one.
        httpAsyncTask.execute(httpRequestEntity);
    }

    @SuppressWarnings("rawtypes")
    public void reportBackContent(ResponseContentTamplate responseContent) {
        // The shared response checks run first, and a failure only shows its message and builds no
        // list.
        HandleResult handleResult = super.processCommonContent(responseContent);
        if (handleResult.isFail()) {
            showAlertDialog(handleResult.getMessage(), null);
        }
        else {
            if (APPT_GET_PATIENT_LIST.equals(responseContent.getResponseCode())) {
                Object respObj = responseContent
                        .getInMapBody(Contants.PROTOCOL_RESP_BODY.PatientList.name());

                // A missing PatientList entry shows the no-record alert, while an empty list goes
                // on to build an empty adapter and show the popup.
                if (respObj == null) {
                    showAlertDialog(getString(R.string.info_norecord), null);
                } else {
                    if(((List) respObj).size() != 0) {
                        // 就诊人不为空，显示编辑按钮
                        editpatient.setVisibility(View.VISIBLE);
                    }

                    List<Patient> patients = new ArrayList<Patient>();

                    for (Object obj : (List) respObj) {
                        // Each element arrives as a Gson LinkedTreeMap and is mapped into a
                        // Patient through BeansUtil.
                        Patient p = (Patient) BeansUtil.map2Bean((LinkedTreeMap) obj,
                                Patient.class);
                        // A citizen number equal to the literal string "undefined" is cleared, so
                        // the edit form shows an empty field instead.
                        if(StringUtils.equals(p.getCitizenNo(), "undefined")) {
                            p.setCitizenNo("");
                        }
                        patients.add(p);
                    }

                    // A new adapter replaces the previous one on every reply, so a refresh after
                    // editing rebuilds the list from the server data.
                    PatientListAdapter adapter = new PatientListAdapter(ApptPatientListActivity.this, patients);
                    patientListView.setAdapter(adapter);

                    // When the popup is already open (the refresh after onActivityResult), the new
                    // data is shown in place; otherwise this is the first load and the popup is
                    // opened.
                    if (popup != null && popup.isShowing()) {
                        adapter.notifyDataSetInvalidated();
                    } else {
                        showPatientPopupWindow();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful return from the form launched with code 88 triggers a refresh, and
        // only while the popup is still showing; otherwise the next tap on addPatient fetches
        // fresh data anyway.
        if (requestCode == 88 && resultCode == Activity.RESULT_OK) {
            if (popup != null && popup.isShowing()) {
                showProgressDialog("正在刷新就诊人，请稍后。");
                makeRequest();
            }
        }
    }

    @Override
    protected View getContentViewGroup() {
        // Supplies this screen's layout to the base activity, which uses it as the content view.
        return getLayoutInflater().inflate(R.layout.appt_patient_list, null);
    }

    @Override
    protected View getBindMenuView() {
        // The avatar view is given to the base activity as the view bound to the slide menu.
        return userphoto;
    }
}
