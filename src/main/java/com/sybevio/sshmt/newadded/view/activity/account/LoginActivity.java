/*
 * Runs the login screen: a navigation bar and two input fields whose phone number and password are
 * checked and sent through UserLogin, with the outcome reported on screen. ButterKnife.bind in
 * onCreate fills the view fields and wires up the click methods, so every other method depends on
 * onCreate having run first. A login press goes from login to startLogin to validate, and then
 * either shows a tooltip or locks the form and waits for the CallBack, which ends in endLogin. On
 * success the activity returns RESULT_OK and closes two seconds later. Any text change in either
 * field hides the tooltips and shows or hides that field's clear button.
 */
package com.sybevio.sshmt.newadded.view.activity.account;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.UserLogin;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.activity.account.sshmtpassword.ForgetPasswordActivity;
import com.sybevio.sshmt.newadded.view.activity.account.sshmtregister.RegisterActivity;
import com.sybevio.sshmt.utils.NetUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.navi_container_login) FrameLayout navi_container_login;
    NaviBarBuilder navigationBarView; //顶部导航栏
    /**
     * The centre title inside the navigation bar, reused as a status line for the network warning,
     * the wait message and the login result.
     */
    TextView titleText;

    @Bind(R.id.layout_phonenum_login) View layout_phonenum_login; //包含手机号码输入框的布局
    @Bind(R.id.layout_psd_login) View layout_psd_login; //包含登陆密码的布局
    @Bind(R.id.btn_loginnow) Button loginButton; //登陆按钮

    @Bind(R.id.edit_phonenum_login) EditText edit_phonenum_login;//手机号码输入框
    @Bind(R.id.edit_psd_login) EditText edit_psd_login;//登录密码输入框
    @Bind(R.id.btn_clear_edit_phone) ImageView btn_clear_edit_phone;//清除输入内容
    @Bind(R.id.btn_clear_edit_psd) ImageView btn_clear_edit_psd;//清除输入内容

    @Bind(R.id.layout_tooltip_phonenum) View layout_tooltip_phonenum;//手机号码输入框的提示信息
    @Bind(R.id.layout_tooltip_psd) View layout_tooltip_psd;//登录密码为空的提示信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_login);
        // This must follow setContentView, because binding looks up the view ids in the inflated
        // layout; all @Bind fields stay null until it runs.
        ButterKnife.bind(this);
        //以下为顶部导航栏的具体内容
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        // The chain sets a back image on the left and the title in the centre; getCenterView is
        // later searched for R.id.text_title_navi to reach that title.
        navigationBarView.
                buildLeftView().
                buildImg(R.drawable.navi_back).
                buildCenterView().
                buildTitleText("欢迎登录");
        navi_container_login.addView(navigationBarView.build());
        //以下为标题
        titleText = (TextView)navigationBarView.getCenterView().findViewById(R.id.text_title_navi);
        //设置文本框提示字段以及属性
        edit_phonenum_login.setHint(getHintString("手机号"));
        // getHintString sizes each hint to 15 dp, independent of the field's own text size.
        edit_psd_login.setHint(getHintString("密码"));
        //以下为顶部导航栏页面回退操作
        navigationBarView.setOnLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
        // afterTextChanged runs on every edit, including setText("") from clearPhoneContent, so
        // typing or clearing hides any tooltip and the clear button shows only while the field
        // holds text.
        edit_phonenum_login.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //文本框中的文本改变前会执行该方法
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //文本框中的文本改变时会执行该方法
            }
            @Override
            public void afterTextChanged(Editable s) {
                //文本框中的文本改变后会执行该方法
                clearToolTipContent();//清除当前显示的提示信息
                // Empty text makes the clear button INVISIBLE rather than GONE, so the button
                // keeps its space in the row layout.
                if(s.length()!=0) {
                    btn_clear_edit_phone.setVisibility(View.VISIBLE);
                }
                else {
                    btn_clear_edit_phone.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Gives the password field the same behaviour, with its own clear button.
        edit_psd_login.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //文本框中的文本改变前会执行该方法
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //文本框中的文本改变时会执行该方法
            }
            @Override
            public void afterTextChanged(Editable s) {
                //文本框中的文本改变后会执行该方法
                clearToolTipContent();//清除当前显示的提示信息
                if(s.length()!=0) {
                    btn_clear_edit_psd.setVisibility(View.VISIBLE);
                }
                else {
                    btn_clear_edit_psd.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    //按键事件,准备登陆
    private void startLogin() {
        // Both values are trimmed, so input made only of spaces counts as empty and fails
        // validation.
        String username = edit_phonenum_login.getText().toString().trim();
        String password = edit_psd_login.getText().toString().trim();
        // Any earlier tooltip is hidden before validate may show a new one.
        clearToolTipContent();

        if(validate(username,password)) {
            // Locks the form while the request is pending: disabling the button and both fields
            // blocks a second request and any edit to what was sent. endLogin undoes this on
            // failure.
            navigationBarView.showProgressBar();
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.color.color_button_disable);
            loginButton.setText("正在登录");
            edit_phonenum_login.setEnabled(false);
            edit_psd_login.setEnabled(false);
            titleText.setText("请稍候");
            btn_clear_edit_phone.setVisibility(View.INVISIBLE);
            btn_clear_edit_psd.setVisibility(View.INVISIBLE);

            // onStart does nothing because the form is already locked above; both the error and
            // the success path go through endLogin, which dismisses the progress bar.
            UserLogin.getInstance().loginRequest(username, password, false, new CallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onErrorResult(String message) {
                    endLogin(message);
                }

                @Override
                public void onSucess() {
                    // Passing true leaves the button and fields disabled and sets the success
                    // label, so nothing can be sent again during the delay.
                    endLogin("欢迎回来", true);
                    // A Timer runs its task on a background thread, so setResult and finish are
                    // posted back with runOnUiThread. The 2000 ms delay keeps the welcome message
                    // visible before the screen closes.
                    Timer nextPage = new Timer(); //延时2000ms进行回退操作
                    nextPage.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    LoginActivity.this.setResult(RESULT_OK);
                                    LoginActivity.this.finish();
                                }
                            });
                        }
                    },2000);
                }
            });
        }
    }
    //验证由文本框传入的登录信息
    private boolean validate(String username, String password) {
        // Checks run in a fixed order and stop at the first failure: network, then empty username,
        // then empty password. Example: with the network up and both fields empty, only the phone
        // tooltip appears.
        boolean validated=false;
        if(!NetUtils.isNetworkAvailable(this)) {
            // A missing network belongs to neither field, so it is shown in the title instead of a
            // tooltip.
            titleText.setText("请检查网络");
        }
        else if(username.equals("")) {
            setPhoneToolTipInfo("请输入账户名");
        }
        else if(password.equals("")) {
            setPsdToolTipInfo("请输入密码");
        }
        else {
            validated=true;
        }
        return validated;
    }
    private void endLogin(String message) {
        endLogin(message,false);
    }
    /**
     * In both cases the message goes to the title. On failure, every control that startLogin
     * locked is restored, and both clear buttons become VISIBLE even if a field is empty.
     */
    private void endLogin(String message,boolean isSucess) {
        navigationBarView.dismissProgressBar();
        titleText.setText(message);
        if(!isSucess) {
            loginButton.setEnabled(true);
            loginButton.setBackgroundResource(R.color.button_color_normal);
            loginButton.setText("登录");
            edit_phonenum_login.setEnabled(true);
            edit_psd_login.setEnabled(true);
            btn_clear_edit_phone.setVisibility(View.VISIBLE);
            btn_clear_edit_psd.setVisibility(View.VISIBLE);
            return;
        }
        // Success keeps the button disabled and both fields locked until the delayed finish.
        loginButton.setText("登录成功");
    }

    //以下函数根据不同的输入框显示对应的提示。
    private void setPhoneToolTipInfo(String tipString) {
        // Each tooltip layout has a child with id text_tooltip; looking it up within this layout
        // keeps it from being confused with the password tooltip's child.
        TextView textView=(TextView)layout_tooltip_phonenum.findViewById(R.id.text_tooltip);
        textView.setText(tipString);
        layout_tooltip_phonenum.setVisibility(View.VISIBLE);
        // A tap on the tooltip hides it; each call sets a new listener in place of the previous
        // one.
        layout_tooltip_phonenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_tooltip_phonenum.setVisibility(View.GONE);
            }
        });
        // The animator from ViewUtils.nope is started only after the tooltip has been made
        // visible, so the animation can be seen.
        ObjectAnimator animator = ViewUtils.nope(layout_tooltip_phonenum);
        animator.start();
    }
    /**
     * Works like setPhoneToolTipInfo, but for the password tooltip.
     */
    private void setPsdToolTipInfo(String tipString) {
        TextView textView=(TextView)layout_tooltip_psd.findViewById(R.id.text_tooltip);
        textView.setText(tipString);
        layout_tooltip_psd.setVisibility(View.VISIBLE);
        layout_tooltip_psd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_tooltip_psd.setVisibility(View.GONE);
            }
        });
        ObjectAnimator animator = ViewUtils.nope(layout_tooltip_psd);
        animator.start();
    }
    //以下函数为点击输入区域触发的函数
    @OnClick(R.id.layout_phonenum_login) public void phoneLogin() {
        // A tap anywhere in the phone row requests focus for the row layout and hides both
        // tooltips.
        layout_phonenum_login.requestFocus();
        clearToolTipContent();
    }
    @OnClick(R.id.layout_psd_login) public void enterPassword() {
        layout_psd_login.requestFocus();
        clearToolTipContent();
    }
    /**
     * GONE removes the tooltips from the layout entirely. This is called from both text watchers,
     * from startLogin and from both row clicks.
     */
    private void clearToolTipContent() {
        layout_tooltip_phonenum.setVisibility(View.GONE);
        layout_tooltip_psd.setVisibility(View.GONE);
    }
    //以下函数为按钮触发的函数
    //立即注册
    @OnClick(R.id.text_registernow_login) public void registerNow() {
        Intent intent = new Intent(this,RegisterActivity.class);
        startActivity(intent);
    }
    //忘记密码
    @OnClick(R.id.text_forgetpwd_login) public void forgetPassword() {
        Intent intent = new Intent(this,ForgetPasswordActivity.class);
        startActivity(intent);
    }
    //登录按钮
    @OnClick(R.id.btn_loginnow) public void login() {
        // The button handler only delegates, so all of the validation and locking lives in
        // startLogin.
        startLogin();
    }
    //清除手机号码输入框信息
    @OnClick(R.id.btn_clear_edit_phone) public void clearPhoneContent() {
        // setText("") also fires the text watcher, which hides this button and the tooltips; the
        // explicit INVISIBLE repeats that.
        edit_phonenum_login.setText("");
        btn_clear_edit_phone.setVisibility(View.INVISIBLE);
    }
    //清除密码输入框信息
    @OnClick(R.id.btn_clear_edit_psd) public void clearPasswordContent() {
        edit_psd_login.setText("");
        btn_clear_edit_psd.setVisibility(View.INVISIBLE);
    }

    //以下函数为标签字段配置
    private SpannableString getHintString(String hintString) {
        SpannableString ss = new SpannableString(hintString); // 定义hint的值
        // Passing true makes 15 a dp value, so the hint size scales with screen density.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15,true); // 设置字体大小 true表示单位是dp
        // The span covers the whole string, from 0 to its length; EXCLUSIVE_EXCLUSIVE keeps it
        // from growing over text inserted at either edge.
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannableString(ss);
    }
}
