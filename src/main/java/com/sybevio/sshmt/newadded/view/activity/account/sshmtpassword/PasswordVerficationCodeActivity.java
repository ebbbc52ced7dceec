/*
 * Second step of the password flow. It reads a phone number from the launching intent, asks for an
 * SMS code (request 101) as soon as it opens, and lets the user submit that code with the number
 * (request 102). Replies from VCodeRegisterController arrive through one listener and are moved
 * onto the UI thread, where the request code picks the branch. A countdown keeps the resend label
 * disabled after a code goes out, and waitingVCode lets a failure re-enable resend. A successful
 * 102 reply opens PasswordFinalActivity with the phone and the code.
 */
package com.sybevio.sshmt.newadded.view.activity.account.sshmtpassword;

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
import com.sybevio.sshmt.newadded.Utils;
import com.sybevio.sshmt.newadded.controllers.Controller;
import com.sybevio.sshmt.newadded.controllers.VCodeRegisterController;
import com.sybevio.sshmt.newadded.model.SimpleItem;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;
import com.sybevio.sshmt.newadded.view.viewcomponent.TimerCount;

import java.util.HashMap;
import java.util.Map;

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

    /**
     * Created at the end of onCreate, started only by a 101 reply with code 1, and cancelled in
     * onDestroy.
     */
    TimerCount time;

    /**
     * True from sendVCode until a 101 reply or a failure arrives. onFailed uses it to tell a
     * failed code request apart from a failed submit.
     */
    boolean waitingVCode;

    NaviBarBuilder navigationBarView;
    String number;

    VCodeRegisterController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_verfication_code);

        controller = new VCodeRegisterController();
        // Both request kinds share this listener, so each reply is dispatched on requestCode.
        controller.addListeners(new Controller.Listener<SimpleItem>() {
            @Override
            public void onSucess(final int requestCode, final SimpleItem result) {
                PasswordVerficationCodeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Code 1 means the SMS went out, so resend stays disabled and the
                        // countdown starts. Any other code shows the server's message and
                        // re-enables resend right away with the plain label.
                        if (requestCode == 101) {
                            waitingVCode = false;
                            switch (result.getBody().getCode()) {
                                case 1:
                                    enableTextButton(false);
                                    time.start();
                                    break;
                                default:
                                    ViewUtils.showDialogMessage(PasswordVerficationCodeActivity.this, result.getBody().getMessage());
                                    text_resend_vcode.setText("重新发送");
                                    enableTextButton(true);
                                    break;
                            }
                        }
                        // On code 1 the typed digits are passed on with the phone number. This
                        // screen is not finished, so it stays on the back stack.
                        if (requestCode == 102) {
                            if (result.getBody().getCode() == 1) {
                                Intent intent = new Intent(PasswordVerficationCodeActivity.this, PasswordFinalActivity.class);
                                intent.putExtra("phone", number);
                                intent.putExtra("vcode", edit_plus_vcode.getText());
                                startActivity(intent);
                            } else
                                ViewUtils.showDialogMessage(PasswordVerficationCodeActivity.this, result.getBody().getMessage());
                        }


                    }
                });
            }

            @Override
            public void onSucess(SimpleItem item) {

            }

            @Override
            public void onFailed(String error) {
                PasswordVerficationCodeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a pending 101 request is undone here. A failed 102 submit leaves
                        // the screen unchanged and shows no message.
                        if (waitingVCode) {
                            waitingVCode = false;
                            text_resend_vcode.setText("重新发送");
                            enableTextButton(true);
                        }
                    }
                });
            }

            @Override
            public void onFinally() {

            }
        });

        ButterKnife.bind(this);


        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).
                buildCenterView().buildTitleText("填写验证码");
        navi_container.addView(navigationBarView.build());

        // The back image simply closes this screen.
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        number = getIntent().getStringExtra("phone");

        text_phonenumber.setText(number);

        // Next stays disabled until the code field holds exactly six characters.
        enableApptbutton(false);
        // Numeric input with a six-character cap lines up with the length check in
        // afterTextChanged.
        edit_plus_vcode.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit_plus_vcode.setMaxLength(6);
        edit_plus_vcode.getEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Example: after typing 12345 the length is 5 and next stays disabled. The sixth
                // digit enables it, and deleting one disables it again.
                if (s.length() == 6)
                    enableApptbutton(true);
                else
                    enableApptbutton(false);
            }

        });

        // The first code is requested as soon as the screen opens, without any tap.
        sendVCode();

        enableTextButton(false);
        enableApptbutton(false);


        // Built with 60000 and 1000. onCount puts the number it receives inside the resend label,
        // and onFinished restores the plain label and enables resend.
        time = new TimerCount(60000, 1000, new TimerCount.NumberCallBack() {
            @Override
            public void onCount(String number) {
                text_resend_vcode.setText("重新发送(" + number + ")");
            }

            @Override
            public void onFinished() {
                text_resend_vcode.setText("重新发送");
                enableTextButton(true);
            }
        });
    }

    /**
     * Sends the phone and the typed code as request 102. The reply handler in onCreate decides
     * whether to move on.
     */
    @OnClick(R.id.btn_next)
    public void clickButtonNext() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", number);
        map.put("vcode", edit_plus_vcode.getText());
        controller.execute(102, Utils.getMessage(map));
    }

    @OnClick(R.id.text_resend_vcode)
    public void clickResendVCode() {
        sendVCode();
    }

    /**
     * Enabled state and text colour change together, so the label looks grey exactly while it
     * ignores taps.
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

    /**
     * The disabled state uses a flat colour background; the enabled state uses the login button
     * drawable.
     */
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
     * Resend is disabled before the request so another tap cannot send a second SMS while this one
     * is pending. Only the 101 reply, a failed request or the countdown's end enables it again.
     */
    public void sendVCode() {
        enableTextButton(false);
        waitingVCode = true;
        controller.execute(101, Utils.getMessage(number));
    }

    /**
     * time stays null only if onCreate did not reach its creation. Cancelling it ends the
     * countdown together with the screen.
     */
    @Override
    protected void onDestroy() {
        if (time != null)
            time.cancel();
        super.onDestroy();
    }
}
