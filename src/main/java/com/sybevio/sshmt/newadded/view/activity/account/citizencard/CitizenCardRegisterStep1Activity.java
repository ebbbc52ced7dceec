/*
 * First screen of citizen-card registration: it shows the card number and holder name passed in
 * the launch intent, prefills the card's mobile number and lets the user confirm it. The next
 * button is enabled only while the phone field holds exactly 11 characters. Clicking it validates
 * the number and sends a registration request, and the failure message decides what happens next.
 * After a failure the flow continues to CitizenVerficationCodeActivity with the phone and card
 * info: directly for most failures, or from a dialog when the number is already registered.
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
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CitizenCardRegisterStep1Activity extends BaseActivity {
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.text_citizen_card_id)
    TextView text_citizen_card_id;
    @Bind(R.id.text_citizen_card_name)
    TextView text_citizen_card_name;
    @Bind(R.id.edit_plus_phone)
    EditTextPlus edit_plus_phone;
    @Bind(R.id.btn_next)
    Button btn_next;
    NaviBarBuilder navigationBarView;
    AccountRequest request;
    /**
     * Card data from the "citizencardinfo" extra, forwarded to the next screen. It must be
     * present, since onCreate reads its number, name and mobile without a null check.
     */
    CitizenCardInfo citizenCardInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_citizen_card_register_info);
        citizenCardInfo= (CitizenCardInfo) getIntent().getSerializableExtra("citizencardinfo");
        // Binding comes after setContentView because the binder looks the ids up in the inflated
        // layout.
        ButterKnife.bind(this);
        navigationBarView=new NaviBarBuilder(getApplicationContext());
        navigationBarView
                .buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView().buildTitleText("验证手机号码");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_citizen_card_id.setText(citizenCardInfo.getCardnum());
        text_citizen_card_name.setText(citizenCardInfo.getName());
        request=new AccountRequest(this);
        edit_plus_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        // Length alone drives the button state. For example, 10 characters leaves it disabled and
        // 11 enables it; the format is only checked on click.
        edit_plus_phone.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length()==11){
                    enableComfirmButton(true);
                }
                else {
                    enableComfirmButton(false);
                }

            }
        });
        // Set after the watcher is attached, so that a prefilled number goes through the same
        // length check as typed input.
        edit_plus_phone.setText(citizenCardInfo.getMobile());

    }

    @OnClick(R.id.btn_next)
    public void clickNextButton() {
        // An empty field gets its own tooltip before the format check runs.
        if (edit_plus_phone.getText().equals("")) {
            edit_plus_phone.showTooltip("请输入手机号码");
        } else {
            // Whole-string match for 11 digits starting with 1: 13800000000 passes, while
            // 23800000000 and the 10-digit 1380000000 both fail.
            Pattern pattern_phone = Pattern.compile("1[0-9]{10}");
            Matcher matcher_p = pattern_phone.matcher(edit_plus_phone.getText());
            if (!matcher_p.matches()) {
                edit_plus_phone.showTooltip("请检查号码格式");
            } else {
                // Dummy registration request; the failure message tells whether the phone is already registered.
                AccountRequest.RegisterInfo info = new AccountRequest.RegisterInfo();
                info.password="18888888880";
                info.code="";
                info.phone=edit_plus_phone.getText();
                info.name="18888888888";
                // The button stays disabled while the request is out. Only the duplicate branch
                // re-enables it; otherwise it comes back when the phone text changes.
                enableComfirmButton(false);
                request.makeRegisterUserRequest(info, new AccountRequest.RegisterCallback() {
                    @Override
                    public void onSucess(String name) {

                    }

                    @Override
                    public void onFailed(String message) {

                        // A failure message containing this marker means the phone is already
                        // registered. The dialog's action opens the same verification screen with
                        // the same extras.
                        if(message.contains("重复")){
                            enableComfirmButton(true);
                            ViewUtils.showDialogMessage(CitizenCardRegisterStep1Activity.this, "手机号已被注册", "找回密码", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(CitizenCardRegisterStep1Activity.this, CitizenVerficationCodeActivity.class);
                                    intent.putExtra("phone",edit_plus_phone.getText());
                                    intent.putExtra("citizencardinfo",citizenCardInfo);
                                    startActivity(intent);
                                }
                            });
                        }
                        else {
                            // Any other failure is treated as the phone being free, so the flow
                            // goes straight to code verification.
                            Intent intent=new Intent(CitizenCardRegisterStep1Activity.this, CitizenVerficationCodeActivity.class);
                            intent.putExtra("phone",edit_plus_phone.getText());
                            intent.putExtra("citizencardinfo",citizenCardInfo);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFinally() {

                    }
                });
            }
        }
    }



    /**
     * Keeps clickability and background in step: the disabled state uses the disabled color, the
     * enabled state the login button drawable.
     */
    private void enableComfirmButton(boolean isEnable){
        if(isEnable==false){
            btn_next.setEnabled(false);
            btn_next.setBackgroundResource(R.color.color_button_disable);
        }
        else {
            btn_next.setEnabled(true);
            btn_next.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }
}
