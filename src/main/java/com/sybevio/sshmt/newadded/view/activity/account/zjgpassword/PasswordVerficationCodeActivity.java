/*
 * Verification-code step that leads to PasswordFinalActivity. It shows the phone number from the
 * "phone" extra and requests a code for it as soon as it is created. A successful send starts a
 * 60-second countdown on the resend label, which re-enables resending when it ends; a failed send
 * re-enables it at once. Next becomes usable only when exactly six characters are entered, and it
 * hands the phone and the code on to the next screen.
 */
package com.sybevio.sshmt.newadded.view.activity.account.zjgpassword;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.request.AccountRequest;
import com.sybevio.sshmt.newadded.domain.request.SimpleTextCallBack;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;
import com.sybevio.sshmt.newadded.view.viewcomponent.TimerCount;

public class PasswordVerficationCodeActivity extends BaseActivity {

    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.text_phonenumber)
    TextView text_phonenumber;
    @Bind(R.id.edit_plus_vcode)
    EditTextPlus edit_plus_vcode;
    @Bind(R.id.text_resend_vcode)
    TextView text_resend_vcode;
    @Bind(R.id.btn_next)
    Button btn_next;
    NaviBarBuilder navigationBarView;
    /**
     * number holds the phone extra and is used both for sending the code and for the next screen;
     * time is the resend countdown, created at the end of onCreate.
     */
    String number;
    TimerCount time;
    AccountRequest accountRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_verfication_code);
        accountRequest = new AccountRequest(this);
        // Binding must follow setContentView, because the binder looks up each view in the
        // inflated layout.
        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView().buildTitleText("填写验证码");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the extra is absent, number is null, and both the label and every code request
        // receive null.
        number = getIntent().getStringExtra("phone");
        text_phonenumber.setText(number);
        enableApptbutton(false);
        edit_plus_vcode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only, at most six, which lines up with the exact-length check in the watcher
        // below.
        edit_plus_vcode.setMaxLength(6);
        edit_plus_vcode.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only at exactly six characters; deleting one digit from 123456
                // leaves five and disables it again.
                if (s.length() == 6) {
                    enableApptbutton(true);
                } else {
                    enableApptbutton(false);
                }
            }
        });

        // One code request per creation; the resend label stays disabled until the countdown ends
        // or the request fails.
        sendVCode();
        enableTextButton(false);
        enableApptbutton(false);
        // Counts 60000 ms in 1000 ms steps and shows each remaining count on the resend label;
        // onFinished restores the plain label and enables resending.
        time = new TimerCount(60000, 1000, new TimerCount.NumberCallBack() {
            @Override
            public void onCount(String count) {
                text_resend_vcode.setText("重新发送(" + count + ")");
            }

            @Override
            public void onFinished() {
                text_resend_vcode.setText("重新发送");
                enableTextButton(true);
            }
        });
    }

    @OnClick(R.id.btn_next)
    public void clickButtonNext() {
        Intent intent = new Intent(this, PasswordFinalActivity.class);
        intent.putExtra("phone",number);
        // The code is passed on as typed, with no check here, since the button is only enabled at
        // six characters.
        intent.putExtra("vcode",edit_plus_vcode.getText());
        startActivity(intent);
    }

    @OnClick(R.id.text_resend_vcode)
    public void clickResendVCode() {
        // Disabling first blocks repeat taps while the request is in flight; the callback decides
        // the label's state when it returns.
        enableTextButton(false);
        sendVCode();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the activity is torn down.
        time.cancel();
        super.onDestroy();
    }

    public void enableTextButton(boolean isEnable) {
        if (!isEnable) {
            text_resend_vcode.setEnabled(false);
            text_resend_vcode.setTextColor(getResources().getColor(R.color.color_button_disable));
        } else {
            text_resend_vcode.setEnabled(true);
            text_resend_vcode.setTextColor(getResources().getColor(R.color.button_color_normal));
        }
    }

    public void enableApptbutton(boolean isEnable) {
        if (!isEnable) {
            btn_next.setEnabled(false);
            btn_next.setBackgroundResource(R.color.color_button_disable);
        } else {
            btn_next.setEnabled(true);
            btn_next.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }

    public void sendVCode() {
        // On success the label stays disabled and the countdown starts; on failure it is enabled
        // so the user can retry right away.
        accountRequest.makeSendVerifyCodeRequest(number, new SimpleTextCallBack() {
            @Override
            public void onSucess() {
                enableTextButton(false);
                time.start();
            }

            @Override
            public void onFailed(String message) {
                enableTextButton(true);
            }
        });
    }
}
