/*
 * Final registration step. It takes the phone number and code passed in as extras, collects a user
 * name and a password, validates both and sends a register request. The button is enabled only
 * while both fields are non-empty, and every edit checks this again. The last submitted name and
 * password are kept in static fields, so a later instance of this screen starts with them filled
 * in, for example after a code error has closed it. On success a dialog leads to NewMainActivity;
 * other failures are shown in a dialog.
 */
package com.sybevio.sshmt.newadded.view.activity.account.zjgregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.request.AccountRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.activity.NewMainActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonRegisterActivity extends BaseActivity {
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    NaviBarBuilder navigationBarView;

    @Bind(R.id.edit_plus_name)
    EditTextPlus edit_plus_name;
    @Bind(R.id.edit_plus_psd)
    EditTextPlus edit_plus_psd;
    @Bind(R.id.btn_registernow)
    Button btn_registernow;
    /**
     * phone and vcode come from the previous screen's extras and are only forwarded into the
     * register request.
     */
    String phone;
    String vcode;
    AccountRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_register);
        phone = getIntent().getStringExtra("phone");
        vcode = getIntent().getStringExtra("vcode");
        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView().buildTitleText("最后一步");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These lines reassign the same views that ButterKnife just bound, this time through
        // findViewById.
        edit_plus_name = (EditTextPlus) bindView(R.id.edit_plus_name);
        edit_plus_psd = (EditTextPlus) bindView(R.id.edit_plus_psd);
        // Restores the values from the last submit attempt in this process, if there was one.
        if (NAME != null) {
            edit_plus_name.setText(NAME);
        }
        if (PSD != null) {
            edit_plus_psd.setText(PSD);
        }
        updateButtonStatus();
        btn_registernow = (Button) bindView(R.id.btn_registernow);

        request = new AccountRequest(this);
        // Both fields cap input at 20 characters, the same upper bound the format checks allow.
        edit_plus_name.setMaxLength(20);
        edit_plus_psd.setMaxLength(20);
        edit_plus_name.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonStatus();
            }
        });
        edit_plus_psd.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonStatus();
            }
        });
        btn_registernow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRegister();
            }
        });
        // The button starts enabled only when both fields are filled, prefilled or not.
        // Any edit re-evaluates it.
        updateButtonStatus();
    }
    /**
     * Hold the last name and password that passed validation and were submitted; because they are
     * static they outlive this activity instance and are read in onCreate.
     */
    private static String NAME;
    private static String PSD;

    private void updateButtonStatus() {
        // Compares the EditTextPlus text with the empty string, so whitespace-only input counts as
        // filled and is left for clickRegister's format checks to reject.
        if (edit_plus_name.getText().equals("") || edit_plus_psd.getText().equals("")) {
            enableApptbutton(false);
        } else {
            enableApptbutton(true);
        }
    }

    /**
     * Plain findViewById wrapper; callers cast the result to the expected view type.
     */
    public View bindView(int resId) {
        return findViewById(resId);
    }

    public void showProgress() {
        navigationBarView.showProgressBar();
    }

    public void dismissProgress() {
        navigationBarView.dismissProgressBar();
    }

    /**
     * Validates the name and then the password, stopping at the first failure with a tooltip on
     * that field; the request is built and sent only when both pass.
     */
    public void clickRegister() {
        AccountRequest.RegisterInfo info = new AccountRequest.RegisterInfo();
        if (edit_plus_name.getText().equals("")) {
            edit_plus_name.showTooltip("请输入用户名");
        } else {
            // \w matches ASCII letters, digits and underscore, and matches() requires the whole
            // text, so "user_01" passes while "ab1" (too short) and "user 01" (space) fail.
            Pattern pattern = Pattern.compile("\\w{6,20}");
            Matcher matcher = pattern.matcher(edit_plus_name.getText());
            if (!matcher.matches()) {
                edit_plus_name.showTooltip("请检查格式");
                return;
            } else {
                info.name = edit_plus_name.getText();
            }
            if (edit_plus_psd.getText().equals("")) {
                edit_plus_psd.showTooltip("请输入密码");
            } else {
                // Letters and digits only, 6 to 20 long; unlike the name, underscore is rejected
                // here, so "abc_123" fails.
                String passwordRegex = "^[A-Za-z0-9]{6,20}$";
                if (!Pattern.matches(passwordRegex, edit_plus_psd.getText())) {
                    edit_plus_psd.showTooltip("请检查格式");
                } else {
                    info.password = edit_plus_psd.getText();
                    info.phone = phone;
                    info.code = vcode;
                    showProgress();
                    // Saved before the request is sent, so the values persist whether it succeeds
                    // or fails.
                    NAME = info.name;
                    PSD = info.password;
                    // Disabled during the request to block a second submission; onFailed
                    // re-enables it, while success leaves it disabled until the dialog moves on.
                    enableApptbutton(false);
                    request.makeRegisterUserRequest(info, new AccountRequest.RegisterCallback() {
                        @Override
                        public void onSucess(String name) {
                            ViewUtils.showDialogMessage(CommonRegisterActivity.this, "注册成功", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With CLEAR_TOP, an existing NewMainActivity in the task is
                                    // brought forward and the activities above it are removed;
                                    // finish() also closes this screen.
                                    Intent intent = new Intent(CommonRegisterActivity.this, NewMainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFailed(String message) {
                            enableApptbutton(true);
                            // A message that mentions the verification code shows a toast and
                            // closes this screen, returning to the one that started it; any other
                            // message is shown in a dialog.
                            if (message.contains("验证码")) {
                                BaiduMapApplication.getInstance().showToastMessage("验证码不正确，请检查");
                                finish();
                            } else {
                                ViewUtils.showDialogMessage(CommonRegisterActivity.this, message);
                            }
                        }

                        @Override
                        public void onFinally() {
                            dismissProgress();
                        }
                    });
                }
            }
        }
    }

    /**
     * Switches the register button between enabled with its drawable background and disabled with
     * the disabled color; updateButtonStatus and the request in clickRegister drive it.
     */
    public void enableApptbutton(boolean isEnable) {
        if (!isEnable) {
            btn_registernow.setEnabled(false);
            btn_registernow.setBackgroundResource(R.color.color_button_disable);
        } else {
            btn_registernow.setEnabled(true);
            btn_registernow.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }
}
