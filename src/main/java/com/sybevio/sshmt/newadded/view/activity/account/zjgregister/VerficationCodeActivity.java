/*
 * Registration step that requests a code for the phone number in the "phone" extra as soon as it
 * opens and then waits for the user to type it. A successful send locks the resend label and
 * starts a 60-second countdown; the countdown's end or a failed send unlocks it. Next is enabled
 * for any non-empty code of up to six digits. It forwards the phone and the code to
 * CommonRegisterActivity, which sends the code with the register request.
 */
package com.sybevio.sshmt.newadded.view.activity.account.zjgregister;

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
import com.sybevio.sshmt.newadded.domain.HomeKeepingRequest;
import com.sybevio.sshmt.newadded.domain.request.AccountRequest;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;
import com.sybevio.sshmt.newadded.view.viewcomponent.TimerCount;

public class VerficationCodeActivity extends BaseActivity {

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
     * number is the phone extra, reused for every send and passed on by Next; time is the resend
     * countdown.
     */
    String number;
    TimerCount time;
    AccountRequest accountRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_verfication_code);
        accountRequest = new AccountRequest(this);
        // Requires setContentView first, since the binder searches the inflated layout.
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
        number = getIntent().getStringExtra("phone");
        text_phonenumber.setText(number);
        enableApptbutton(false);
        edit_plus_vcode.setInputType(InputType.TYPE_CLASS_NUMBER);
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
                // Any length from 1 to 6 enables Next, so "12" already does; clearing the field
                // disables it.
                if (s.length() > 0) {
                    enableApptbutton(true);
                } else {
                    enableApptbutton(false);
                }
            }
        });

        // Each creation sends one request; the resend label starts disabled and waits for the
        // countdown to end or for a failure.
        sendVCode();
        enableTextButton(false);
        enableApptbutton(false);
        // 60000 ms in total with a tick every 1000 ms; each tick puts the remaining count in the
        // label, and the end restores the plain text and enables resending.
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
        Intent intent = new Intent(this, CommonRegisterActivity.class);
        intent.putExtra("phone",number);
        // The code is forwarded unchecked; CommonRegisterActivity puts it into the register
        // request.
        intent.putExtra("vcode",edit_plus_vcode.getText());
        startActivity(intent);
    }

    @OnClick(R.id.text_resend_vcode)
    public void clickResendVCode() {
        // Disabling before the request prevents another tap until sendVCode's callback re-enables
        // the label or the countdown ends.
        enableTextButton(false);
        sendVCode();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before onCreate reached the timer's
        // construction.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * The same enabled-plus-color toggle that the Next button uses, applied to the resend label's
     * text color.
     */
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
        // Uses the register-code request; success keeps the label disabled and starts the
        // countdown, and failure re-enables it for an immediate retry.
        accountRequest.makeRegisterCodeRequest(number, new HomeKeepingRequest.SimpleCallback() {
            @Override
            public void onSucessed() {
                enableTextButton(false);
                time.start();
            }

            @Override
            public void onFailed() {
                enableTextButton(true);
            }
        });
    }
}
