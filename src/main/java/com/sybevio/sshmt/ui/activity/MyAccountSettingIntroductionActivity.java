/*
 * A static screen that explains the 12345 account; its only interaction is the back button.
 */
package com.sybevio.sshmt.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.sybevio.sshmt.R;

/**
 * 12345账户介绍（账户设置 edit_12345_icon 打开，不带参数）：说明12345账户的用途，返回键关闭。
 */
public class MyAccountSettingIntroductionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setting_introduction);
        findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the button acts exactly like the system back key.
                onBackPressed();
            }
        });
    }
}
