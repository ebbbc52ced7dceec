/*
 * Edits or deletes one saved contact that is passed in through the launching intent's extras.
 * initData fills the name, phone and address fields and keeps the contact's id. The save button
 * checks those fields locally before makeUpdateRequest sends them, while the delete button asks
 * for confirmation before makeDeleteRequest sends only the id. Both replies come back through
 * reportBackContent, keyed by request code: a return code of "000000" closes the screen with
 * RESULT_OK, and any other code shows the server's message and keeps the screen open.
 */
package com.sybevio.sshmt.ui.activity.homemarking;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.BaseActivity;
import com.sybevio.sshmt.ui.activity.homemarking.po.HmContacts;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.IdCardUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 编辑（修改/删除）联系人信息
 */

public class HomeMarkingEditPassenger extends BaseActivity implements IContentReportor {

    /**
     * Whole-number id string of the contact being edited; both the update and delete requests send
     * it.
     */
    private String patientId;
    private Button saveButton;
    private Button deleteButton;
    private EditText nameInput;
    private EditText phoneNoInput;
    private EditText paperNoInput;
    private HttpAsyncTask httpAsyncTask;
    /**
     * Command for the update request; it is set only in initData, and only when the intent carries
     * extras.
     */
    private String serviceCmd;
    /**
     * Request codes attached to outgoing requests and matched in reportBackContent to decide which
     * reply arrived.
     */
    public static final String REQUEST_DELETE = "REQUEST_DELETE";
    public static final String REQUEST_UPDATE = "REQUEST_UPDATE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.homemarking_edit_contacts);

        nameInput = (EditText) this.findViewById(R.id.name_input);
        paperNoInput = (EditText) this.findViewById(R.id.paper_no_input);
        phoneNoInput = (EditText) this.findViewById(R.id.phone_no_input);
        saveButton = (Button) this.findViewById(R.id.appt_save_patient_button);
        deleteButton = (Button) this.findViewById(R.id.appt_delete_patient_button);

        // Fields are filled before listeners are attached, so save always reads the loaded values
        // unless the user changes them.
        initData();
        addAction();
    }

    /**
     * 监听回退事件、提交事件和删除事件
     */
    private void addAction() {
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }

        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // Accepts 11 digits whose first three are 145 or 147, 177 or 178, 13x, 15x except
                // 154, or 18x; for example 13812345678 passes and 15412345678 fails.
                String phoneregex = "^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";
                String name = nameInput.getText().toString().trim();
                String phoneNo = phoneNoInput.getText().toString().trim();
                String paperNo = paperNoInput.getText().toString().trim();
                // Checks run in order and stop at the first failure, so only one toast appears per
                // tap; the third field holds the address.
                if (StringUtils.isBlank(name)) {
                    showToast(HomeMarkingEditPassenger.this, "请输入姓名！", 2000);
                } else if (StringUtils.isBlank(phoneNo)) {
                    showToast(HomeMarkingEditPassenger.this, "请输入手机号码！", 2000);
                } else if (StringUtils.isBlank(paperNo)) {
                    showToast(HomeMarkingEditPassenger.this, "请输入地址！", 2000);
                } else {
                    Pattern p1 = Pattern.compile("^[\u4E00-\u9FA5]{2,4}$");
                    Matcher m1 = p1.matcher(name);
                    if (!m1.matches()) {
                        showToast(HomeMarkingEditPassenger.this, "姓名输入不正确，请输入2-4个中文字！", 2000);
                    } else {
                        if (!Pattern.matches(phoneregex, phoneNo)) {
                            showToast(HomeMarkingEditPassenger.this, "手机号码格式不正确！", 2000);
                        } else {
                                makeUpdateRequest();

                        }
                    }

                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Deletion happens only if the user confirms the dialog; the negative button just
                // dismisses the progress dialog.
                showConfirmDialog("确定删除该联系人信息吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                makeDeleteRequest();
                            }
                        }
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dismissProgressDialog();
                            }
                        });

            }
        });
    }

    /**
     * 修改已有就诊人信息
     */
    protected void makeUpdateRequest() {
        // The progress dialog appears before the request is built; reportBackContent finishes the
        // screen on success.
        showProgressDialog(getString(R.string.info_requesting));
        String paperNo = paperNoInput.getText().toString().trim();
        IdCardUtil.getIdCardEntity(paperNo);

        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.id.name(), patientId);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.userName.name(), nameInput.getText().toString().trim());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.phone.name(), phoneNoInput.getText().toString().trim());
        // The address field text is sent under address, trimmed like the other inputs.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.address.name(), paperNoInput.getText().toString().trim());
        // Uses serviceCmd, so this request depends on initData having found extras.
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, serviceCmd);
        httpRequestEntity.setRequestCode(REQUEST_UPDATE);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    private void makeDeleteRequest() {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        // Only the id is needed to delete; the request code routes the reply to the delete branch
        // of reportBackContent.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.id.name(), patientId);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.HOMEMARKING_DELETE_SINGLE_CONTACTS.getValue());
        httpRequestEntity.setRequestCode(REQUEST_DELETE);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * 初始化就诊人数据
     */
    private void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //这一步初始化说明已经有就诊人信息了，所以要以修改请求提交
            serviceCmd = Contants.PROTOCOL_COMMAND.HOMEMARKING_EDIT_SINGLE_CONTACTS.getValue();
            // The contact is read from the extras under the APPT.patient key and is expected to be
            // an HmContacts.
            HmContacts patient = (HmContacts) bundle.get(Contants.APPT.patient.name());

            // Turns the id into a whole-number string, e.g. 12.0 becomes "12", matching the form
            // used by the list screen's delete.
            patientId = String.valueOf(Double.valueOf((patient.getId())).intValue());

            this.nameInput.setText(patient.getUserName());
            this.phoneNoInput.setText(patient.getPhone());
            this.paperNoInput.setText(patient.getAddress());

        }
    }

    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {
        //此处完成修改或删除联系人的处理
        if (responseContent.getResponseCode().equals(REQUEST_UPDATE)) {
            // processCommonContent handles the shared failure cases first; only after that is the
            // server's own rtnCode checked.
            HandleResult handleResult = super.processCommonContent(responseContent);
            if (handleResult.isFail()) {
                showAlertDialog(handleResult.getMessage());
            } else {
                // Only "000000" counts as success; otherwise the server's rtnMsg is shown and the
                // screen stays open for another try.
                String rtnCode = (String) responseContent.getInMapHead(Contants.PROTOCOL_RESP_BODY.rtnCode.name());
                if (!StringUtils.equals(rtnCode, "000000")) {
                    String rtnMsg = (String) responseContent.getInMapHead(Contants.PROTOCOL_RESP_BODY.rtnMsg.name());
                    showAlertDialog(rtnMsg, null);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } else if (responseContent.getResponseCode().equals(REQUEST_DELETE)) {
            HandleResult handleResult = super.processCommonContent(responseContent);
            if (handleResult.isFail()) {
                showAlertDialog(handleResult.getMessage(), null);
            } else {
                String rtnCode = (String) responseContent.getInMapHead(Contants.PROTOCOL_RESP_BODY.rtnCode.name());
                if (!StringUtils.equals(rtnCode, "000000")) {
                    String rtnMsg = (String) responseContent.getInMapHead(Contants.PROTOCOL_RESP_BODY.rtnMsg.name());
                    showAlertDialog(rtnMsg, null);
                } else {
                    // A successful delete ends the screen with the same RESULT_OK as a successful
                    // update, so the caller cannot tell them apart from the result code.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }

    }
}
