/*
 * Shows the outcome of a WeChat payment. onCreate builds the navigation bar and hands the
 * launching intent to the shared IWXAPI, which reports the result to onResp, and onNewIntent does
 * the same for later intents. onResp reveals one of three result panels, and on success it runs
 * the order-pay commit controller, whose progress and finally callbacks show and hide the bar's
 * progress indicator. The isPayedSucess flag decides whether leaving through back or the bar's
 * back icon also opens the order list.
 */
package com.sybevio.sshmt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.controllers.OrderPayCommitController;
import com.sybevio.sshmt.newadded.controllers.PayWeChatInitController;
import com.sybevio.sshmt.newadded.controllers.ProcessController;
import com.sybevio.sshmt.newadded.view.activity.shop.order.OrderListActivity;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.view_pay_canceled)
    FrameLayout viewPayCanceled;
    @Bind(R.id.view_pay_sucess)
    FrameLayout viewPaySucess;
    @Bind(R.id.view_pay_failed)
    FrameLayout viewPayFailed;
    private IWXAPI api;
    NaviBarBuilder navigationBarView;
    /**
     * Set true only in onResp's success case and read by both back handlers.
     */
    private boolean isPayedSucess = false;
    private OrderPayCommitController orderPayCommitController;
	
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pay_result);
        ButterKnife.bind(this);
        // Created before api.handleIntent below, so it already exists whenever onResp uses it.
        orderPayCommitController=new OrderPayCommitController();
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView().buildTitleText("支付结果");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful payment, this path also opens the order list, the same as
                // onBackPressed.
                finish();
                if (isPayedSucess)
                    gotoOrderListActivity();
            }
        });
        api = PayWeChatInitController.getInstatnce().getWePayApi();
        // handleIntent parses the intent and calls onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
        // Only onProgress and onFinally do anything, so the commit's own success or failure never
        // changes the visible panel. Both post to the UI thread, which keeps the bar updates valid
        // even if the controller reports from another thread.
        orderPayCommitController.addListeners(new ProcessController.ProcessListener() {
            @Override
            public void onSucess(int requestCode, Object data) {

            }

            @Override
            public void onSucess(Object data) {

            }

            @Override
            public void onFailed(String errorMsg) {

            }

            @Override
            public void onFinally() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationBarView.dismissProgressBar();
                    }
                });

            }

            @Override
            public void onProgress() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationBarView.showProgressBar("更新订单状态");
                    }
                });
            }
        });
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent instead of the one that created the
		// activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		// 5 is the WeChat pay response type
		if(resp.getType() == 5){
            // Any errCode other than 0, -1 or -2 leaves every panel hidden.
            switch (resp.errCode){
                case -1:
                    viewPayFailed.setVisibility(View.VISIBLE);
                    break;
                // The canceled panel is set visible, but finish closes the activity right away and
                // only the toast remains.
                case -2:
                    viewPayCanceled.setVisibility(View.VISIBLE);
                    finish();
                    BaiduMapApplication.getInstance().showToastMessage("支付取消");
                    break;
                case 0:
                    // Starts the commit with request code 101. Its progress shows on the bar
                    // through the listener registered in onCreate.
                    orderPayCommitController.execute(101);
                    isPayedSucess=true;
                    viewPaySucess.setVisibility(View.VISIBLE);
                    break;
            }
		}
	}

    /**
     * Both buttons open the order list without finishing this activity.
     */
    @OnClick(R.id.btn_tryitlater)
    public void clickTryLater() {
        gotoOrderListActivity();
    }

    @OnClick(R.id.btn_view_order)
    public void clickViewOrder() {
        gotoOrderListActivity();
    }

    private void gotoOrderListActivity() {
        Intent intent = new Intent(this, OrderListActivity.class);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity first, and the order list opens only after a
        // successful payment.
        super.onBackPressed();
        if (isPayedSucess){
            gotoOrderListActivity();
        }
    }
}
