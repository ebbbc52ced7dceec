/*
 * Shows the signed-in user's saved common contacts, lets the user pick one by tapping it and hands
 * that pick back to the caller, and supports deleting or adding contacts. makeRequest fetches the
 * list. reportBackContent turns the response into HmContacts rows, marks the ones already in the
 * shared CommonVar.selectedHmContactsList as selected, and installs a fresh adapter. Taps, deletes
 * and the top-right button move a three-value state field through setState, which also sets that
 * button's label and whether rows can slide. Before leaving, whether to add a contact or to go
 * back, the current selections are written into the shared list so a later reload can mark them
 * again.
 */
package com.sybevio.sshmt.ui.activity.homemarking;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.CommonVar;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newbus.slide.DelSlideListView;
import com.sybevio.sshmt.newbus.slide.ListViewonSingleTapUpListenner;
import com.sybevio.sshmt.newbus.slide.OnDeleteListioner;
import com.sybevio.sshmt.newbus.slide.OnEditListioner;
import com.sybevio.sshmt.newbus.slide.OnItemClickedListioner;
import com.sybevio.sshmt.ui.activity.BaseActivity;
import com.sybevio.sshmt.ui.activity.homemarking.adapter.HomeMarkingCommonUsedAdapter;
import com.sybevio.sshmt.ui.activity.homemarking.po.HmContacts;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 常用联系人列表
 */
