/*
 * Final step of the password reset: the user types a new password, which is sent with the phone
 * and verification code that arrived in the intent. Submit is enabled whenever the field is
 * non-empty, and clickRegister requires six to twenty letters or digits before calling
 * AccountRequest.makeChangePsdSubmitRequest. On success a dialog leads back to NewMainActivity
 * with the screens above it cleared; on failure the message is shown and the button state is
 * recomputed. The static PSD holds the last submitted password and refills the field when this
 * screen is created again in the same process.
 */
package com.sybevio.sshmt.newadded.view.activity.account.zjgpassword;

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
import com.sybevio.sshmt.newadded.domain.request.AccountRequest;
import com.sybevio.sshmt.newadded.domain.request.SimpleTextCallBack;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.activity.NewMainActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

import java.util.regex.Pattern;

public class PasswordFinalActivity extends BaseActivity {
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.text_userid)
    TextView text_userid;
    @Bind(R.id.edit_plus_psd)
    EditTextPlus edit_plus_psd;
    @Bind(R.id.btn_registernow)
    Button btn_registernow;
    String phone;
    String vcode;

    AccountRequest request;
    NaviBarBuilder navigationBarView;
    /**
     * Static, so the value outlives this activity and is shared by every instance in the process;
     * it is written only when a submission is sent.
     */
    private static String PSD = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_password_final);
        ButterKnife.bind(this);
        // Both extras are kept in fields because the submit request needs them later.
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
        // Restores the password from the last submission, if there was one, before the button
        // state is computed.
        if (PSD != null) {
            edit_plus_psd.setText(PSD);
        }
        updateButtonStatus();
        request = new AccountRequest(this);
        // The cap of 20 matches the upper bound of the password pattern in clickRegister.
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
        // The listener is set by hand because the binder wires no click method for this button.
        btn_registernow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRegister();
            }
        });
        updateButtonStatus();
    }

    private void updateButtonStatus() {
        // Only emptiness decides the button state; the format is checked on tap.
        if (edit_plus_psd.getText().equals("")) {
            enableApptbutton(false);
        } else {
            enableApptbutton(true);
        }
    }

    /**
     * Progress is shown inside the navigation bar.
     */
    public void showProgress() {
        navigationBarView.showProgressBar();
    }

    public void dismissProgress() {
        navigationBarView.dismissProgressBar();
    }

    public void clickRegister() {
        if (edit_plus_psd.getText().equals("")) {
            edit_plus_psd.showTooltip("请输入密码");
        } else {
            //6到20位，数字或字母
            String passwordRegex = "^[A-Za-z0-9]{6,20}$";
            if (!Pattern.matches(passwordRegex, edit_plus_psd.getText())) {
                edit_plus_psd.showTooltip("请检查格式");
            } else {
                showProgress();
                // Stored before the request is sent, so the value is remembered whether the
                // submission succeeds or fails.
                PSD = edit_plus_psd.getText();
                // Submit stays disabled until a callback arrives, so repeated taps cannot send
                // duplicate requests.
                enableApptbutton(false);
                request.makeChangePsdSubmitRequest(phone, vcode, edit_plus_psd.getText(), new SimpleTextCallBack() {


                    @Override
                    public void onSucess() {

                        dismissProgress();
                        enableApptbutton(true);
                        ViewUtils.showDialogMessage(PasswordFinalActivity.this, "密码修改成功", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PasswordFinalActivity.this, NewMainActivity.class);
                                // With CLEAR_TOP, an existing NewMainActivity in the back stack is
                                // brought forward and the screens above it are finished; finish()
                                // then closes this one.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onFailed(String message) {
                        // The message dialog appears first, then the progress bar is hidden.
                        ViewUtils.showDialogMessage(PasswordFinalActivity.this, message);
                        dismissProgress();
                        // The button state is recomputed from the field, so it stays enabled only
                        // if text is still present.
                        updateButtonStatus();
                    }
                });

            }
        }

    }
    /**
     * Enabled state and background change together, as on the other account screens.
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
