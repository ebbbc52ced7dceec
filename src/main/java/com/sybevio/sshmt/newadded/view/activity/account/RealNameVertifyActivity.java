/*
 * Shows two real-name verification choices, an ID-card button and a citizen-card button, each of
 * which opens its own authentication screen. onCreate builds the navigation bar, then reads the
 * session's user and auth record to disable at most one button with a status label. The click
 * handlers only start the matching activity.
 */
package com.sybevio.sshmt.newadded.view.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserAuth;
import com.sybevio.sshmt.common.UserBasic;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.ui.activity.authentication.CityCardAuthenticationActivity;
import com.sybevio.sshmt.ui.activity.authentication.IdCardAuthenticationActivity;

public class RealNameVertifyActivity extends BaseActivity {
    @Bind(R.id.navi_container) FrameLayout navi_container; //顶部导航栏
    NaviBarBuilder navigationBarView;
    @Bind(R.id.btn_id) Button btn_id;
    @Bind(R.id.btn_citizen_id) Button btn_citizen_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_real_name);
        ButterKnife.bind(this);
        //以下为顶部导航栏的具体内容
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.
                buildLeftView().
                buildImg(R.drawable.navi_back).
                buildCenterView().
                buildTitleText("普通实名认证");
        navi_container.addView(navigationBarView.build());
        //以下为顶部导航栏页面回退操作
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealNameVertifyActivity.this.finish();
            }
        });
        // The checks are ordered and exclusive. A level of "0201" locks the ID button as under
        // review before any auth data is read. Otherwise a non-empty ID-card code locks the ID
        // button, and only if that is absent does a card number lock the citizen-card button. A
        // user with both values sees only the ID button disabled. user and its level are used
        // without a null check.
        UserBasic user= UserSession.getInstance().getUserBasic();
        UserAuth userAuth=UserSession.getInstance().getUserAuth();
        if(user.getLevel().equals("0201")) {
            enableComfirmButton(btn_id,false,"正在审核中");
        } else if(userAuth!=null && userAuth.getIdcardcode()!=null && !userAuth.getIdcardcode().equals("")) {
            enableComfirmButton(btn_id,false,"身份证已认证");
        } else if(userAuth!=null && userAuth.getCardnum()!=null && !userAuth.getCardnum().equals("")) {
            enableComfirmButton(btn_citizen_id,false,"市民卡已认证");
        }
    }
    @OnClick(R.id.btn_id) public void clickId() {
        Intent intent = new Intent(this,IdCardAuthenticationActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.btn_citizen_id) public void clickCitizenId() {
        Intent intent = new Intent(this,CityCardAuthenticationActivity.class);
        startActivity(intent);
    }

    //辅助函数
    private void enableComfirmButton(Button button,boolean isEnable,String message) {
        if(!isEnable) {
            button.setEnabled(false);
            button.setBackgroundResource(R.color.color_button_disable);
            button.setText(message);
        }
        else {
            button.setText(message);
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }
}
