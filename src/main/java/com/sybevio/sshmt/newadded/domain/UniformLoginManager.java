/*
 * Provides one entry point for login prompts. requestLogin and requestAutoLogin call isLogined at
 * once when LoginStatus already reports a logged-in user; otherwise they call notLoginingTip and
 * show a DialogPlus login form built by ViewInit. ViewInit validates input, registers a listener
 * on the shared LoginController and executes the request with the name and password in a Bundle.
 * On success it saves LoginStatus to preferences, waits two seconds, reports success and
 * dismisses; any dismissal reports a failure, which the wrappers drop once success has been seen.
 */
package com.sybevio.sshmt.newadded.domain;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.controllers.Controller;
import com.sybevio.sshmt.newadded.controllers.LoginController;
import com.sybevio.sshmt.newadded.data.LoginStatusDataProvider;
import com.sybevio.sshmt.newadded.domain.request.SimpleTextCallBack;
import com.sybevio.sshmt.newadded.model.login.LoginResponseItem;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.account.sshmtpassword.ForgetPasswordActivity;
import com.sybevio.sshmt.newadded.view.activity.account.sshmtregister.RegisterActivity;
import com.sybevio.sshmt.utils.NetUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 实现统一的登陆入口,方便不同界面的登陆跳转
 */
public class UniformLoginManager {

    public static void requestLogin(final LoginedCallBack loginedCallBack, Activity activity){
        // LoginStatus is read at call time, so an already logged-in user never sees the dialog and
        // never gets notLoginingTip.
        if(LoginStatus.getStatus().isIsLogined()){
            loginedCallBack.isLogined();
        }else{
            loginedCallBack.notLoginingTip();
            buildDialog(activity,new SimpleTextCallBack() {
                // The flag is needed because ViewInit dismisses the dialog after a success, and
                // its dismiss listener then calls onFailed. Without it the caller would get
                // isNotLogined right after isLogined.
                private boolean isSucess=false;
                @Override
                public void onSucess() {
                    isSucess=true;
                    loginedCallBack.isLogined();
                }

                @Override
                public void onFailed(String message) {
                    if(!isSucess)
                        loginedCallBack.isNotLogined();
                }
            });
        }
    }


    /**
     * Same flow as requestLogin, except that the phone and password fields are prefilled with name
     * and psd. The user still has to press the login button, because nothing here starts the
     * request.
     */
    public static void requestAutoLogin(final LoginedCallBack loginedCallBack, Activity activity, String name, String psd){
        if(LoginStatus.getStatus().isIsLogined()){
            loginedCallBack.isLogined();
        }else{
            loginedCallBack.notLoginingTip();
            buildDialog(activity,new SimpleTextCallBack() {
                private boolean isSucess=false;
                @Override
                public void onSucess() {
                    isSucess=true;
                    loginedCallBack.isLogined();
                }

                @Override
                public void onFailed(String message) {
                    if(!isSucess)
                        loginedCallBack.isNotLogined();
                }
            },name,psd);
        }
    }



    /**
     * Each call builds a fresh ViewInit, so every prompt has its own dialog, views and dismissed
     * flag.
     */
    private static void buildDialog(final Activity activity, SimpleTextCallBack callBack){
        ViewInit viewInit=new ViewInit(activity,callBack);
        viewInit.show();
    }


    private static void buildDialog(final Activity activity, SimpleTextCallBack callBack,String name,String psd){
        ViewInit viewInit=new ViewInit(activity,callBack,name,psd);
        viewInit.show();
    }

    public static void onFailed() {
    }


    /**
     * When the user is not yet logged in, notLoginingTip runs before the dialog appears, and
     * isLogined or isNotLogined reports the outcome later.
     */
    public interface LoginedCallBack{
        void isLogined();
        void isNotLogined();
        void notLoginingTip();
    }





