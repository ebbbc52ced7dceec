/*
 * Final registration step. It takes the phone number from the launching intent, collects a user
 * name and password, checks both formats locally, and sends them as request 104 through
 * VCodeRegisterController. Text watchers on both fields keep the register button active only while
 * neither field is empty. While a request is pending, the navigation bar shows a progress bar and
 * the button is disabled. The controller's listener moves replies onto the UI thread, where a
 * code-1 reply leads to NewMainActivity.
 */
package com.sybevio.sshmt.newadded.view.activity.account.sshmtregister;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonRegisterActivity extends BaseActivity {

    @Bind(R.id.navi_container)
    FrameLayout navi_container;

    @Bind(R.id.edit_plus_name)
    EditTextPlus edit_plus_name;

    @Bind(R.id.edit_plus_psd)
    EditTextPlus edit_plus_psd;

    @Bind(R.id.btn_registernow)
    Button btn_registernow;
    NaviBarBuilder navigationBarView;

    String phone, vcode;
    VCodeRegisterController controller;

    /**
     * These are static, so a value outlives any one instance of this screen. onCreate copies a
     * non-null value into the matching field.
     */
    private static String NAME = null;
    private static String PSD = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_register);
        // The extras are read before the views are bound. phone is later sent with the
        // registration.
        phone = getIntent().getStringExtra("phone");
        vcode = getIntent().getStringExtra("vcode");
        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).
                buildCenterView().buildTitleText("最后一步");
        navi_container.addView(navigationBarView.build());

        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edit_plus_name = (EditTextPlus) bindView(R.id.edit_plus_name);
        edit_plus_psd = (EditTextPlus) bindView(R.id.edit_plus_psd);
        if (NAME != null)
            edit_plus_name.setText(NAME);
        if (PSD != null)
            edit_plus_psd.setText(PSD);
        // btn_registernow was already assigned by ButterKnife.bind, so the button state can be set
        // here before the line below fetches the view again by id.
        updateButtonStatus();


        btn_registernow = (Button) bindView(R.id.btn_registernow);

        controller = new VCodeRegisterController();


        // Twenty matches the upper bound of both format checks in clickRegister.
        edit_plus_name.setMaxLength(20);
        edit_plus_psd.setMaxLength(20);
        // A change in either field rechecks both, so the button follows the pair.
        edit_plus_name.getEditText().addTextChangedListener(new TextWatcher() {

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
                updateButtonStatus();
            }

        });


        edit_plus_psd.getEditText().addTextChangedListener(new TextWatcher() {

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

                updateButtonStatus();

            }

        });

        btn_registernow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRegister();
            }
        });

        // This overrides the state updateButtonStatus set above. The button therefore starts
        // disabled even when the fields were prefilled, until the next edit.
        enableApptbutton(false);

        controller.addListeners(new Controller.Listener<SimpleItem>() {
            @Override
            public void onSucess(final int requestCode, final SimpleItem result) {
                CommonRegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Code 0 shows the server message. Code 1 shows a success dialog whose tap
                        // returns to NewMainActivity. Any other code is shown with the message,
                        // for example "3 - message". The button is not re-enabled here; it comes
                        // back on the next edit of either field.
                        if (requestCode == 104) {
                            dismissProgress();
                            switch (result.getBody().getCode()) {
                                case 0:
                                    ViewUtils.showDialogMessage(CommonRegisterActivity.this, result.getBody().getMessage());
                                    break;
                                case 1:
                                    ViewUtils.showDialogMessage(CommonRegisterActivity.this, "注册成功~", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            Intent intent = new Intent(CommonRegisterActivity.this, NewMainActivity.class);
                                            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above
                                            // an existing NewMainActivity in the task, and finish
                                            // also closes this screen.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    break;
                                default:
                                    ViewUtils.showDialogMessage(CommonRegisterActivity.this, result.getBody().getCode() + " - " + result.getBody().getMessage());
                                    break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onSucess(SimpleItem item) {

            }

            // A failure undoes what clickRegister did: the progress bar is hidden and the button
            // state is recomputed from the fields before the error text is shown.
            @Override
            public void onFailed(String error) {
                final String message = error;
                CommonRegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        updateButtonStatus();
                        ViewUtils.showDialogMessage(CommonRegisterActivity.this, message);
                    }
                });

            }

            @Override
            public void onFinally() {

            }
        });
    }

    /**
     * Only emptiness is checked here; formats are checked when register is tapped.
     */
    private void updateButtonStatus() {
        if (edit_plus_name.getText().equals("") || edit_plus_psd.getText().equals(""))
            enableApptbutton(false);
        else
            enableApptbutton(true);
    }


    public View bindView(int R_id) {
        return findViewById(R_id);
    }

    public void showProgress() {
        navigationBarView.showProgressBar();
    }

    public void dismissProgress() {
        navigationBarView.dismissProgressBar();
    }

    /**
     * The checks run in order and stop at the first problem, which is shown as a tooltip on that
     * field: empty name, bad name format, empty password, bad password format.
     */
    public void clickRegister() {

        if (edit_plus_name.getText().equals("")) {
            edit_plus_name.showTooltip("请输入用户名");
        } else {
            // matches requires the whole name to be 6 to 20 word characters (letters, digits or
            // underscore). For example, user_01 passes, ab fails on length, and a-b-c-d fails on
            // the hyphens.
            Pattern pattern = Pattern.compile("\\w{6,20}");
            Matcher matcher = pattern.matcher(edit_plus_name.getText());
            if (!matcher.matches()) {
                edit_plus_name.showTooltip("请检查格式");
            } else if (edit_plus_psd.getText().equals(""))
                edit_plus_psd.showTooltip("请输入密码");
            else {
                // The password allows only ASCII letters and digits, 6 to 20 of them. Unlike the
                // name, an underscore fails here: abc123 passes but abc_123 does not.
                String regex = "^[A-Za-z0-9]{6,20}$";
                if (!Pattern.matches(regex, edit_plus_psd.getText())) {
                    edit_plus_psd.showTooltip("请检查格式");

                } else {
                    // The progress bar shows and the button disables before sending, so a second
                    // tap cannot send again while this request is pending. onFailed reverses both.
                    showProgress();
                    enableApptbutton(false);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("phone", phone);
                    map.put("psd", edit_plus_psd.getText());
                    map.put("name", edit_plus_name.getText());
                    controller.execute(104, Utils.getMessage(map));
                }
            }
        }
    }

    /**
     * Same switch as on the verification screen: a flat colour when disabled and the login
     * drawable when enabled.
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
