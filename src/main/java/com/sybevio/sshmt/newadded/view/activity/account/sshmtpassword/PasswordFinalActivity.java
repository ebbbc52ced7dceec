/*
 * Last step of password reset: the screen shows the phone number it was given, takes a new
 * password, and sends telephone, password and a matching confirm value as request 105 through a
 * VCodeRegisterController. The button is disabled while a request is pending and is otherwise
 * enabled when the field is non-empty. The listener runs on the UI thread through runOnUiThread.
 * Body code 1 shows a success dialog whose tap returns to NewMainActivity. Other codes show the
 * server's message. onFailed shows its message when one is given. The static PSD keeps the last
 * submitted password and refills the field when the screen is created again.
 */
package com.sybevio.sshmt.newadded.view.activity.account.sshmtpassword;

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

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.Utils;
import com.sybevio.sshmt.newadded.controllers.Controller;
import com.sybevio.sshmt.newadded.controllers.VCodeRegisterController;
import com.sybevio.sshmt.newadded.model.SimpleItem;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.activity.NewMainActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PasswordFinalActivity extends BaseActivity {

    @Bind(R.id.navi_container)
    FrameLayout navi_container;

    NaviBarBuilder navigationBarView;

    @Bind(R.id.text_userid)
    TextView text_userid;
    @Bind(R.id.edit_plus_psd)
    EditTextPlus edit_plus_psd;
    @Bind(R.id.btn_registernow)
    Button btn_registernow;


    VCodeRegisterController controller;

    String phone;
    String vcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_password_final);
        ButterKnife.bind(this);


        // phone is both displayed as the user id and sent as the telephone value.
        phone = getIntent().getStringExtra("phone");
        text_userid.setText(phone);
        vcode = getIntent().getStringExtra("vcode");


        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText("新密码");
        navi_container.addView(navigationBarView.build());

        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // PSD is static, so it outlives this activity instance. A password submitted from an
        // earlier instance refills the field here.
        if (PSD != null) {
            edit_plus_psd.setText(PSD);
        }
        updateButtonStatus();
        controller = new VCodeRegisterController();

        // 20 matches the upper bound of the format check in clickRegister.
        edit_plus_psd.setMaxLength(20);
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

        // clickRegister runs its own empty and format checks, so the button's enabled state is not
        // the only guard.
        btn_registernow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickRegister();

            }
        });

        // The button starts enabled only when the field is filled, refilled from PSD or not. The
        // watcher re-evaluates it on every edit.
        updateButtonStatus();


        // Only replies tagged 105, the tag clickRegister sends, are acted on.
        controller.addListeners(new Controller.Listener<SimpleItem>() {
            @Override
            public void onSucess(SimpleItem result) {

            }

            @Override
            public void onSucess(final int requestCode, final SimpleItem result) {
                PasswordFinalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (requestCode == 105) {
                            // Here code 1 means success, unlike the forgot-password check, where 0
                            // is the success value.
                            if (result.getBody().getCode() == 1) {
                                dismissProgress();
                                enableApptbutton(true);
                                ViewUtils.showDialogMessage(PasswordFinalActivity.this, "密码修改成功", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PasswordFinalActivity.this, NewMainActivity.class);
                                        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
                                        // existing NewMainActivity in the task. finish() also ends
                                        // this screen.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else {
                                // On failure the button is enabled again, so the user can retry.
                                ViewUtils.showDialogMessage(PasswordFinalActivity.this, result.getBody().getMessage());
                                dismissProgress();
                                updateButtonStatus();
                            }

                        }
                    }
                });
            }

            @Override
            public void onFailed(final String message) {
                PasswordFinalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress bar is hidden and the button enabled again before any
                        // dialog appears. A null message shows no dialog at all.
                        dismissProgress();
                        enableApptbutton(true);
                        if (message != null) {
                            ViewUtils.showDialogMessage(PasswordFinalActivity.this, message);
                        }
                    }
                });
            }

            @Override
            public void onFinally() {

            }
        });


    }

    /**
     * Shared by every instance: it is written just before each submit and read in onCreate.
     */
    private static String PSD;

    /**
     * An empty field disables the button. Any other text, even a password that is too short,
     * enables it and leaves the format check to clickRegister.
     */
    private void updateButtonStatus() {
        if (edit_plus_psd.getText().equals("")) {
            enableApptbutton(false);
        } else {
            enableApptbutton(true);
        }


    }

    public void showProgress() {
        navigationBarView.showProgressBar();
    }

    public void dismissProgress() {
        navigationBarView.dismissProgressBar();
    }

    /**
     * Validates the field, then submits it. An empty field and a field that fails the format each
     * get a tooltip and send no request.
     */
    public void clickRegister() {
        if (edit_plus_psd.getText().equals("")) {
            edit_plus_psd.showTooltip("请输入密码");
            return;
        }

        // Only 6 to 20 ASCII letters or digits pass. "abc123" is accepted, while "abc12" (five
        // characters) and "abc 123" (contains a space) are rejected.
        String passwordRegex = "^[A-Za-z0-9]{6,20}$";
        if (!Pattern.matches(passwordRegex, edit_plus_psd.getText())) {
            edit_plus_psd.showTooltip("请检查格式");
            return;
        }


        // Showing progress and disabling the button before sending stops a second tap from
        // submitting again while waiting. Each listener outcome undoes both.
        showProgress();
        PSD = edit_plus_psd.getText();
        enableApptbutton(false);

        Map<String, String> maps = new HashMap<>();
        maps.put("telephone", phone);
        maps.put("password", edit_plus_psd.getText());
        // The same text is sent as both password and confirm, since this screen has only one
        // password field.
        maps.put("confirm", edit_plus_psd.getText());
        controller.execute(105, Utils.getMessage(maps));

    }

    /**
     * The enabled flag and the background always change together, so the button never looks active
     * while it is disabled.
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