    public static class ViewInit{
        DialogPlus dialogPlus;
        SimpleTextCallBack callBack;
        /**
         * Set by the dismiss listener and checked before reporting success, so a dialog the user
         * closed during the request or the welcome delay does not report success.
         */
        boolean dismissed;

        NaviBarBuilder navigationBarView;
        TextView titleText;
        Activity activity;

        @Bind(R.id.navi_container_login)
        FrameLayout navi_container_login;
        @Bind(R.id.layout_phonenum_login)
        View layout_phonenum_login;
        @Bind(R.id.layout_psd_login)
        View layout_psd_login;

        @Bind(R.id.btn_loginnow)
        Button loginButton;

        @Bind(R.id.edit_phonenum_login)
        EditText edit_phonenum_login;

        @Bind(R.id.edit_psd_login)
        EditText edit_psd_login;

        @Bind(R.id.btn_clear_edit_phone)
        ImageView btn_clear_edit_phone;

        @Bind(R.id.btn_clear_edit_psd)
        ImageView btn_clear_edit_psd;


        @Bind(R.id.layout_tooltip_phonenum)
        View layout_tooltip_phonenum;

        @Bind(R.id.layout_tooltip_psd)
        View layout_tooltip_psd;

        public ViewInit(Activity activity,SimpleTextCallBack callBack){
            this.activity=activity;
            this.callBack=callBack;
            init();
        }

        public ViewInit(Activity activity,SimpleTextCallBack callBack,String name,String psd){
            this.activity=activity;
            this.callBack=callBack;
            // 输入框在init()中绑定后才可用
            init();
            this.edit_phonenum_login.setText(name);
            this.edit_psd_login.setText(psd);
        }

