/*
 * Collects an 11-digit mobile number, checks it locally, then asks a VCodeRegisterController
 * whether the number is already registered. Typing enables the next button only at exactly 11
 * characters. A click checks the pattern, disables the button and executes request code 103. The
 * listener, added once in onCreateView, switches to the UI thread. For code 103 it re-enables the
 * button and branches on the reply's body code: 0 offers password recovery, 1 opens the
 * verification-code screen, and any other code appears in an error dialog. A failure also
 * re-enables the button and shows the message.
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
import com.sybevio.sshmt.newadded.Utils;
import com.sybevio.sshmt.newadded.controllers.Controller;
import com.sybevio.sshmt.newadded.controllers.VCodeRegisterController;
import com.sybevio.sshmt.newadded.model.SimpleItem;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.account.sshmtpassword.ForgetPasswordActivity;
import com.sybevio.sshmt.newadded.view.activity.account.sshmtregister.VerficationCodeActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragmentCommonRegister extends Fragment {

    /**
     * Created with each view; its listener is added in onCreateView, before any click can call
     * execute.
     */
    VCodeRegisterController controller;
    @Bind(R.id.btn_next)
    Button btn_next;
    @Bind(R.id.edit_plus_phone)
    EditTextPlus edit_plus_phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_common_register, container, false);
        ButterKnife.bind(this, view);

        controller = new VCodeRegisterController();
        edit_plus_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        enableApptbutton(false);
        edit_plus_phone.getEditText().addTextChangedListener(new TextWatcher(){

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
                // Only the length is checked here, so e.g. eleven digits starting with 2 still
                // enable the button; the pattern in clickNextButton then rejects them.
                if(s.toString().length() == 11){
                    enableApptbutton(true);
                }else{
                    enableApptbutton(false);
                }

            }


        });


        controller.addListeners(new Controller.Listener<SimpleItem>(){

            @Override
            public void onSucess(final int requestCode, final SimpleItem result) {
                // Posts to the UI thread because the work below changes the button and shows
                // dialogs, and Android allows view changes only on the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 103 matches the request code that clickNextButton passes to execute;
                        // replies with any other code are ignored and leave the button as it is.
                        if (requestCode == 103) {
                            enableApptbutton(true);
                            switch (result.getBody().getCode()) {
                                case 0:// 手机号已被注册
                                    // The recovery action sends the typed number to
                                    // ForgetPasswordActivity as the "phone" extra.
                                    ViewUtils.showDialogMessage(getActivity(), "手机号已被注册", "找回密码", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(getActivity(), ForgetPasswordActivity.class);
                                            intent.putExtra("phone", edit_plus_phone.getText());
                                            startActivity(intent);
                                        }
                                    });
                                    break;
                                // Code 1 means the number is free, so registration continues on its
                                // code screen with the phone passed as the "phone" extra.
                                case 1:
                                    Intent intent = new Intent(getActivity(),
                                            VerficationCodeActivity.class);
                                    intent.putExtra("phone", edit_plus_phone.getText());
                                    startActivity(intent);
                                    break;
                                default://其它错误
                                    // The unknown code appears in the message, e.g. code 5 shows
                                    // as "(5)", to help tell failures apart.
                                    ViewUtils.showDialogMessage(getActivity(), "遇到其它错误(" + result.getBody().getCode() + "),请联系管理员");
                                    break;
                            }
                        }

                    }
                });

            }

            @Override
            public void onSucess(SimpleItem t) {

            }

            @Override
            public void onFailed(String message) {
                // Copied into a final local so the anonymous Runnable below can capture it.
                final String failMessage = message;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        enableApptbutton(true);
                        ViewUtils.showDialogMessage(getActivity(), failMessage);
                    }
                });
            }

            @Override
            public void onFinally() {

            }

        });
        return view;
    }

    @OnClick(R.id.btn_next)
    public void clickNextButton() {
        // An empty field gets its own prompt before the pattern check, so the user sees which rule
        // failed.
        if (edit_plus_phone.getText().equals("")) {
            edit_plus_phone.showTooltip("请输入手机号码");
        } else {
            // Requires exactly 11 digits with a leading 1: "1" followed by ten digits passes,
            // while a leading 2 or a 10-digit entry fails.
            Pattern pattern_phone = Pattern.compile("1[0-9]{10}");
            Matcher matcher_p = pattern_phone.matcher(edit_plus_phone.getText());

            if (!matcher_p.matches()) {
                edit_plus_phone.showTooltip("请检查号码格式");
            } else {
                // Disabled before execute so repeat taps cannot send a second 103 request; the
                // listener re-enables it on a 103 reply or a failure.
                enableApptbutton(false);
                controller.execute(103, Utils.getMessage(edit_plus_phone.getText()));
            }
        }
    }

    /**
     * Enabled buttons get the login-style drawable and disabled ones a flat disabled color; the
     * text never changes.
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
