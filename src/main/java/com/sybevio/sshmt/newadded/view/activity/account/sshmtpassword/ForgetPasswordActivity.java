/*
 * First step of password reset: the screen takes a phone number and checks its format locally. It
 * then asks the server through a VCodeRegisterController whether the number is registered. The
 * controller's listener moves its handling to the UI thread with runOnUiThread. There, return code
 * 0 opens PasswordVerficationCodeActivity with the number, 1 reports the number as unregistered,
 * and any other code shows an error dialog that includes that code. The next button is enabled
 * only while the field holds 11 characters.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends BaseActivity {

    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.edit_plus_phone)
    EditTextPlus edit_plus_phone;

    @Bind(R.id.btn_next)
    Button btn_next;

    NaviBarBuilder navigationBarView;


    VCodeRegisterController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forget_password);
        ButterKnife.bind(this);

        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText("忘记密码");
        navi_container.addView(navigationBarView.build());

        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The listener is registered once and handles every reply from this controller. Only
        // replies tagged 103, the tag clickNextButton sends, are acted on.
        controller = new VCodeRegisterController();
        controller.addListeners(new Controller.Listener<SimpleItem>() {
            @Override
            public void onSucess(SimpleItem result) {

            }

            @Override
            public void onSucess(final int requestCode, final SimpleItem result) {
                ForgetPasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Replies with any other request code fall through without effect.
                        if (requestCode == 103) {
                            int returnCode = result.getBody().getCode();
                            switch (returnCode) {
                                case 0:
                                    Intent phoneintent = new Intent(ForgetPasswordActivity.this, PasswordVerficationCodeActivity.class);
                                    // The next screen receives the number under the same "phone"
                                    // key that this screen reads from its own intent.
                                    phoneintent.putExtra("phone", edit_plus_phone.getText());
                                    startActivity(phoneintent);
                                    break;

                                case 1:
                                    ViewUtils.showDialogMessage(ForgetPasswordActivity.this, "此号码尚未注册");
                                    break;
                                default:
                                    ViewUtils.showDialogMessage(ForgetPasswordActivity.this, "遇到其它错误" + "(" + result.getBody().getCode() + "),请联系管理员");
                                    break;
                            }
                        }
                    }
                });
            }

            // The failure and finally callbacks are empty, so a failed request shows nothing and
            // leaves the button as it was.
            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onFinally() {

            }
        });


        // Phone input type. The watcher below enables the next button only at exactly 11
        // characters, so 10 digits leaves it disabled.
        edit_plus_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        edit_plus_phone.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 11) {
                    enableComfirmButton(true);
                } else {
                    enableComfirmButton(false);
                }
            }
        });

        // Pre-fills the field with the number handed over by the previous screen, if one was
        // passed.
        String phone = getIntent().getStringExtra("phone");
        edit_plus_phone.setText(phone);


    }

    @OnClick(R.id.btn_next)
    public void clickNextButton() {
        // An empty field gets its own tooltip before the pattern check runs.
        if (edit_plus_phone.getText().equals("")) {
            edit_plus_phone.showTooltip("请输入手机号码");
            return;
        }

        // matches() requires the whole text to fit: a 1 followed by exactly ten digits.
        // "10000000000" passes, while "20000000000" or a 12-digit string fails with a tooltip and
        // no request.
        Pattern pattern_phone = Pattern.compile("1[0-9]{10}");
        Matcher matcher_p = pattern_phone.matcher(edit_plus_phone.getText());
        if (!matcher_p.matches()) {
            edit_plus_phone.showTooltip("请检查号码格式");
            return;
        }

        // 103 is the request code the listener filters on. The number goes through
        // Utils.getMessage before it is sent.
        controller.execute(103, Utils.getMessage(edit_plus_phone.getText()));

    }


    /**
     * The enabled flag and the background always change together, so the button never looks active
     * while it is disabled.
     */
    private void enableComfirmButton(boolean isEnable) {

        if (isEnable == false) {
            btn_next.setEnabled(false);
            btn_next.setBackgroundResource(R.color.color_button_disable);

        } else {
            btn_next.setEnabled(true);
            btn_next.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }
}
