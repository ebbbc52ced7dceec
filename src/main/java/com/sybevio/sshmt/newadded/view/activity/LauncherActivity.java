/*
 * Shows a full-screen splash layout and records whether this is the app's first launch on the
 * device. It stores that result both in preferences and in the static
 * Constants.isFirstLaunchedInDevice. It then starts auto-login and WeChat pay setup. About one
 * second later a CountDownTimer opens NewMainActivity and finishes the splash. onDestroy cancels
 * the timer so that navigation cannot fire after the activity is gone.
 */
package com.sybevio.sshmt.newadded.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.Constants;
import com.sybevio.sshmt.newadded.controllers.LoginController;
import com.sybevio.sshmt.newadded.controllers.PayWeChatInitController;
import com.sybevio.sshmt.newadded.domain.Request;

public class LauncherActivity extends com.sybevio.sshmt.ui.activity.BaseActivity {

    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launch);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        Request request=new Request(this);
        // The default of true means a fresh install, with no stored key yet, reads as a first
        // launch.
        boolean isFirstLaunchInDevice=request.getPreference().takeBoolean("isFirstLaunchedInDevice",true);
        if(isFirstLaunchInDevice){
            Constants.isFirstLaunchedInDevice=true;
            // Writing false here makes every later launch take the else branch.
            request.getPreference().saveBoolean("isFirstLaunchedInDevice",false);
        }else {
            Constants.isFirstLaunchedInDevice=false;
        }
        doSomeLogicThings();
        // Total time and interval are both 1000 ms, so onTick does nothing useful and onFinish
        // runs about one second after start().
        countDownTimer = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Intent i = new Intent();
                i.setClass(LauncherActivity.this, NewMainActivity.class);
                startActivity(i);
                if (android.os.Build.VERSION.SDK_INT >= 5) {
                    LauncherActivity.this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                }
                // Finishing removes the splash from the back stack, so pressing back in the main
                // screen does not return here.
                finish();
            }

        };
        countDownTimer.start();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from starting NewMainActivity after the splash has been
        // destroyed early.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * 做一些其他的事情
     */
    private void doSomeLogicThings() {
        // 进行登陆操作
        LoginController.getInstance().excueteAutoLogin(this);
        initWepay();
    }

    private void initWepay() {
        PayWeChatInitController.initController(LauncherActivity.this);
    }


}
