/*
 * Screen that collects a phone number for a password reset and passes it on to
 * PasswordVerficationCodeActivity. A text watcher enables Next only when the field holds exactly
 * eleven characters, and the tap handler then requires the number to start with 1 followed by ten
 * digits before it starts the next screen with the phone as an extra. The field is prefilled from
 * the phone extra of the incoming intent.
 */
package com.sybevio.sshmt.newadded.view.activity.account.zjgpassword;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.request.AccountRequest;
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

    AccountRequest request;
    NaviBarBuilder navigationBarView;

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
        request = new AccountRequest(this);
        edit_plus_phone.setInputType(3);
        edit_plus_phone.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is tested here: ten or twelve characters disable Next, and
                // eleven characters of any kind enable it.
                if (s.toString().length() == 11)
                    enableComfirmButton(true);
                else
                    enableComfirmButton(false);

            }
        });
        String phone = getIntent().getStringExtra("phone");
        edit_plus_phone.setText(phone);

    }

    @OnClick(R.id.btn_next)
    public void clickNextButton() {
        // An empty field shows a prompt tooltip and the screen does not advance.
        if (edit_plus_phone.getText().equals("")) {
            edit_plus_phone.showTooltip("请输入手机号码");
        } else {
            // matches() tests the whole text, so "10000000000" passes while "20000000000", or
            // eleven characters that include a letter, show the format tooltip.
            Pattern pattern_phone = Pattern.compile("1[0-9]{10}");
            Matcher matcher_p = pattern_phone.matcher(edit_plus_phone.getText());
            if (!matcher_p.matches()) {
                edit_plus_phone.showTooltip("请检查号码格式");

            } else {
                // The next screen receives the phone as entered in the field, which may differ
                // from the one passed into this screen.
                Intent intent = new Intent(this, PasswordVerficationCodeActivity.class);
                intent.putExtra("phone", edit_plus_phone.getText());
                startActivity(intent);
            }
        }

    }

    /**
     * Enabled state and background change together, so a disabled Next also shows the disabled
     * colour.
     */
    private void enableComfirmButton(boolean isEnable) {
        if (!isEnable) {
            btn_next.setEnabled(false);
            btn_next.setBackgroundResource(R.color.color_button_disable);
        } else {
            btn_next.setEnabled(true);
            btn_next.setBackgroundResource(R.drawable.style_btn_bg_login);
        }

    }


}
