/*
 * Opens the inherited protocol screen with type "1" when the caller gave no type, writing it into
 * the intent before super.onCreate reads it.
 */
package com.sybevio.sshmt.newadded.view.activity.protocol;

import android.os.Bundle;

import com.sybevio.sshmt.ui.activity.authentication.RealNameAuthProtocolContentActivity;

/**
 * 实名认证协议页（身份证认证、市民卡认证中打开，不带参数）：
 * 沿用 RealNameAuthProtocolContentActivity，未指定 type 时显示实名认证协议（type "1"）。
 */
public class RealNameProtocolActivity extends RealNameAuthProtocolContentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A type the caller did set is kept as it is.
        if (getIntent().getStringExtra("type") == null) {
            getIntent().putExtra("type", "1");
        }
        super.onCreate(savedInstanceState);
    }
}
