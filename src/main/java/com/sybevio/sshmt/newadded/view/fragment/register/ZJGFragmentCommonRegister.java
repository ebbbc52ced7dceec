/*
 * Collects an 11-digit mobile number and sends a registration request for it through
 * AccountRequest, then uses the result to route the user to the verification-code screen. The
 * input wiring matches FragmentCommonRegister: the next button is enabled only at exactly 11
 * characters, and the pattern check runs on click. Only the failure callback branches. An error
 * containing "重复" is treated as an already-registered number and shows a dialog; any other error
 * opens VerficationCodeActivity with the number.
 */
package com.sybevio.sshmt.newadded.view.fragment.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.request.AccountRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.account.zjgregister.VerficationCodeActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZJGFragmentCommonRegister extends Fragment {

    /**
     * Built in onCreateView from the fragment's context and used only by clickNextButton.
     */
    AccountRequest request;
    @Bind(R.id.btn_next)
    Button btn_next;
    @Bind(R.id.edit_plus_phone)
    EditTextPlus edit_plus_phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_common_register, container, false);

        ButterKnife.bind(this, view);
        request = new AccountRequest(getContext());
        edit_plus_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        enableApptbutton(false);
        edit_plus_phone.getEditText().addTextChangedListener(new TextWatcher() {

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
                // Length alone decides the button state; the pattern in clickNextButton checks the
                // content, e.g. eleven letters enable the button but fail that check.
                if (s.toString().length() == 11) {
                    enableApptbutton(true);
                } else {
                    enableApptbutton(false);
                }

            }
        });

        return view;
    }

    @OnClick(R.id.btn_next)
    public void clickNextButton() {
        if (edit_plus_phone.getText().equals("")) {
            edit_plus_phone.showTooltip("请输入手机号码");
        } else {
            // The whole input must be exactly 11 digits beginning with 1; a 12-digit entry fails
            // even if its first 11 digits would match.
            Pattern pattern_phone = Pattern.compile("1[0-9]{10}");
            Matcher matcher_p = pattern_phone.matcher(edit_plus_phone.getText());
            if (!matcher_p.matches()) {
                edit_plus_phone.showTooltip("请检查号码格式");
            } else {

                AccountRequest.RegisterInfo info = new AccountRequest.RegisterInfo();

                info.password = "18888888880";
                info.code = "";
                info.phone = edit_plus_phone.getText();
                info.name = "18888888888";


                // Disabled before the request so it cannot be sent twice; the duplicate branch
                // below turns it back on.
                enableApptbutton(false);
                request.makeRegisterUserRequest(info, new AccountRequest.RegisterCallback() {
                    @Override
                    public void onSucess(String accountId) {


                    }

                    @Override
                    public void onFailed(String errorMessage) {

                        // This is a substring match on the error text, so different wording for
                        // the same error would send a registered number down the else branch.
                        if (errorMessage.contains("重复")) {
                            enableApptbutton(true);
                            // The dialog action and the else branch open the same
                            // VerficationCodeActivity with the number as "phone"; the dialog only
                            // adds a confirming click.
                            ViewUtils.showDialogMessage(getActivity(), "手机号已被注册", "找回密码", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), VerficationCodeActivity.class);
                                    intent.putExtra("phone", edit_plus_phone.getText());
                                    startActivity(intent);
                                }
                            });
                        } else {//没有已被注册
                            Intent intent = new Intent(getActivity(),
                                    VerficationCodeActivity.class);
                            intent.putExtra("phone", edit_plus_phone.getText());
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
     * Same toggle as in FragmentCommonRegister: the enabled state and background change together,
     * and the label never changes.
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

}