public class HomeMarkingCommonPassenger extends BaseActivity implements IContentReportor, OnDeleteListioner, OnEditListioner, ListViewonSingleTapUpListenner, DialogInterface.OnCancelListener, OnItemClickedListioner {
    private DelSlideListView historyPatientsList;
    private ImageView apptNoCommonPatientsIcon;
    private Button addPatient;
    private Button rightTopButton;
    private HomeMarkingCommonUsedAdapter adapter;
    /**
     * Rows built from the last list response; null until the first successful load, and replaced,
     * not reused, on every reload.
     */
    private List<HmContacts> patients;
    private String idcardcode;
    private HmContacts patient;
    private static final String APPT_GET_PATIENT_LIST = "APPT_GET_PATIENT_LIST";
    private HttpAsyncTask httpAsyncTask;
    /**
     * Row position (not a server id) of the contact being deleted; makeDeleteRequest reads it and
     * refreshViewAfterDeleteContacts removes that index once the server confirms.
     */
    private int delID = 0;
    private int ediID = 0;
    /**
     * Screen mode as stored by setState: 0 means browsing with the button labelled edit, 1 means
     * at least one row is selected with the button labelled confirm, 2 means edit mode with every
     * row's slide buttons shown and the button labelled cancel.
     */
    private int state = 0;
    public static final String REQUEST_DELETE = "REQUEST_DELETE";
    private String patientId;
    /**
     * Appended to on every recordSelectedPatient or returnSelectedPatient call with each selected
     * row, with no duplicate check.
     */
    private List<HmContacts> selectedPatientList = new ArrayList<HmContacts>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.homemarking_common_contacts);
        System.out.println("http" + CommonVar.selectedHmContactsList.size());
        historyPatientsList = (DelSlideListView) this.findViewById(R.id.history_patients);
        apptNoCommonPatientsIcon = (ImageView) this.findViewById(R.id.appt_no_common_patients_icon);
        addPatient = (Button) this.findViewById(R.id.appt_add_patient_button);
        // Handed to each new adapter in reportBackContent, so it must be read before the first
        // response arrives.
        idcardcode = UserSession.getInstance().getUserAuth().getIdcardcode();
        TextView title = (TextView)findViewById(R.id.date);
        title.setText("常用联系人");
        // Starts the asynchronous list load; rows, the empty-state icon and the top-right button
        // are only set up when reportBackContent handles the reply.
        makeRequest();
        addAction();
        //设置删除后不能左右拖动
        historyPatientsList.setEnableSlide(false);

    }

    /**
     * 监听返回、新增和右上角按钮事件
     */
    private void addAction() {

        // Back, the hardware back key and confirm all leave the screen the same way: sync
        // selections and set the result first, then finish.
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                returnSelectedPatient();
                finish();
            }
        });
        addPatient.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HomeMarkingCommonPassenger.this, HomeMarkingAddNewPassenger.class);
                HomeMarkingCommonPassenger.this.startActivityForResult(intent, 88);
                // Selections are saved to the shared list here because a successful add triggers a
                // full reload in onActivityResult, and the reload rebuilds the rows and restores
                // the selected flags from that shared list.
                recordSelectedPatient();

            }
        });

        rightTopButton = (Button) this.findViewById(R.id.cancel_button);
        // Kept hidden until a non-empty list arrives; reportBackContent and
        // refreshViewAfterDeleteContacts show or hide it based on the row count.
        rightTopButton.setVisibility(View.GONE);
        rightTopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Passing the current state through setState makes it a toggle: from 0 it goes to
                // 2 (edit mode), from 2 back to 0, and from 1 it stays 1, which then counts as
                // confirm and closes the screen.
                setState(state);
                if (state == 1) {
                    returnSelectedPatient();
                    finish();
                }
            }
        });

    }

    /**
     * Handles only the back key, in the same way as the back button; it returns false for every
     * key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnSelectedPatient();
            finish();
        }
        return false;
    }

    /**
     * Writes the row selection into the shared CommonVar.selectedHmContactsList: each selected row
     * is added unless an entry with the same id is already there, and each unselected row's
     * matching entries are removed. An empty or unloaded list leaves the shared list as it is.
     */
    public void recordSelectedPatient() {
        if (patients == null || patients.size() == 0) {

        } else {
            for (int i = 0; i < patients.size(); i++) {
                if (patients.get(i).isSelected()) {
                    HmContacts contacts = patients.get(i);
                    selectedPatientList.add(patients.get(i));    //多选状态记录选中的监护人
                    if (CommonVar.selectedHmContactsList.size() == 0) {
                        CommonVar.selectedHmContactsList.add(patients.get(i));
                    } else {
                        // Set when any shared entry has this row's id, so the row is added only if
                        // no match is found.
                        boolean flag = false;
                        for (int j = 0; j < CommonVar.selectedHmContactsList.size(); j++) {
                            if (patients.get(i).getId() == (CommonVar.selectedHmContactsList.get(j).getId())) {
                                flag = true;
                            }
                        }
                        if (!flag) {
                            CommonVar.selectedHmContactsList.add(patients.get(i));
                        }
                    }
                } else {
                    for (int j = 0; j < CommonVar.selectedHmContactsList.size(); j++) {
                        if (patients.get(i).getId() == (CommonVar.selectedHmContactsList.get(j).getId())) {
                            CommonVar.selectedHmContactsList.remove(j);    //判断已经选中的监护人列表，如果本次未选中则删除
                        }

                    }
                }
            }
        }
    }

    /**
     * Does the same sync as recordSelectedPatient and then sets RESULT_OK with the selected
     * contact under "selectedHmContacts". No result is set when the list is empty or not yet
     * loaded.
     */
    protected void returnSelectedPatient() {
        if (patients == null || patients.size() == 0) {

        } else {
            // Holds the last selected row in list order, or stays null, so the extra can carry
            // null when nothing is selected.
            HmContacts patientSelected = null;
            for (int i = 0; i < patients.size(); i++) {
                if (patients.get(i).isSelected()) {
                    patientSelected = patients.get(i);
                    selectedPatientList.add(patients.get(i));    //多选状态记录选中的监护人
                    if (CommonVar.selectedHmContactsList.size() == 0) {
                        CommonVar.selectedHmContactsList.add(patients.get(i));
                    } else {
                        boolean flag = false;
                        for (int j = 0; j < CommonVar.selectedHmContactsList.size(); j++) {
                            if (patients.get(i).getId() == (CommonVar.selectedHmContactsList.get(j).getId())) {
                                flag = true;
                            }
                        }
                        if (!flag) {
                            CommonVar.selectedHmContactsList.add(patients.get(i));
                        }
                    }
                } else {
                    for (int j = 0; j < CommonVar.selectedHmContactsList.size(); j++) {
                        if (patients.get(i).getId() == (CommonVar.selectedHmContactsList.get(j).getId())) {
                            CommonVar.selectedHmContactsList.remove(j);    //判断已经选中的监护人列表，如果本次未选中则删除
                        }

                    }
                }
            }
            Intent intent = new Intent();
            intent.putExtra("selectedHmContacts", patientSelected);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * The argument is the mode to leave, not the mode to enter: 0 leads to 2, 1 leads to 1, 2
     * leads to 0, and any other value changes nothing. Only mode 1 lets rows slide.
     */
    protected void setState(int cstate) {
        if (cstate == 0) //默认状态，列表左拉显示按钮，禁止滑动
        {
            historyPatientsList.showAllSlideItem(); //显示所有的item
            rightTopButton.setText("取消");
            state = 2;
            historyPatientsList.setEnableSlide(false);
            // Resets the list view's current scroll row after all slide items are shown.
            historyPatientsList.clearCurrScrollLinerLayout();
        } else if (cstate == 1) {
            historyPatientsList.setEnableSlide(true);
            rightTopButton.setText("确定");
            state = 1;
        } else if (cstate == 2) {
            historyPatientsList.hiddenAllSlideItem();  //隐藏所有item
            rightTopButton.setText("编辑");
            state = 0;
            historyPatientsList.setEnableSlide(false);
        }
    }

    private void makeRequest() {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        String userid = UserSession.getInstance().getUserBasic().getUserid();
        UserSession.getInstance().getUserAuth().getUserid();
        // The list is fetched for the user id from the basic user record.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.userId.name(), userid);

        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.HOMEMARKING_GET_ALL_COMMON_CONTACTS.getValue());
        // This code must match APPT_GET_PATIENT_LIST, because reportBackContent uses it to tell
        // this reply apart from a delete reply.
        httpRequestEntity.setRequestCode("APPT_GET_PATIENT_LIST");
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Handles both request codes used by this screen. For the list it rebuilds rows and mode; for
     * a delete it checks the server return code before touching the local rows.
     */
    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {
        // 处理请求返回结果
        if (APPT_GET_PATIENT_LIST.equals(responseContent.getResponseCode())) {
            // Empties the old rows before the result is checked, so a failed reload leaves an
            // empty list on screen instead of stale rows.
            if (patients != null && patients.size() != 0) {
                patients.clear();
                adapter.notifyDataSetChanged();
            }
            HandleResult handleResult = super.processCommonContent(responseContent);
            if (handleResult.isFail()) {
                showAlertDialog(handleResult.getMessage(), null);
            } else {
                Object respObj = responseContent.getBody();
                // A missing body only shows the no-record message; the previous adapter and
                // visibility are left as they were.
                if (respObj == null) {
                    showAlertDialog(getString(R.string.info_norecord), null);
                } else {
                    patients = new ArrayList<>();
                    // The body is an untyped list whose items are Gson LinkedTreeMap objects, and
                    // BeansUtil maps each one onto HmContacts fields.
                    for (Object obj : (List<Object>) respObj) {
                        obj = (LinkedTreeMap) obj;
                        HmContacts p = (HmContacts) BeansUtil.map2Bean((Map) obj, HmContacts.class);
                        //这里处理citizenNo为"undefined"
                        if (StringUtils.equals(p.getCitizenNo(), "undefined")) {
                            p.setCitizenNo("");
                        }
                        patients.add(p);
                    }
                    if (patients.size() == 0) {
                        historyPatientsList.setVisibility(View.GONE);  //隐藏整个列表
                        apptNoCommonPatientsIcon.setVisibility(View.VISIBLE);  //显示无数据的提示图片
                        rightTopButton.setVisibility(View.GONE);
                    } else {
                        historyPatientsList.setVisibility(View.VISIBLE);
                        apptNoCommonPatientsIcon.setVisibility(View.GONE);
                        rightTopButton.setVisibility(View.VISIBLE);
                        //此处对默认选择进行处理，读取已选中的监护人列表
                        for (int i = 0; i < patients.size(); i++) {
                            // Restores earlier picks: any row whose id matches an entry in the
                            // shared list starts selected.
                            for (int j = 0; j < CommonVar.selectedHmContactsList.size(); j++) {
                                if (patients.get(i).getId() == (CommonVar.selectedHmContactsList.get(j).getId()))
                                    patients.get(i).setSelected(true);
                            }
                        }

                        //判断当前有无被选中的
                        int count = 0;
                        for (HmContacts patient : patients) {
                            if (patient.isSelected()) {
                                count++;
                            }
                        }
                        // With at least one selected row the screen opens in confirm mode (state
                        // 1); otherwise setState(2) puts it in browsing mode (state 0).
                        if (count > 0) {
                            setState(1);
                        } else {
                            setState(2);
                        }
                        // A new adapter is created on every successful load and the delete and tap
                        // listeners are set again on it.
                        adapter = new HomeMarkingCommonUsedAdapter(this, patients);
                        historyPatientsList.setAdapter(adapter);
                        historyPatientsList.setDeleteListioner(this);
                        historyPatientsList.setSingleTapUpListenner(this);
                        adapter.setOnDeleteListioner(this);//创建删除事件监听器
                        adapter.setIdcardcode(idcardcode);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (responseContent.getResponseCode().equals(REQUEST_DELETE)) {
            HandleResult handleResult = super.processCommonContent(responseContent);
            if (handleResult.isFail()) {
                showAlertDialog(handleResult.getMessage(), null);
            } else {
                // A delete counts as done only when the head's rtnCode is exactly "000000";
                // otherwise rtnMsg is shown and the row stays.
                String rtnCode = (String) responseContent.getInMapHead(Contants.PROTOCOL_RESP_BODY.rtnCode.name());
                if (!StringUtils.equals(rtnCode, "000000")) {
                    String rtnMsg = (String) responseContent.getInMapHead(Contants.PROTOCOL_RESP_BODY.rtnMsg.name());
                    showAlertDialog(rtnMsg, null);
                } else {
                    refreshViewAfterDeleteContacts();
                }
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }

    @Override
    public void onBack() {

    }

    /**
     * Tapping a row acts only in states 0 and 1, so it does nothing in edit mode (state 2). It
     * keeps at most the tapped row selected, then recalculates the mode.
     */
    @Override
    public void onSingleTapUp() {
        //单击事件触发
        if (state == 0 || state == 1) {
            if (historyPatientsList.getPosition() >= 0) {
                // Worked case with rows A, B, C, none selected, tapping B: each unselected row in
                // turn is set selected and then every row other than B is cleared, so only B ends
                // selected. Tapping B again clears B, and the A and C passes clear themselves
                // again, so nothing is selected.
                for (HmContacts patient : patients) {
                    if (!patient.isSelected()) {

                        patient.setSelected(true);
                        for (HmContacts patient1 : patients) {
                            if (patient1 != patients.get(historyPatientsList.getPosition())) {
                                patient1.setSelected(false);
                            }
                        }
                    } else {
                        patient.setSelected(false);
                    }
                }
                int count = 0;
                for (HmContacts patient : patients) {
                    if (patient.isSelected()) {
                        count++;
                    }
                }
                if (count > 0) {
                    setState(1);
                } else {
                    setState(2);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rows offer delete but not edit through the slide list.
     */
    @Override
    public boolean isCanedit(int position) {
        return false;
    }

    @Override
    public void onEdit(int id) {

        ediID = id;
    }

    @Override
    public boolean isCandelete(int position) {
        return true;
    }

    /**
     * The value received is used as a row index into patients. It is stored and the delete request
     * is sent at once, with no confirmation step.
     */
    @Override
    public void onDelete(int id) {
        delID = id;
        this.onClick(0);

    }

    /**
     * Only button 0 is handled; it sends the delete request for the row in delID.
     */
    @Override
    public void onClick(int whichButton) {
        switch (whichButton) {
            case 0:
                makeDeleteRequest();
                break;
        }
    }

    /**
     * Runs only after the server has confirmed the delete. It removes the row at delID from the
     * local list and the shared selection, then updates visibility and mode just like a fresh
     * load.
     */
    private void refreshViewAfterDeleteContacts() {
        HmContacts deleted = patients.remove(delID);
        // Goes backwards so that removing an entry does not shift entries that have not been
        // checked yet.
        for (int j = CommonVar.selectedHmContactsList.size() - 1; j >= 0; j--) {
            if (deleted.getId() == (CommonVar.selectedHmContactsList.get(j).getId())) {
                CommonVar.selectedHmContactsList.remove(j);
            }
        }
        // Tells the slide list view that a row was removed, before the adapter is notified at the
        // end.
        historyPatientsList.deleteItem();
        if (patients.size() == 0) {
            historyPatientsList.setVisibility(View.GONE);  //隐藏整个列表
            apptNoCommonPatientsIcon.setVisibility(View.VISIBLE);  //显示无数据的提示图片
            rightTopButton.setVisibility(View.GONE);
        } else {
            historyPatientsList.setVisibility(View.VISIBLE);
            apptNoCommonPatientsIcon.setVisibility(View.GONE);
            rightTopButton.setVisibility(View.VISIBLE);
            //判断当前有无被选中的
            int count = 0;
            for (HmContacts patient : patients) {
                if (patient.isSelected()) {
                    count++;
                }
            }
            if (count > 0) {
                setState(1);
            } else {
                setState(2);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 88 is the add-contact screen started from the add button. On success the list is
        // reloaded, and the selection saved before leaving is restored from the shared list.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            showProgressDialog("正在刷新联系人，请稍后。");
            // Passing 2 resets the screen to browsing mode (state 0) before the new rows arrive.
            setState(2);
            makeRequest();

        }
    }


    //删除请求
    private void makeDeleteRequest() {
        // Normalises the id to a whole-number string for the request, e.g. an id value of 12.0 is
        // sent as "12".
        patientId = String.valueOf(Double.valueOf((patients.get(delID).getId())).intValue());
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.id.name(), patientId);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.HOMEMARKING_DELETE_SINGLE_CONTACTS.getValue());
        httpRequestEntity.setRequestCode(REQUEST_DELETE);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }
}
