/*
 * Hosts the first step of shop account sign-up under a navigation bar titled 注册, whose back arrow
 * closes the screen. The step fragment goes into R.id.layout_register_fragment only on a fresh
 * start, so a rebuilt screen does not end up with a second copy.
 */
package com.sybevio.sshmt.newadded.view.activity.account.sshmtregister;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.fragment.register.FragmentCommonRegister;

/**
 * 商城账户注册的第一屏：导航栏下放手机号一步（FragmentCommonRegister），
 * 由它接着打开验证码（VerficationCodeActivity）和最后一步（CommonRegisterActivity）。
 * 它放的是 support 包的 Fragment，所以继承 FragmentActivity。
 */
public class RegisterActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shop_register);

        NaviBarBuilder navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText("注册");
        ((FrameLayout) findViewById(R.id.navi_container)).addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes the activity outright, without first popping any fragment back
                // stack the way onBackPressed would.
                finish();
            }
        });

        // 界面重建时 FragmentManager 会自己恢复这一步，不再添加第二个
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_register_fragment, new FragmentCommonRegister())
                    .commit();
        }
    }
}
