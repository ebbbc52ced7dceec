/*
 * Binds the user's citizen account by first verifying its credentials and then sending a bind
 * request. onCreate sets up the layout, a back navigation bar and a CitizenCardBindController
 * listener that reports results on the UI thread. Tapping the bind button calls
 * UserLogin.loginRequest with the typed phone number and password. Only when that succeeds does
 * the controller run with the name and SHA1-hashed password, and the same pair is stored on the
 * current login status. A body code of 1 finishes with RESULT_OK.
 */
package com.sybevio.sshmt.newadded.view.activity.account.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.Utils;
import com.sybevio.sshmt.newadded.controllers.CitizenCardBindController;
import com.sybevio.sshmt.newadded.controllers.Controller;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.UserLogin;
import com.sybevio.sshmt.newadded.model.SimpleItem;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;
import com.sybevio.sshmt.newadded.view.activity.account.zjgpassword.ForgetPasswordActivity;
import com.sybevio.sshmt.newadded.view.activity.account.zjgregister.RegisterActivity;
import com.sybevio.sshmt.ui.activity.BaseActivity;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.sybevio.sshmt.utils.AlgorithmUtil;

import java.util.HashMap;
import java.util.Map;

public class CitizenCardBindActivity extends BaseActivity {
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.navi_container_login)
    FrameLayout naviContainerLogin;
    @Bind(R.id.edit_phonenum_login)
    EditText editPhonenumLogin;
    @Bind(R.id.btn_clear_edit_phone)
    ImageView btnClearEditPhone;
    @Bind(R.id.edit_psd_login)
    EditText editPsdLogin;
    @Bind(R.id.btn_clear_edit_psd)
    ImageView btnClearEditPsd;
    @Bind(R.id.text_tooltip)
    TextView textTooltip;
    @Bind(R.id.btn_loginnow)
    Button btnLoginnow;
    @Bind(R.id.text_registernow_login)
    TextView textRegisternowLogin;
    @Bind(R.id.text_forgetpwd_login)
    TextView textForgetpwdLogin;

    NaviBarBuilder navigationBarView;
    /**
     * Created in onCreate, before the bind button can be tapped, so the login success callback can
     * use it without a null check.
     */
    CitizenCardBindController controller;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText("绑定12345账户");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Relabels the layout's login button so it acts as the bind button.
        this.btnLoginnow.setText("立即绑定");
        controller = new CitizenCardBindController();
        controller.addListeners(new Controller.Listener<SimpleItem>() {
            @Override
            public void onSucess(int requestCode, SimpleItem result) {

            }

            @Override
            public void onSucess(final SimpleItem result) {
                CitizenCardBindActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any other code is dropped silently: no toast is shown and the screen
                        // stays open.
                        if (result.getBody().getCode() == 1) {
                            BaiduMapApplication.getInstance().showToastMessage("绑定成功！");
                            // AccountBindActivity reruns its query for any result code, RESULT_OK
                            // included.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });

            }

            @Override
            public void onFailed(final String message) {
                // Errors from the bind request are shown as given, on the UI thread.
                CitizenCardBindActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaiduMapApplication.getInstance().showToastMessage(message);

                    }
                });
            }

            @Override
            public void onFinally() {

            }
        });
    }


    @OnClick(R.id.btn_loginnow)
    public void loginNow() {
        // First verifies the typed credentials; the bind request is sent only from onSucess below,
        // so a failed login never reaches the controller.
        UserLogin.getInstance().loginRequest(editPhonenumLogin.getText().toString(), editPsdLogin.getText().toString(), false, new CallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onErrorResult(String message) {
                BaiduMapApplication.getInstance().showToastMessage(message);
            }

            @Override
            public void onSucess() {
                BaiduMapApplication.getInstance().showToastMessage("验证成功，正在绑定");
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", editPhonenumLogin.getText().toString());
                // The password is sent as its SHA1 hash. The fields are read again here, so edits
                // made while the login runs change what is sent.
                map.put("password", AlgorithmUtil.SHA1(editPsdLogin.getText().toString()));
                // Request code 102 goes with the message built from the map; the result comes back
                // through the listener set in onCreate.
                controller.execute(102, Utils.getMessage(map));
                // The account and hashed password are stored on the login status right after the
                // request is sent, before its result is known.
                LoginStatus.getStatus().getLoginUserInfoItem().getBody().getData().setShimin_account(editPhonenumLogin.getText().toString());
                LoginStatus.getStatus().getLoginUserInfoItem().getBody().getData().setShimin_password(AlgorithmUtil.SHA1(editPsdLogin.getText().toString()));
            }


        });
//        这里首先进行登录，登录成功以后执行绑定操作
    }

    @OnClick(R.id.text_forgetpwd_login)
    public void forgetPsd() {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        // Started without a result, so returning from it leaves this screen's fields as they were.
        startActivity(intent);
//      执行忘记密码的修改操作

    }

    @OnClick(R.id.text_registernow_login)
    public void register() {
//        帮助用户快速注册一个12345账户；
        Intent intent = new Intent(this, RegisterActivity.class);
        // A plain start, as for forgot-password; nothing is filled into the fields on return.
        startActivity(intent);

    }
}
