/*
 * Last registration step: the user picks a username and password, which are validated and sent
 * together with the phone number, verification code and citizen card number carried in from
 * earlier screens. The register button is enabled only while both fields are non-empty, and this
 * is re-checked after every edit. The entered name and password are kept in static fields, so a
 * later instance of this screen in the same process prefills them. On success a dialog leads to
 * LoginActivity; on failure the message is shown. The navigation bar's progress indicator is shown
 * during the request.
 */
package com.sybevio.sshmt.newadded.view.activity.account.citizencard;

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
import com.sybevio.sshmt.home.po.CitizenCardInfo;
import com.sybevio.sshmt.newadded.domain.request.AccountRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.activity.account.LoginActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CitizenRegisterFinalActivity extends BaseActivity {
    /**
     * These are static, so the values outlive this activity instance. They are written just before
     * each register request, whether it later succeeds or fails.
     */
    private static String NAME, PSD;
    NaviBarBuilder navigationBarView;
    /**
     * phone and vcode come from intent extras and are sent unchanged as the request's phone and
     * code.
     */
    String phone;
    String vcode;
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.edit_plus_name)
    EditTextPlus edit_plus_name;
    @Bind(R.id.edit_plus_psd)
    EditTextPlus edit_plus_psd;
    @Bind(R.id.btn_registernow)
    Button btn_registernow;

    AccountRequest request;

    CitizenCardInfo citizenCardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_register);
        phone = getIntent().getStringExtra("phone");
        vcode = getIntent().getStringExtra("vcode");
        // Must be present, because clickRegister reads its card number without a null check.
        citizenCardInfo = (CitizenCardInfo) getIntent().getSerializableExtra("citizencardinfo");
        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView
                .buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView().buildTitleText("最后一步");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_plus_name = (EditTextPlus) bindView(R.id.edit_plus_name);
        edit_plus_psd = (EditTextPlus) bindView(R.id.edit_plus_psd);
        if (NAME != null) {
            edit_plus_name.setText(NAME);
        }
        if (PSD != null) {
            edit_plus_psd.setText(PSD);
        }
        // Runs once after the prefill so that restored values can enable the button before any
        // edit. btn_registernow is already set by the binder at this point.
        updateButtonStatus();
        btn_registernow = (Button) bindView(R.id.btn_registernow);
        request = new AccountRequest(this);
        // Caps input at 20 characters, the upper bound that both format checks in clickRegister
        // accept.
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

    private void updateButtonStatus() {
        // Only emptiness is checked here; format is left to clickRegister. For example, a
        // 3-character name still enables the button.
        if (edit_plus_name.getText().equals("") || edit_plus_psd.getText().equals("")) {
            enableApptbutton(false);
        } else {
            enableApptbutton(true);
        }
    }


    public View bindView(int resId) {
        return findViewById(resId);
    }

    public void showProgress() {
        navigationBarView.showProgressBar();
    }

    public void dismissProgress() {
        navigationBarView.dismissProgressBar();
    }

    public void clickRegister() {
        AccountRequest.RegisterInfo info=new AccountRequest.RegisterInfo();
        // Checks run in this order: name empty, name format, password empty, password format. The
        // first failure shows a tooltip on its field, and nothing is sent.
        if (edit_plus_name.getText().equals("")) {
            edit_plus_name.showTooltip("请输入用户名");
        } else {
            // \w allows letters, digits and underscore, 6 to 20 of them across the whole string:
            // user_01 passes, abc fails.
            Pattern pattern= Pattern.compile("\\w{6,20}");
            Matcher matcher=pattern.matcher(edit_plus_name.getText());
            if(!matcher.matches()){
                edit_plus_name.showTooltip("请检查格式");
            }
            else {
                info.name=edit_plus_name.getText();
                if (edit_plus_psd.getText().equals("")) {
                    edit_plus_psd.showTooltip("请输入密码");
                } else {
                    // Unlike the name, the password may hold only ASCII letters and digits: pass12
                    // passes, while pass_1 fails on the underscore.
                    String passwordRegex="^[A-Za-z0-9]{6,20}$";
                    if(!Pattern.matches(passwordRegex,edit_plus_psd.getText())){
                        edit_plus_psd.showTooltip("请检查格式");
                    }
                    else {
                        info.password=edit_plus_psd.getText();
                        info.phone=phone;
                        info.code=vcode;
                        info.citizenCardId=citizenCardInfo.getCardnum();

                        // Progress is shown before sending and hidden in onFinally.
                        showProgress();
                        NAME=info.name;
                        PSD=info.password;
                        request.makeCitizenRegisterUserRequest(info, new AccountRequest.RegisterCallback() {
                            @Override
                            public void onSucess(String name) {
                                ViewUtils.showDialogMessage(CitizenRegisterFinalActivity.this, name + "注册成功", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(CitizenRegisterFinalActivity.this, LoginActivity.class);
                                        // CLEAR_TOP removes any activities above an existing
                                        // LoginActivity in the task, so back no longer returns
                                        // into registration; finish also closes this screen.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();

                                    }
                                });

                            }

                            @Override
                            public void onFailed(String message) {
                                // The failure message is shown as is, and the fields keep their
                                // values for another try.
                                ViewUtils.showDialogMessage(CitizenRegisterFinalActivity.this, message);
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
    }


    /**
     * Keeps clickability and background in step: the disabled state shows the disabled color, the
     * enabled state the login button drawable.
     */
    public void enableApptbutton(boolean isEnable) {
        if (isEnable == false) {
            btn_registernow.setEnabled(false);
            btn_registernow.setBackgroundResource(R.color.color_button_disable);
        } else {
            btn_registernow.setEnabled(true);
            btn_registernow.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }
}
