/*
 * Binds a citizen card to the signed-in user's real-name authentication through a form prefilled
 * from the launching Intent. onCreate builds the navigation bar, then sets up views, listeners and
 * the 60-second timer, in that order. Sending a code or submitting builds a RequestContentTemplate
 * and runs an HttpAsyncTask with this activity as the reporter, tagging the request with one of
 * two codes. reportBackContent routes each reply by that code. A sent code starts the countdown
 * that locks the send button, and a successful submit shows a dialog that returns to MainActivity.
 */
package com.sybevio.sshmt.ui.activity.authentication;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserBasic;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newadded.view.activity.protocol.RealNameProtocolActivity;
import com.sybevio.sshmt.ui.activity.BaseActivity;
import com.sybevio.sshmt.ui.activity.MainActivity;
import com.sybevio.sshmt.utils.Contants;

import org.apache.commons.lang3.StringUtils;

/**
 * 市民卡绑定
 *
 */
public class CityCardBindActivity extends BaseActivity implements
        IContentReportor {

    /**
     * Each constant tags a request through setRequestCode and is matched again in
     * reportBackContent to tell the two replies apart, so the two values must stay distinct.
     */
    public static final String CITY_CARD_BIND_SEND_VERIFY_CODE = "CITY_CARD_BIND_SEND_VERIFY_CODE";
    public static final String CITY_CARD_BIND_SUBMIT = "CITY_CARD_BIND_SUBMIT";
    //导航栏构造器
    NaviBarBuilder navigationBarView;
    //绑定的父容器
    @Bind(R.id.navi_container)
    FrameLayout navi_container;

    private EditText etCardNum;
    private EditText etName;
    private EditText etMobile;
    private EditText etVerifyCode;

    private CheckBox cbIsAgreeProtocol;

    /**
     * Replaced by a new task on every send or submit, so only the latest task is referenced.
     */
    private HttpAsyncTask httpAsyncTask;
    // 60秒倒计时
    private TimeCount timer;
    private Button btnSendVerifyCode;

    /**
     * Starts as empty, but initData overwrites it with the idcardcode extra, which is null when
     * the Intent lacks it; the value is sent unchanged as IDCARDCODE on submit.
     */
    private String idCardCode = "";

    /**
     * Created in addAction and passed only to the success dialog of the submit reply.
     */
    private DialogInterface.OnClickListener finishListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_card_bind);
        // Must run before navi_container is used below, since the field stays null until
        // ButterKnife binds it.
        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        //设置并绑定布局
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView().buildTitleText("市民卡绑定");
        //加入导航栏布局
        navi_container.addView(navigationBarView.build());

        /**
         * 点击标题栏后退按钮 EVENT
         */
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CityCardBindActivity.this.finish();
            }
        });

        // Order matters: addAction attaches a listener to btnSendVerifyCode, which initView looks
        // up, and initData creates the timer that the reply handler starts.
        initView();
        addAction();
        initData();
    }

    /**
     * 停止计时器
     */
    public void stopCount() {
        // Guarded because timer is null until initData runs.
        if (timer != null)
            timer.cancel();
    }

    /**
     * 初始化UI控件
     */
    private void initView() {
        etCardNum = (EditText) findViewById(R.id.et_city_card_bind_card_no);
        etName = (EditText) findViewById(R.id.et_city_card_bind_username);
        etMobile = (EditText) findViewById(R.id.et_city_card_bind_phone_no);
        etVerifyCode = (EditText) findViewById(R.id.et_city_card_verify_code);
        btnSendVerifyCode = (Button) findViewById(R.id.btn_bind_city_card_send_verify_code);
        cbIsAgreeProtocol = (CheckBox) findViewById(R.id.cb_is_agree_protocol);


    }

    /**
     * 初始化数据
     */
    private void initData() {
        //获取参数信息
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, so an absent extra leaves the matching
        // field without text.
        String cardnum = intent.getStringExtra("cardnum");
        String name = intent.getStringExtra("name");
        String mobile = intent.getStringExtra("mobile");
        idCardCode = intent.getStringExtra("idcardcode");
        etCardNum.setText(cardnum);
        etName.setText(name);
        etMobile.setText(mobile);
        // Only constructed here; it ticks every 1000 ms over 60000 ms, and it starts when the
        // send-code reply succeeds, not on the click.
        timer = new TimeCount(60000, 1000);// 60秒

    }

    /**添加事件
     *
     */
    private void addAction() {
        // 服务协议
        findViewById(R.id.btn_bind_city_card_service_protocol)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(CityCardBindActivity.this,
                                RealNameProtocolActivity.class));

                    }
                });

        // 发送验证码
        btnSendVerifyCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Trimmed so that surrounding spaces neither count as input nor reach the request.
                String mobile = etMobile.getText().toString().trim();

                // 输入手机号码为空
                if (mobile.equals("")) {
                    return;
                }

                // substring cannot fail here because the empty case returned above. A number
                // starting with 0, such as a landline, raises a warning dialog, yet the request
                // below is still sent.
                if (mobile.substring(0, 1).equals("0")) {
                    showAlertDialog("您在市民卡公司预留的手机号码不是通常的手机号码，会导致您收不到验证码，您可选择通过身份证认证进行实名认证",
                            null);
                }
                // The comparison with the session's mobile number runs only when every link of
                // this chain is non-null and the number is non-empty; a mismatch only warns and
                // does not stop the send.
                if (UserSession.getInstance() != null
                        && UserSession.getInstance().getUserAuth() != null
                        && UserSession.getInstance().getUserAuth()
                        .getMobilenum() != null
                        && !"".equals(UserSession.getInstance().getUserAuth()
                        .getMobilenum())) {
                    if (!mobile.equals(UserSession.getInstance().getUserAuth()
                            .getMobilenum())) {
                        showAlertDialog("您在市民卡公司预留的手机号码和您当前的手机号不一样，有可能导致您收不到验证码，您可选择通过身份证认证进行实名认证",
                                null);
                    }
                }
                // 发送验证码
                makeSendVerifyCodeRequest();
            }
        });

        // 绑定提交
        findViewById(R.id.btn_bind_city_card_submit).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Checks run in order: verify code, then protocol checkbox, then
                        // authentication level. The first one that fails shows its toast and stops
                        // the submit.
                        if (StringUtils.isBlank(etVerifyCode.getText()
                                .toString().trim())) {
                            showToast(CityCardBindActivity.this, "请输入验证码！", 2000);
                        } else if (!cbIsAgreeProtocol.isChecked()) {
                            showToast(CityCardBindActivity.this,
                                    "温馨提示：您还没有同意市民服务用户协议！", 2000);
                        } else {
                            // 提交前先判断认证状态
                            UserBasic user = UserSession.getInstance()
                                    .getUserBasic();
                            // A basic-user level of 0201 blocks resubmission with the under-review
                            // toast; a null user or level falls through to submitting.
                            if (user != null && user.getLevel() != null
                                    && user.getLevel().equals("0201")) {
                                showToast(CityCardBindActivity.this,
                                        "您的实名认证正在审核中，无需再次提交认证!", 2000);

                            } else {
                                // The progress dialog opened here is closed in the submit branch
                                // of reportBackContent, whatever the outcome.
                                showProgressDialog(getString(R.string.info_requesting));
                                makeSubmitRequest();
                            }
                        }
                    }
                });
        /**
         * 绑定成功，跳转到首页
         */
        finishListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(CityCardBindActivity.this,
                        MainActivity.class);
                // CLEAR_TOP removes the activities above an existing MainActivity in the task, and
                // finish also closes this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        };

    }

    /**
     * 发送验证码
     */
    private void makeSendVerifyCodeRequest() {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        // 业务类型
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.BUSINESSTYPE.name(), "06");
        // 手机号码
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.MOBILENUM.name(), etMobile
                .getText().toString().trim());
        // 验证码有效时间
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.VALID.name(), "20");

        // Targets the shared server host with the send-code command; the mobile number is read
        // from the form at the moment of the click.
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
                reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.CITY_CARD_BIND_SEND_VERIFY_CODE.getValue());
        httpRequestEntity.setRequestCode(CITY_CARD_BIND_SEND_VERIFY_CODE);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**市民卡提交
     *
     */
    private void makeSubmitRequest() {
        // All five fields are read at call time. Only the verify code was checked as non-blank
        // beforehand, so the others may be sent empty.
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        // 市民卡号
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.CARDNUM.name(), etCardNum
                .getText().toString().trim());
        // 预留手机号码
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.MOBILENUM.name(), etMobile
                .getText().toString().trim());
        // 身份证号码
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.IDCARDCODE.name(), idCardCode);
        // 真实姓名
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.NAME.name(), etName.getText()
                .toString().trim());
        // 验证码
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.CODE.name(), etVerifyCode
                .getText().toString().trim());

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
                reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.CITY_CARD_BIND_SUBMIT.getValue());
        httpRequestEntity.setRequestCode(CITY_CARD_BIND_SUBMIT);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);

    }

    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {
        // Branches on the response code. The send-code path opens no progress dialog, so only the
        // submit branch dismisses one.
        if (responseContent.getResponseCode().equals(
                CITY_CARD_BIND_SEND_VERIFY_CODE)) {
            // processCommonContent from BaseActivity decides success or failure; on failure its
            // message is shown and the countdown does not start.
            HandleResult handleResult = super
                    .processCommonContent(responseContent);
            if (handleResult.isFail()) {
                showAlertDialog(handleResult.getMessage(), null);
                return;
            } else {
                showToast(CityCardBindActivity.this, "验证码已发送", 0);
                // 开始倒数60s
                if (timer != null) {
                    timer.start();
                }
            }
            return;
        }
        if (responseContent.getResponseCode().equals(CITY_CARD_BIND_SUBMIT)) {
            dismissProgressDialog();
            HandleResult handleResult = super
                    .processCommonContent(responseContent);
            if (handleResult.isFail()) {
                showAlertDialog(handleResult.getMessage(), null);
                return;
            } else {
                // The dialog's listener is finishListener, so confirming it leads to MainActivity.
                showAlertDialog("恭喜您,已经成功绑定市民卡!", finishListener);
                return;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that it stops updating the button once the activity is
        // destroyed.
        stopCount();
    }

    // 计时器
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
            // Integer division drops the fraction, so 59800 ms remaining shows as 59 seconds.
            btnSendVerifyCode.setText("剩余"
                    + millisUntilFinished / 1000 + "秒");
        }
    }
}
