/*
 * Entry screen that offers two verification routes: ID card and city card. Before opening either
 * screen, it checks the current UserSession. Users whose level is "0201" or who already have a
 * non-empty ID card number on record are shown a message instead of the ID card screen. Users who
 * already have a non-empty card number get a message instead of the city card screen.
 */
package com.sybevio.sshmt.ui.activity.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserAuth;
import com.sybevio.sshmt.common.UserBasic;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.ui.activity.BaseActivity;

/***
 * 实名认证
 * 
 * 
 */
public class RealNameAuthenticationMainActivity extends BaseActivity {

    /**
     * 创建Activity时调用 生命周期函数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name_authentication_main);
        // 初始化视图
        initView();
        addAction();
    }

    /***
     * 
     * 视图初始化
     */
    private void initView() {

    }

    /****
     * 
     * 添加事件响应
     */
    private void addAction() {

        findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 身份证实名认证
        ((Button) findViewById(R.id.btn_goto_id_card_authentication)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserBasic user = UserSession.getInstance().getUserBasic();
                UserAuth userAuth = UserSession.getInstance().getUserAuth();

                // The level check runs first, so a user under review ("0201") gets the review
                // message even if an ID card number is already stored. The session must hold a
                // user with a non-null level here, or this call throws.
                if (user.getLevel().equals("0201")) {
                    showAlertDialog("普通实名认证审核中", null);
                } else {
                    // A null userAuth, a null ID number or an empty ID number all count as not yet
                    // verified.
                    if (userAuth != null && userAuth.getIdcardcode() != null && !userAuth.getIdcardcode().equals("")) {
                        showAlertDialog("你已经是身份证认证用户，可以继续进行市民卡认证", null);
                    } else {
                        Intent intent = new Intent(RealNameAuthenticationMainActivity.this,
                                IdCardAuthenticationActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        // 市民卡实名认证
        ((Button) findViewById(R.id.btn_goto_city_card_authentication)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only userAuth's card number decides this route; the user's level is not checked.
                UserSession.getInstance().getUserBasic();

                UserAuth userAuth = UserSession.getInstance().getUserAuth();

                // A null userAuth, a null card number or an empty card number opens
                // CityCardAuthenticationActivity.
                if (userAuth != null && userAuth.getCardnum() != null && !userAuth.getCardnum().equals("")) {
                    showAlertDialog("你已经是普通实名认证用户，无需再进行认证", null);
                } else {
                    Intent intent = new Intent(RealNameAuthenticationMainActivity.this,
                            CityCardAuthenticationActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

}
