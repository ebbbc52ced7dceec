/*
 * Resets a forgotten password in two steps: a verification code sent to the user's phone, then a
 * new password together with that code. The send button checks the phone number and sends the code
 * request; on success reportBackContent starts a 60-second TimeCount that locks the button and
 * shows the seconds left. The reset button checks every field, computes passwordStrength and
 * submits a SHA-1 hash of the new password. On success the hash and some login flags are saved,
 * and an alert whose listener returns to LoginActivity closes the flow. onDestroy cancels the
 * timer so it stops updating the button.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.sybevio.sshmt.utils.AlgorithmUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class ForgotPasswordActivity extends BaseActivity implements IContentReportor {

    /**
     * Request codes that reportBackContent compares to route each reply to the verification-code
     * branch or the reset branch.
     */
    public final static String FORGOT_PASSWORD_SEND_VERIFY_CODE = "FORGOT_PASSWORD_SEND_VERIFY_CODE";
    public final static String FORGOT_PASSWORD_RESET = "FORGOT_PASSWORD_RESET";
    private TimeCount timer;
    private EditText etMobile;
    private EditText etVerifyCode;
    private EditText etPassword;
    private EditText etPasswordConfirm;
    private Button btnSendVerifyCode;

    private HttpAsyncTask httpAsyncTask;
    private DialogInterface.OnClickListener finishListener;

    /**
     * Set by the reset click just before makeSubmitRequest, which reads it into the PWDSTRENGTH
     * field, so it must be computed first.
     */
    private int passwordStrength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate order matters: addAction uses btnSendVerifyCode, which initView finds, and the
        // timer created in initData is used only after a reply arrives.
        setContentView(R.layout.forgot_password_main);
        initView();
        addAction();
        initData();
    }

    /**
     * Null-checked because onDestroy may run when initData has not created the timer.
     */
    public void stopCount() {
        if (null != timer) {
            timer.cancel();
        }
    }

    private void initView() {
        etMobile = findViewById(R.id.et_forgot_password_phone_no);
        etVerifyCode = findViewById(R.id.et_forgot_password_verify_code);
        btnSendVerifyCode = findViewById(R.id.btn_forgot_password_send_verify_code);
        etPassword = findViewById(R.id.et_forgot_password_new_pwd);
        etPasswordConfirm = findViewById(R.id.et_forgot_password_new_pwd_confirm);
    }

    private void initData() {
        // Sixty seconds in total with a tick each second, which drives the countdown text on the
        // send button.
        timer = new TimeCount(60000, 1000);
    }

    private void addAction() {

        findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnSendVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etMobile.getText().toString().trim().equals("")) {
                    showToast(ForgotPasswordActivity.this, "请输入手机号！", 2000);
                } else {
                    String phoneRegex = "^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";
                    if (!Pattern.matches(phoneRegex, etMobile.getText().toString().trim())) {
                        showToast(ForgotPasswordActivity.this, "手机号码格式不正确！", 2000);
                    } else {

                        makeSendVerifyCodeRequest();
                    }
                }
            }
        });

        findViewById(R.id.btn_forgot_password_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String newPwdStr = etPassword.getText().toString().trim();
                String newPwdStrConfirm = etPasswordConfirm.getText().toString().trim();
                String phoneNo = etMobile.getText().toString().trim();

                String phoneRegex = "^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";

                // Blank checks come first, then phone format, then the two passwords must match,
                // then length; for example "abc12" typed twice passes matching but fails the
                // six-character minimum.
                if (StringUtils.isBlank(etMobile.getText().toString().trim())) {
                    showToast(ForgotPasswordActivity.this, "请输入手机号！", 2000);
                } else if (StringUtils.isBlank(etVerifyCode.getText().toString().trim())) {
                    showToast(ForgotPasswordActivity.this, "请输入验证码！", 2000);
                } else if (StringUtils.isBlank(newPwdStr)) {
                    showToast(ForgotPasswordActivity.this, "请输入新密码！", 2000);
                } else if (StringUtils.isBlank(newPwdStrConfirm)) {
                    showToast(ForgotPasswordActivity.this, "请输入确认密码！", 2000);
                } else if (!Pattern.matches(phoneRegex, phoneNo)) {
                    showToast(ForgotPasswordActivity.this, "手机号码格式不正确！", 2000);
                } else if (!newPwdStr.equals(newPwdStrConfirm)) {
                    showToast(ForgotPasswordActivity.this, "两次输入密码不一致!", 2000);
                } else if (newPwdStr.length() < 6 || newPwdStrConfirm.length() < 6) {
                    showToast(ForgotPasswordActivity.this, "密码不能少于6位!", 2000);
                } else {
                    passwordStrength = AlgorithmUtil.getPwdStrength(newPwdStrConfirm);
                    // A strength of 1 only shows a warning; the request is still sent.
                    if (passwordStrength == 1) {
                        showToast(ForgotPasswordActivity.this, "您输入的密码安全程度过低，有被盗号的风险", 2000);
                    }
                    // The progress dialog opened here is dismissed only in the
                    // FORGOT_PASSWORD_RESET branch of reportBackContent.
                    showProgressDialog(getString(R.string.info_requesting));
                    makeSubmitRequest();
                }

            }
        });

        // Used as the listener of the success alert: it opens LoginActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, clearing activities above an existing login screen, then closes
        // this one.
        finishListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ForgotPasswordActivity.this.finish();
            }
        };

    }

    private void makeSendVerifyCodeRequest() {

        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.BUSINESSTYPE.name(), "04");// 04-找回密码
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.MOBILENUM.name(), etMobile.getText().toString());
        // The phone number goes in untrimmed here, while the check before this call tested the
        // trimmed text.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.VALID.name(), "20");

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.CITY_CARD_BIND_SEND_VERIFY_CODE.getValue());

        httpRequestEntity.setRequestCode(FORGOT_PASSWORD_SEND_VERIFY_CODE);

        httpAsyncTask = new HttpAsyncTask(this, this);

        httpAsyncTask.execute(httpRequestEntity);
    }

    private void makeSubmitRequest() {

        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);

        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.LOGIN.name(), etMobile.getText().toString().trim());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.CODE.name(), etVerifyCode.getText().toString().trim());
        // The new password is sent as a SHA-1 hash of the trimmed confirmation text, never as
        // plain text.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PASSWORD.name(), AlgorithmUtil.SHA1(etPasswordConfirm.getText().toString().trim()));
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.FINDTYPE.name(), "mobile");
        // The phone number is sent both as the login and as the code key.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.CODEKEY.name(), etMobile.getText().toString().trim());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PWDSTRENGTH.name(), String.valueOf(passwordStrength));

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.FORGOT_PASSWORD_RESET.getValue());

        httpRequestEntity.setRequestCode(FORGOT_PASSWORD_RESET);

        httpAsyncTask = new HttpAsyncTask(this, this);

        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Countdown for the send-code button: it blocks repeat requests while counting and makes the
     * button clickable again at the end.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnSendVerifyCode.setText("重新获取");
            btnSendVerifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            btnSendVerifyCode.setClickable(false);
            // Remaining seconds use integer division, so 59400 ms left shows 59.
            btnSendVerifyCode.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {

        // No progress dialog is opened for the code request, so this branch dismisses nothing; the
        // timer starts only after a successful reply.
        if (responseContent.getResponseCode().equals(FORGOT_PASSWORD_SEND_VERIFY_CODE)) {
            HandleResult handleResult = super.processCommonContent(responseContent);
            if (handleResult.isFail()) {
                showAlertDialog(handleResult.getMessage(), null);
            } else {
                showToast(ForgotPasswordActivity.this, "手机验证码已发送，请查收!", 0);
                if (null != timer) {
                    timer.start();
                }
            }
        } else if (responseContent.getResponseCode().equals(FORGOT_PASSWORD_RESET)) {
            dismissProgressDialog();
            HandleResult handleResult = super.processCommonContent(responseContent);
            if (handleResult.isFail()) {
                showAlertDialog(handleResult.getMessage(), null);
            } else {

                // Saves the same SHA-1 hash that was sent, clears the manual-logout flag, and
                // stores an empty string under CONCERNED_IDS before showing the success alert.
                saveString("password", AlgorithmUtil.SHA1(etPasswordConfirm.getText().toString().trim()));
                saveBoolean("manul_logout", false);
                saveString(Contants.MO.CONCERNED_IDS.name(), "");

                showAlertDialog("您的密码已修改成功", finishListener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its callbacks stop updating the button after the activity is
        // destroyed.
        stopCount();
    }

}
