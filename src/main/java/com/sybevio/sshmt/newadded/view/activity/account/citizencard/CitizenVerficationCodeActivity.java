/*
 * Second step of citizen-card registration: the screen shows the phone number it was given and
 * requests an SMS code for that number as soon as it opens. It then checks the code the user types
 * before opening the final registration screen with the phone, the code and the card info. A
 * 60-second TimerCount is started only when a code request succeeds. While it runs, the resend
 * link stays disabled and shows the remaining time, and when it ends the link is enabled again.
 * The next button is usable only while the field holds exactly six characters.
 */
package com.sybevio.sshmt.newadded.view.activity.account.citizencard;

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
import com.sybevio.sshmt.home.po.CitizenCardInfo;
import com.sybevio.sshmt.newadded.domain.request.AccountRequest;
import com.sybevio.sshmt.newadded.domain.request.SimpleTextCallBack;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;
import com.sybevio.sshmt.newadded.view.viewcomponent.TimerCount;

public class CitizenVerficationCodeActivity extends BaseActivity {

    @Bind(R.id.navi_container)
    FrameLayout navi_container;


    NaviBarBuilder navigationBarView;


    AccountRequest accountRequest;


    @Bind(R.id.text_phonenumber)
    TextView text_phonenumber;
    @Bind(R.id.edit_plus_vcode)
    EditTextPlus edit_plus_vcode;
    @Bind(R.id.text_resend_vcode)
    TextView text_resend_vcode;
    @Bind(R.id.btn_next)
    Button btn_next;

    String number;
    CitizenCardInfo citizenCardInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_verfication_code);
        // accountRequest must exist before sendVCode and clickButtonNext run, since both go
        // through it.
        accountRequest = new AccountRequest(this);
        // Binding must follow setContentView, because the views are looked up in the layout
        // inflated there.
        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText("填写验证码");
        navi_container.addView(navigationBarView.build());

        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // number is reused for the code request, the code check and the next screen's intent.
        number = getIntent().getStringExtra("phone");
        citizenCardInfo = (CitizenCardInfo) getIntent().getSerializableExtra("citizencardinfo");
        text_phonenumber.setText(number);


        // The button starts disabled because the field starts empty. The watcher below switches it
        // as the length reaches or leaves 6.
        enableApptbutton(false);
        edit_plus_vcode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Together with the numeric input type, this caps entry at six digits, the exact length
        // the watcher requires.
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
                if (s.length() == 6) {
                    enableApptbutton(true);
                } else {
                    enableApptbutton(false);
                }
            }
        });


        // The first code request goes out as soon as the screen opens. From here the resend link
        // stays disabled until the request fails or the countdown finishes.
        sendVCode();

        enableTextButton(false);
        enableApptbutton(false);
        // 60000 ms in total with a 1000 ms tick. onCount receives the remaining time as a string,
        // which is shown in parentheses after the resend label. onFinished restores the plain
        // label and enables the link again.
        time = new TimerCount(60000, 1000, new TimerCount.NumberCallBack() {
            @Override
            public void onCount(String timeLeft) {
                text_resend_vcode.setText("重新发送" + "(" + timeLeft + ")");
            }

            @Override
            public void onFinished() {
                text_resend_vcode.setText("重新发送");
                enableTextButton(true);
            }
        });
    }


    TimerCount time;

    /**
     * Sends the number and the typed code for checking, with the progress bar shown until
     * onFinally hides it. Only onSucess opens CitizenRegisterFinalActivity, passing the same code
     * on. A wrong code or any other failure shows a dialog and keeps the user on this screen.
     */
    @OnClick(R.id.btn_next)
    public void clickButtonNext() {

        navigationBarView.showProgressBar();
        accountRequest.makeCitizenCardRegisterCheckCodeRequest(number, edit_plus_vcode.getText(), new AccountRequest.CitizenSimInfoTextCallBack() {
            @Override
            public void onSucess() {
                Intent intent = new Intent(CitizenVerficationCodeActivity.this, CitizenRegisterFinalActivity.class);
                intent.putExtra("phone", number);
                intent.putExtra("vcode", edit_plus_vcode.getText());
                intent.putExtra("citizencardinfo", citizenCardInfo);
                startActivity(intent);
            }

            @Override
            public void onErrorVCode() {
                ViewUtils.showDialogMessage(CitizenVerficationCodeActivity.this, "验证码不正确");

            }

            @Override
            public void onFailed(String message) {
                ViewUtils.showDialogMessage(CitizenVerficationCodeActivity.this, message);
            }

            @Override
            public void onFinally() {
                navigationBarView.dismissProgressBar();
            }
        });
    }

    /**
     * The link is disabled before the new request, so it cannot be tapped again while the request
     * is pending. Success restarts the countdown, and failure enables the link again.
     */
    @OnClick(R.id.text_resend_vcode)
    public void clickResendVCode() {
        enableTextButton(false);
        sendVCode();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before onCreate reached the timer's
        // assignment.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * The enabled flag and the text color always change together, so the link never looks tappable
     * while it is disabled.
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

    /**
     * On success, the 60-second countdown is started and the link is kept disabled. On failure,
     * only the link is enabled again so the user can retry; no message is shown.
     */
    public void sendVCode() {
        accountRequest.makeCitizenCardRegisterCodeRequest(number, new SimpleTextCallBack() {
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
