/*
 * Screen that sends a verification code to the phone number passed in the intent, counts down
 * before allowing a resend, and checks the entered code before moving on to registration. onCreate
 * builds the views and the countdown, registers one listener on the controller and then sends the
 * first code through sendVCode as request 101. The Next tap sends request 102 with the phone and
 * the code. Results for both requests arrive in the same listener and are told apart by request
 * code, while waitingVCode tells the failure callback which of the two requests failed. A
 * successful check opens CommonRegisterActivity with the phone and the code.
 */
package com.sybevio.sshmt.newadded.view.activity.account.sshmtregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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

    /**
     * Countdown that drives the resend label; it is started only when a send succeeds and
     * cancelled in onDestroy.
     */
    TimerCount time;
    /**
     * True from sendVCode until the 101 result or a failure arrives; onFailed reads it to decide
     * whether to re-enable resend or Next.
     */
    boolean waitingVCode;
    NaviBarBuilder navigationBarView;
    String number;
    VCodeRegisterController controller;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_verfication_code);
        // The controller is created before ButterKnife binds the views, but its listener is
        // registered only near the end of onCreate, before the first send.
        controller = new VCodeRegisterController();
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
        // The phone extra is reused by both requests and forwarded to the next screen, so it is
        // kept in a field.
        number = getIntent().getStringExtra("phone");
        text_phonenumber.setText(number);
        // Next stays disabled until the watcher below sees at least one character.
        enableApptbutton(false);
        edit_plus_vcode.setInputType(2);
        // Input is capped at six characters.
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
                // Any non-empty text enables Next; the length is not checked, so a partial code
                // such as "12" can still be sent for checking.
                if (s.length()>0){
                    enableApptbutton(true);
                }else {
                    enableApptbutton(false);
                }
            }
        });
        // Resend stays disabled until the countdown's onFinished or a failed send. The countdown
        // starts only after a send result with code 1.
        enableTextButton(false);
        // Sixty seconds in ticks of one second; each tick puts the count in parentheses after the
        // resend text, and onFinished restores the plain text and re-enables resend.
        time = new TimerCount(60000, 1000, new TimerCount.NumberCallBack() {
            @Override
            public void onCount(String count) {
                text_resend_vcode.setText("重新发送("+count+")");
            }
            @Override
            public void onFinished() {
                text_resend_vcode.setText("重新发送");
                enableTextButton(true);
            }
        });
        // Each callback posts its work through runOnUiThread so the view updates run on the main
        // thread.
        controller.addListeners(new Controller.Listener<SimpleItem>() {
            @Override
            public void onSucess(int requestCode, SimpleItem result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The request code matches what was passed to controller.execute: 101 for
                        // sending a code, 102 for checking it.
                        switch (requestCode){
                          case 101:
                               // Cleared before the body code is examined, so any later failure is
                               // treated as a failed check.
                               waitingVCode = false;
                               switch (result.getBody().getCode()){
                               // Code 1 means the code was sent; resend stays disabled and the
                               // countdown runs until onFinished re-enables it.
                               case 1:
                                   enableTextButton(false);
                                   time.start();
                                   break;
                               // Codes 0, 2001 and 2002 each show a dialog whose button closes
                               // this screen; any other code falls through the inner switch with
                               // no visible change.
                               case 0:
                                   ViewUtils.showDialogMessage(VerficationCodeActivity.this
                                           , "发送失败，请稍后再试~"
                                           , new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   finish();
                                               }
                                           });
                                   break;
                               case 2001:
                                   ViewUtils.showDialogMessage(VerficationCodeActivity.this
                                           , "电话号码不存在"
                                           , new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   finish();
                                               }
                                           });
                                   break;
                               case 2002:
                                   ViewUtils.showDialogMessage(VerficationCodeActivity.this
                                           , "此号码今天获取验证码次数过多\n请明天再试吧~"
                                           , new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   finish();
                                               }
                                           });
                                   break;
                                }
                               break;
                           case 102:
                                // Next is re-enabled whatever the body code, so a wrong code can
                                // be corrected and checked again.
                                enableApptbutton(true);
                               switch (result.getBody().getCode()){
                                   case 1:
                                   Intent intent = new Intent(VerficationCodeActivity.this, CommonRegisterActivity.class);
                                   intent.putExtra("phone", number);
                                   // The entered code travels with the phone so the next screen
                                   // can submit both.
                                   intent.putExtra("vcode", edit_plus_vcode.getText());
                                   startActivity(intent);
                                   break;
                                 default:
                                       // Any code other than 1 shows the server's message and
                                       // keeps the user on this screen.
                                       ViewUtils.showDialogMessage(VerficationCodeActivity.this, result.getBody().getMessage());
                                   break;
                               }
                               break;
                       }
                    }
                });
            }

            // The overload without a request code is left empty; this screen reacts only to the
            // form that carries one.
            @Override
            public void onSucess(SimpleItem result) {

            }

            @Override
            public void onFailed(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed send offers resend at once; a failed check lets Next be tapped
                        // again. Either way the message is shown.
                        ViewUtils.showDialogMessage(VerficationCodeActivity.this, message);
                        if (waitingVCode) {
                            waitingVCode = false;
                            text_resend_vcode.setText("重新发送");
                            enableTextButton(true);
                        } else {
                            enableApptbutton(true);
                        }
                    }
                });
            }

            @Override
            public void onFinally() {

            }
        });
        // The first code is requested as soon as the screen opens, so no tap is needed for the
        // initial send.
        sendVCode();
    }
    /**
     * Next is disabled until the 102 result or a failure arrives, so repeated taps cannot send
     * duplicate checks.
     */
    @OnClick(R.id.btn_next)
    public void clickButtonNext() {
        enableApptbutton(false);
        // The phone and the entered code are packed into a map and turned into the request body by
        // Utils.getMessage.
        Map<String, String> map  = new HashMap<String, String>();
        map.put("phone", number);
        map.put("vcode", edit_plus_vcode.getText());
        controller.execute(102, Utils.getMessage(map));

    }
    @OnClick(R.id.text_resend_vcode)
    public void clickResendVCode(){
        sendVCode();
    }
    /**
     * Enabled state and text colour change together, so a disabled resend label also looks greyed
     * out.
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
     * Next swaps between a plain disabled colour and the normal button drawable along with its
     * enabled state.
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
     * Resend is disabled and waitingVCode is set before the request goes out, so a failure for
     * this send finds the flag true and re-enables resend.
     */
    public void sendVCode() {
        enableTextButton(false);
        waitingVCode = true;
        controller.execute(101, Utils.getMessage(number));
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown keeps onCount and onFinished from touching this screen's views
        // after it is destroyed.
        if (time != null)
            time.cancel();
        super.onDestroy();
    }



}
