/*
 * Shows which third-party accounts the signed-in user has bound and lets them start binding a
 * citizen account. onCreate binds the views, builds a navigation bar whose back image closes the
 * screen, labels the three buttons, registers a listener on AccountBindingQueryController and runs
 * the query. When the query succeeds, the listener relabels the buttons for bound accounts on the
 * UI thread. Tapping the citizen button opens CitizenCardBindActivity, and any return from it
 * reruns the same query so the labels refresh.
 */
package com.sybevio.sshmt.newadded.view.activity.account.bind;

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
import com.sybevio.sshmt.newadded.controllers.AccountBindingQueryController;
import com.sybevio.sshmt.newadded.controllers.Controller;
import com.sybevio.sshmt.newadded.model.login.AccountBindingItem;
import com.sybevio.sshmt.ui.activity.BaseActivity;

import java.util.List;

public class AccountBindActivity extends BaseActivity {
    AccountBindingQueryController controller;
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.btn_bind_citizen)
    Button btn_bind_citizen;
    @Bind(R.id.btn_bind_wx)
    Button btn_bind_wx;
    @Bind(R.id.btn_bind_weibo)
    Button btn_bind_weibo;

    NaviBarBuilder navigationBarView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citizen_card_bind);
        controller = new AccountBindingQueryController();
        // Must follow setContentView, since the bound views are looked up in the inflated layout;
        // if this ran later, navi_container would still be null at the addView below.
        ButterKnife.bind(this);

        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText("绑定第三方账户");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Initial labels, with every button enabled; they hold until a query result relabels them.
        enableComfirmButton(this.btn_bind_citizen, true, "张家港12345账户");
        enableComfirmButton(this.btn_bind_wx, true, "微信");
        enableComfirmButton(this.btn_bind_weibo, true, "QQ");

        controller.addListeners(new Controller.Listener<AccountBindingItem>() {
            @Override
            public void onSucess(int requestCode, AccountBindingItem result) {
            }

            @Override
            public void onSucess(final AccountBindingItem result) {
                // Posts the relabelling to the UI thread, so it runs there whichever thread the
                // controller reports on.
                AccountBindActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<AccountBindingItem.BodyEntity.DataEntity> dataEntities = result.getBody().getData();
                        for (AccountBindingItem.BodyEntity.DataEntity dataentity : dataEntities) {
                            // Only bound citizenCard and wechat entries change a label; other
                            // types and unbound entries leave the current text, so a label already
                            // marked bound is not reset here.
                            if (dataentity.getType().equals("citizenCard") && dataentity.isIsBind()) {
                                enableComfirmButton(btn_bind_citizen, true, "张家港12345(已绑定)");
                            } else if (dataentity.getType().equals("wechat") && dataentity.isIsBind()) {
                                enableComfirmButton(btn_bind_wx, true, "微信(已绑定)");
                            }
                        }
                    }
                });
//                这里账号的绑定状态由服务器返回的对象来设置

            }

            // Failures are ignored, so the labels keep whatever text they had.
            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onFinally() {

            }
        });
        // Starts the binding-status query; results arrive through the listener above.
        controller.execute(0);
    }


    @OnClick(R.id.btn_bind_citizen)
    public void clickToBindCitizen() {
        Intent intent = new Intent(this, CitizenCardBindActivity.class);
        // Request code 101 is not checked on return; onActivityResult requeries for every request
        // and result code.
        startActivityForResult(intent, 101);
    }

    @OnClick(R.id.btn_bind_wx)
    public void clicktobindqq() {

    }

    @OnClick(R.id.btn_bind_weibo)
    public void clickToBindWeiXin() {
    }

    private void enableComfirmButton(Button button, boolean isEnable, String message) {
        // The disabled branch uses a plain disabled color; every call in this class passes true,
        // so only the else branch runs.
        if (!isEnable) {
            button.setEnabled(false);
            button.setBackgroundResource(R.color.color_button_disable);
            button.setText(message);
        } else {
            button.setText(message);
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.style_btn_bg_login);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.execute(0);

    }
}