        /**
         * Order matters: the dialog is created before getInflatedView is read, ButterKnife fills
         * the fields from that view, and only then are the navigation bar, hints and text watchers
         * attached to those fields.
         */
        public void init(){
            ViewHolder holder = new ViewHolder(R.layout.layout_user_login);
             dialogPlus=DialogPlus.newDialog(this.activity)
                    .setCancelable(true)
                    .setContentHolder(holder)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            dismissed=true;
                            // Runs on every dismissal: touch outside, the back arrow, and the
                            // dismiss after a successful login. Callers therefore have to ignore
                            // it once success was reported.
                            callBack.onFailed("用户触摸其余地方取消");
                        }
                    })
                    .create();
            View view=holder.getInflatedView();
            ButterKnife.bind(this,view);

            navigationBarView=new NaviBarBuilder(this.activity);
            navigationBarView.buildLeftView()
                    .buildImg(R.drawable.navi_back)
                    .buildCenterView()
                    .buildTitleText("欢迎登录");
            navi_container_login.addView(navigationBarView.build());
            // The title view is fetched from the bar's center view so that later status text, such
            // as the network warning, progress and result messages, can replace the title.
            titleText=(TextView) navigationBarView.getCenterView().findViewById(R.id.text_title_navi);
            edit_phonenum_login.setHint(getHintString("手机号码"));
            edit_psd_login.setHint(getHintString("密码"));
            navigationBarView.setOnLeftViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing goes through the dismiss listener, so the back arrow also reports
                    // a failure to callBack.
                    dialogPlus.dismiss();
                }
            });
            edit_phonenum_login.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit hides both validation tooltips. The clear button shows only while
                    // the field holds text; the password watcher below does the same for its
                    // field.
                    clearToolTipContent();
                    if(s.length()!=0){
                        btn_clear_edit_phone.setVisibility(View.VISIBLE);
                    }else{
                        btn_clear_edit_phone.setVisibility(View.INVISIBLE);
                    }
                }
            });
            edit_psd_login.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    clearToolTipContent();
                    if(s.length()!=0){
                        btn_clear_edit_psd.setVisibility(View.VISIBLE);
                    }else{
                        btn_clear_edit_psd.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }


        public void show(){
            dialogPlus.show();
        }




        /**
         *request for login
         */
        private void startLogin(){
            // Both inputs are trimmed, so a field holding only spaces counts as empty in validate.
            String username=edit_phonenum_login.getText().toString().trim();
            String password=edit_psd_login.getText().toString().trim();
            clearToolTipContent();
            //验证输入内容
            if(validate(username,password)){
                // While the request runs, the button and fields are disabled and the clear buttons
                // hidden, which blocks a second submit. endLogin undoes this on failure.
                navigationBarView.showProgressBar();
                this.loginButton.setEnabled(false);
                this.loginButton.setBackgroundResource(R.color.color_button_disable);
                this.loginButton.setText("正在登录");
                this.edit_phonenum_login.setEnabled(false);
                this.edit_psd_login.setEnabled(false);
                this.titleText.setText("请稍候");
                btn_clear_edit_phone.setVisibility(View.INVISIBLE);
                btn_clear_edit_psd.setVisibility(View.INVISIBLE);

                LoginController.getInstance().getController().addListeners(new Controller.Listener<LoginResponseItem>(){
                    // The singleton controller is shared, so each listener answers only the first
                    // result after it was added (its own request) and then removes itself.
                    private boolean answered=false;

                    @Override
                    public void onSucess(int requestCode, LoginResponseItem result) {

                    }

                    @Override
                    public void onSucess(LoginResponseItem result) {
                        if(answered) return; answered=true;
                        LoginController.getInstance().getController().removeListener(this);
                        //保存状态
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Persists the shared LoginStatus object as it stands; this
                                // listener does not change it itself.
                                LoginStatusDataProvider.saveToPreference(activity,LoginStatus.getStatus());
                                // Passing true keeps the button and fields disabled, so nothing
                                // can be resubmitted during the two-second welcome delay.
                                endLogin("欢迎回来",true);
                                // After 2000 ms the success is reported on the UI thread and the
                                // dialog is closed, leaving the welcome text visible until then.
                                final Timer timer=new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Cancelling inside the task ends the Timer's background
                                        // thread after this single run.
                                        timer.cancel();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // If the user closed the dialog during the wait, the
                                                // dismiss listener has already sent onFailed, so
                                                // success is not reported afterwards.
                                                if(!dismissed)
                                                    callBack.onSucess();
                                                dialogPlus.dismiss();
                                            }
                                        });
                                    }
                                },2000);
                            }
                        });

                    }

                    @Override
                    public void onFailed(String message) {
                        if(answered) return; answered=true;
                        LoginController.getInstance().getController().removeListener(this);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The controller's message becomes the title, and the form is
                                // re-enabled so the user can retry.
                                endLogin(message);
                            }
                        });
                    }

                    @Override
                    public void onFinally() {
                    }
                });

                // The request carries name and psd in a Bundle and runs with request code 101. The
                // listener is added above before execute, so it is in place before any result can
                // arrive.
                Message message= Message.obtain();
                Bundle bundle=new Bundle();
                bundle.putString("name", username);
                bundle.putString("psd", password);
                message.setData(bundle);
                LoginController.getInstance().getController().execute(101,message);
            }

        }

        /**
         *验证tips
         */
        private boolean validate(String username,String password){
            // Checks run in the order network, account name, password, and only the first failing
            // one is shown. For example, with both fields empty only the account-name tooltip
            // appears. A network failure goes to the title rather than to a tooltip.
            boolean valid=false;
            if(!NetUtils.isNetworkAvailable(this.activity)){
                this.titleText.setText("请检查网络");
            }else if(username.equals("")){
                setPhoneToolTipInfo("请输入账户名");
            }else if (password.equals("")){
                setPsdToolTipInfo("请输入密码");
            }else{
               valid=true;
            }
            return valid;
        }

        private void endLogin(String message){
            endLogin(message,false);
        }
        /**
         *login end flag
         */
        private void endLogin(String message,boolean isSucess){
            // The progress bar stops in both cases. On failure both clear buttons are shown again
            // even if a field is empty.
            this.navigationBarView.dismissProgressBar();
            this.titleText.setText(message);
            if(!isSucess){
                this.loginButton.setEnabled(true);
                this.loginButton.setBackgroundResource(R.color.button_color_normal);
                this.loginButton.setText("登录");
                this.edit_phonenum_login.setEnabled(true);
                this.edit_psd_login.setEnabled(true);
                btn_clear_edit_phone.setVisibility(View.VISIBLE);
                btn_clear_edit_psd.setVisibility(View.VISIBLE);
            }else{
                this.loginButton.setText("登录成功");
            }
        }

        /**
         * The tooltip stays until it is tapped, either field changes, or clearToolTipContent runs
         * on the next attempt. ViewUtils.nope supplies the animator that plays as it appears.
         */
        private void setPhoneToolTipInfo(String tipString){
            TextView textView=(TextView)layout_tooltip_phonenum.findViewById(R.id.text_tooltip);
            textView.setText(tipString);
            layout_tooltip_phonenum.setVisibility(View.VISIBLE);
            layout_tooltip_phonenum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_tooltip_phonenum.setVisibility(View.GONE);
                }
            });
            ObjectAnimator animator=ViewUtils.nope(layout_tooltip_phonenum);
            animator.start();
        }

        private void setPsdToolTipInfo(String tipString){
            TextView textView=(TextView)layout_tooltip_psd.findViewById(R.id.text_tooltip);
            textView.setText(tipString);
            layout_tooltip_psd.setVisibility(View.VISIBLE);
            layout_tooltip_psd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_tooltip_psd.setVisibility(View.GONE);
                }
            });
            ObjectAnimator animator=ViewUtils.nope(layout_tooltip_psd);
            animator.start();
        }

        @OnClick(R.id.layout_phonenum_login)
        public void phoneLogin(){
            // Tapping the row gives focus to the row view and hides any tooltip.
            layout_phonenum_login.requestFocus();
            clearToolTipContent();
        }


        @OnClick(R.id.layout_psd_login)
        public  void enterPassword(){
            layout_psd_login.requestFocus();
            clearToolTipContent();
        }

        /**
         * GONE, unlike the INVISIBLE used for the clear buttons, also frees the layout space the
         * tooltips took.
         */
        private void clearToolTipContent(){
            layout_tooltip_phonenum.setVisibility(View.GONE);
            layout_tooltip_psd.setVisibility(View.GONE);
        }


        @OnClick(R.id.text_registernow_login)
        public void registerNow(){
            // Starts registration on the caller's activity; nothing here dismisses the login
            // dialog.
            Intent intent=new Intent(activity, RegisterActivity.class);
            activity.startActivity(intent);
        }

        @OnClick(R.id.text_forgetpwd_login)
        public void forgetPassword(){
            Intent intent=new Intent(activity, ForgetPasswordActivity.class);
            activity.startActivity(intent);
        }

        @OnClick(R.id.btn_loginnow)
        public void login(){
            startLogin();
        }


        @OnClick(R.id.btn_clear_edit_phone)
        public void clearPhoneContent(){
            // Setting empty text also fires the watcher, which hides the tooltips and sets this
            // button INVISIBLE.
            edit_phonenum_login.setText("");
            btn_clear_edit_phone.setVisibility(View.INVISIBLE);
        }

        @OnClick(R.id.btn_clear_edit_psd)
        public void clearPasswordContent(){
            edit_psd_login.setText("");
            btn_clear_edit_psd.setVisibility(View.INVISIBLE);
        }


        //工具方法,更改EditText hint值
        private SpannableString getHintString(String hintString){
            SpannableString spannable = new SpannableString(hintString);
            // The true flag makes 15 a dip size, so the hint text scales with screen density. The
            // span covers the whole hint, from 0 to its length.
            AbsoluteSizeSpan span=new AbsoluteSizeSpan(15,true);
            spannable.setSpan(span,0,spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return new SpannableString(spannable);
        }

    }



}
