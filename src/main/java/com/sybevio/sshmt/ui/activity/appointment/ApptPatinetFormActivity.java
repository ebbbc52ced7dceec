/*
 * Adds a new patient or edits or deletes an existing one, and reports success to the caller
 * through RESULT_OK. initData chooses the mode from whether the launching intent has extras.
 * Without extras it stays in add mode with APPT_ADD_PATIENT. With extras it loads the Patient,
 * keeps its id, fills the fields, shows the delete button and uses APPT_EDIT_PATIENT. Save checks
 * the inputs in a fixed order, stops at the first failure with a toast, and then sends the
 * request; delete asks for confirmation first. reportBackContent routes each reply by request
 * code, and on business code "000000" it sets RESULT_OK and finishes, which makes the patient list
 * reload.
 */
package com.sybevio.sshmt.ui.activity.appointment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.Patient;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.DateUtil;
import com.sybevio.sshmt.utils.IdCardEntity;
import com.sybevio.sshmt.utils.IdCardUtil;
import com.sybevio.sshmt.utils.IdCardVerified;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 预约挂号 新增/编辑就诊人信息
 */
public class ApptPatinetFormActivity extends AbstractSlideMenuActivity implements
        IContentReportor {

    /**
     * Request codes set on outgoing requests and echoed back as response codes, so
     * reportBackContent can tell an update reply from a delete reply.
     */
    public static final String REQUEST_UPDATE = "REQUEST_UPDATE";
    public static final String REQUEST_DELETE = "REQUEST_DELETE";

    EditText nameInput;

    EditText paperNoInput;

    EditText phoneNoInput;

    EditText citizenCardNoInput;

    Button saveButton;

    // 操作类（添加、编辑）标题
    private String title;

    // 请求指令
    private String serviceCmd;


    private HttpAsyncTask httpAsyncTask;

    private DialogInterface.OnClickListener cancleListenner;

    private DialogInterface.OnClickListener finishListener;

    private ImageView userphoto;

    /**
     * Stays null in add mode; set from the passed patient in edit mode and sent as the id in both
     * edit and delete requests.
     */
    private String patientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userphoto = (ImageView) findViewById(R.id.userAvatar);

        // Dismisses the progress dialog and destroys the pending task, then clears the reference
        // so the cancelled task is not reused.
        cancleListenner = new DialogInterface.OnClickListener() {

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

        nameInput = (EditText) findViewById(R.id.name_input);

        paperNoInput = (EditText) findViewById(R.id.paper_no_input);

        phoneNoInput = (EditText) findViewById(R.id.phone_no_input);

        citizenCardNoInput = (EditText) findViewById(R.id.citizen_card_no_input);

        saveButton = (Button) findViewById(R.id.appt_save_patient_button);

        initData();

        addAction();
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        // Add mode is the default, and the block below overrides it when the intent carries any
        // extras.
        title = getString(R.string.add_patient);
        serviceCmd = Contants.PROTOCOL_COMMAND.APPT_ADD_PATIENT.getValue();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            title = getString(R.string.edit_patient);
            serviceCmd = Contants.PROTOCOL_COMMAND.APPT_EDIT_PATIENT.getValue();
            findViewById(R.id.appt_delete_patient_button).setVisibility(View.VISIBLE);
            // Once extras exist, a patient extra is required, because getId is called on it
            // without a null check.
            Patient patient = (Patient) bundle.get(Contants.APPT.patient.name());
            patientId = patient.getId();
            nameInput.setText(patient.getName());
            paperNoInput.setText(patient.getPatientCardNo());
            phoneNoInput.setText(patient.getMobile());
            citizenCardNoInput.setText(patient.getCitizenNo());
        }

        // This local title hides the field, so this.title is needed to reach the chosen mode
        // title.
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setText(this.title);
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

        // 保存修改
        saveButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Accepts 11 digits whose first three match one of the listed prefixes; for
                // example 13812345678 matches 13[0-9] followed by eight digits, while a number
                // starting with 154 is rejected.
                String phoneRegex = "^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";
                // Matches one uppercase letter, seven digits, then a digit or X, nine characters
                // in all, for example A1234567X.
                String citizenCardNoRegex = "^[A-Z]\\d{7}((\\d|X))$";

                String name = nameInput.getText().toString().trim();
                String phoneNo = phoneNoInput.getText().toString().trim();
                String paperNo = paperNoInput.getText().toString().trim();
                String cititzenCardNo = citizenCardNoInput.getText().toString().trim();

                // Checks run in a fixed order (name, ID card, phone, citizen card), and only the
                // first failure is reported.
                if (StringUtils.isBlank(name)) {
                    showToast(ApptPatinetFormActivity.this, "请输入姓名！", 2000);
                }

                else if(StringUtils.isBlank(paperNo)) {
                    showToast(ApptPatinetFormActivity.this, "请输入身份证！", 2000);
                }

                else {
                    // The name must be 2 to 4 characters in the range U+4E00 to U+9FA5, so a
                    // three-character Chinese name passes while a five-character or Latin name
                    // fails.
                    Pattern pattern = Pattern.compile("^[\u4E00-\u9FA5]{2,4}$");
                    Matcher matcher = pattern.matcher(name);

                    if (!matcher.matches()) {
                        showToast(ApptPatinetFormActivity.this, "姓名输入不正确，请输入2-4个中文字！", 2000);
                    }

                    else if (!IdCardVerified.IDCardValidate(paperNo)) {
                        showToast(ApptPatinetFormActivity.this, "身份证格式不正确！", 2000);
                    }

                    else if (StringUtils.isBlank(phoneNo)) {
                        showToast(ApptPatinetFormActivity.this, "请输入手机号码！", 2000);
                    }

                    else if (!Pattern.matches(phoneRegex, phoneNo)) {
                        showToast(ApptPatinetFormActivity.this, "手机号码格式不正确！", 2000);
                    }

                    else if (!StringUtils.isBlank(cititzenCardNo) && !Pattern.matches(citizenCardNoRegex, cititzenCardNo)) {
                        showToast(ApptPatinetFormActivity.this, "市民卡号格式不正确！", 2000);
                    }

                    else {
                        makeUpdateRequest();
                    }
                }
            }
        });

        // 删除
        findViewById(R.id.appt_delete_patient_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Confirming sends the delete request, and cancelling only dismisses the progress
                // dialog.
                showConfirmDialog("确定删除该就诊人信息吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        makeDeleteRequest();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * 添加/更新服务请求
     */
    private void makeUpdateRequest() {
        showProgressDialog(getString(R.string.info_requesting));

        String paperNo= paperNoInput.getText().toString().trim();
        // Sex and birthday are not typed by the user but read from the ID card number, which the
        // save handler has already checked.
        IdCardEntity card = IdCardUtil.getIdCardEntity(paperNo);

        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);

        // 姓名
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.name.name(),nameInput.getText().toString().trim());

        // 性别
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.sex.name(), card.getGender());

        // 就诊人卡类别
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.patientCardType.name(), "0");

        // 就诊人卡号
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.patientCardNo.name(), paperNo);

        // 手机号码
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.mobile.name(), phoneNoInput.getText().toString().trim());

        // 市民卡号
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.citizeNo.name(), citizenCardNoInput.getText().toString().trim());

        // 出生日期 格式：yyyy-MM-dd
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.birthday.name(), DateUtil.formatDate(card.getBirthday(), "yyyy-MM-dd"));

        // Only edit mode has a patient id, so add requests go out without one.
        if (StringUtils.isNotBlank(patientId)) {
            // 就诊人ID
            reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.id.name(), patientId);
        }

        // serviceCmd was chosen by initData, so the same method sends either the add or the edit
        // command.
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, serviceCmd);
        httpRequestEntity.setRequestCode(REQUEST_UPDATE);

        // Async request
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * 删除就诊人
     */
    private void makeDeleteRequest() {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);

        // Sends only the patient id; the delete button is shown only in edit mode, where patientId
        // has been set.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.id.name(), patientId);

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.APPT_DELECT_COMMON_PATIENT.getValue());
        httpRequestEntity.setRequestCode(REQUEST_DELETE);

        // Async request
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }


    public void reportBackContent(ResponseContentTamplate responseContent) {
        // Routes the reply by its echoed request code; a reply with any other code is ignored.
        if (responseContent.getResponseCode().equals(REQUEST_UPDATE)) {
            HandleResult handleResult = super.processCommonContent(responseContent);
            if (handleResult.isFail()) {
                // An update failure only shows the message and keeps the form open, unlike the
                // delete branch, which closes the screen through finishListener.
                showAlertDialog(handleResult.getMessage());
            }

            // 处理成功，检查业务返回码
            else {
                String rtnCode = (String) responseContent
                        .getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_CODE.name());

                // Only the exact string "000000" counts as success; any other value, including
                // null, shows RTN_MSG and then closes the form through finishListener.
                if (!StringUtils.equals(rtnCode, "000000")) {
                    String rtnMsg = (String) responseContent
                            .getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_MSG.name());
                    showAlertDialog(rtnMsg, finishListener);
                }

                else {
                    // RESULT_OK is what ApptPatientListActivity checks under request code 88
                    // before reloading its list.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }

        else if (responseContent.getResponseCode().equals(REQUEST_DELETE)) {
            HandleResult handleResult = super.processCommonContent(responseContent);
            if (handleResult.isFail()) {
                showAlertDialog(handleResult.getMessage(), finishListener);
            } else {
                String rtnCode = (String) responseContent
                        .getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_CODE.name());

                if (!StringUtils.equals(rtnCode, "000000")) {
                    String rtnMsg = (String) responseContent
                            .getInMapBody(Contants.PROTOCOL_RESP_BODY.RTN_MSG.name());
                    showAlertDialog(rtnMsg, finishListener);
                }

                else {
                    // A successful delete returns RESULT_OK as well, so the list reloads without
                    // the removed patient.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    protected View getContentViewGroup() {
        // Supplies the form layout to the base activity, which uses it as the content view.
        return getLayoutInflater().inflate(R.layout.appt_patient_form, null);
    }

    @Override
    protected View getBindMenuView() {
        // The avatar view is given to the base activity as the view bound to the slide menu.
        return userphoto;
    }
}
