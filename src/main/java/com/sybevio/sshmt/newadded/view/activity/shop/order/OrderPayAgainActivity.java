/*
 * Lets the user pay again for an unpaid order passed in the intent extra "data". onCreate shows
 * the product name, total and count from that order and registers a listener on the pay
 * controller. Tapping a payment row sets payCode, 101 for WeChat and 102 for Alipay, and swaps the
 * check icons. For 101 only, the confirm button shows a loading view and posts the order through
 * the controller. The listener shows a progress bar while the request runs, passes a reply with
 * code 1 to the WeChat SDK as a pay request, and for any other reply shows a dialog that closes
 * the screen.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.Utils;
import com.sybevio.sshmt.newadded.controllers.PayController;
import com.sybevio.sshmt.newadded.controllers.PayWeChatInitController;
import com.sybevio.sshmt.newadded.controllers.ProcessController;
import com.sybevio.sshmt.newadded.model.order.OrderDetailNotPayedItem;
import com.sybevio.sshmt.newadded.model.order.PayItem;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class OrderPayAgainActivity extends BaseActivity {
    NaviBarBuilder navigationBarView;
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.text_order_detail)
    TextView textOrderDetail;
    @Bind(R.id.text_money)
    TextView textMoney;
    @Bind(R.id.view_wepay)
    LinearLayout viewWepay;
    @Bind(R.id.view_alipay)
    LinearLayout viewAlipay;
    @Bind(R.id.btn_comfirm_pay)
    Button btnComfirmPay;

    private PayController payController;

    private OrderDetailNotPayedItem orderDetailNotPayedItem;

    @Bind(R.id.text_count)
    TextView text_count;
    @Bind(R.id.img_selected_wepay)
    ImageView imgSelectedWepay;
    @Bind(R.id.img_selected_alipay)
    ImageView imgSelectedAlipay;
    private IWXAPI iwxapi;
    /**
     * Defaults to 101, so confirm goes to WeChat until the Alipay row is tapped; the two row
     * handlers switch it between 101 and 102.
     */
    private int payCode = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView()
                .buildTitleText("支付订单");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPayAgainActivity.this.finish();
            }
        });
        // init creates a WeChat API object, and the next line replaces it with the one held by
        // PayWeChatInitController, so payment requests go through that shared instance.
        init();
        iwxapi= PayWeChatInitController.getInstatnce().getWePayApi();
        payController = new PayController();
        // The extra must be present and its product list must not be empty. A missing extra ends
        // in a NullPointerException on the next line, and an empty list makes get(0) throw, both
        // here and in payWithWx.
        orderDetailNotPayedItem = (OrderDetailNotPayedItem) getIntent().getSerializableExtra("data");
        textOrderDetail.setText(orderDetailNotPayedItem.getBody().getData().getProducts().get(0).getName());
        textMoney.setText(orderDetailNotPayedItem.getBody().getData().getTotal()+"");
        text_count.setText(orderDetailNotPayedItem.getBody().getData().getNum()+"");
        // The controller's callbacks are not assumed to arrive on the main thread, so each one
        // posts its view work there with runOnUiThread.
        payController.addListeners(new ProcessController.ProcessListener<PayItem>() {
            @Override
            public void onSucess(int requestCode, final PayItem result) {

            }

            @Override
            public void onSucess(final PayItem result) {
                OrderPayAgainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a body code of 1 carries the prepay fields needed for a PayReq; any
                        // other code shows the reply's own message instead.
                        if (result.getBody().getCode() == 1) {
                            launchWxpay(result);
                        } else {
                            String message = result.getBody().getMessage();
                            // This calls the listener's own onFailed, so the dialog's button
                            // finishes the activity just as it does for any other reported
                            // failure.
                            onFailed(message);
                        }

                    }
                });

            }

            @Override
            public void onFailed(final String message) {
                OrderPayAgainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.showDialogMessage(OrderPayAgainActivity.this, message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrderPayAgainActivity.this.finish();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFinally() {
                OrderPayAgainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationBarView.dismissProgressBar();
                    }
                });

            }

            @Override
            public void onProgress() {
                OrderPayAgainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationBarView.showProgressBar("微信支付中");
                    }
                });
            }
        });
    }

    private void init() {
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }



    /**
     * Set just before the request goes out and cleared on the next onResume, or at once when
     * sendReq fails.
     */
    private boolean isLuanchedPay = false;
    /**
     * Copies the prepay fields from the reply into the PayReq one to one; sendReq returns whether
     * the request was handed to the WeChat client.
     */
    private void launchWxpay(PayItem result) {
        PayItem.BodyEntity.DataEntity data = result.getBody().getData();
        PayReq request = new PayReq();
        request.appId = data.getAppid();
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepay_id();
        request.packageValue =data.getPackageX();
        request.nonceStr = data.getNoncestr();
        request.timeStamp = data.getTimestamp();
        request.sign = data.getPaySign();
        isLuanchedPay = true;
        // When sendReq returns false the client never opens, so the loading view is dismissed here.
        boolean sent = iwxapi.sendReq(request);
        System.out.println("sendReq" + sent);
        if (!sent) {
            isLuanchedPay = false;
            getLoadingView().dismiss();
        }


    }


    @OnClick(R.id.view_wepay)
    public void clickViewPay() {
        imgSelectedWepay.setImageResource(R.drawable.icon_selected);
        imgSelectedAlipay.setImageResource(R.drawable.icon_item_notselected);
        payCode = 101;
    }

    @OnClick(R.id.view_alipay)
    public void view_alipay() {
        imgSelectedWepay.setImageResource(R.drawable.icon_item_notselected);
        imgSelectedAlipay.setImageResource(R.drawable.icon_selected);
        payCode = 102;
    }

    @OnClick(R.id.btn_comfirm_pay)
    public void click_comfirm_pay() {
        switch (payCode) {
            case 101:
                //判断已安装的微信版本是否支持支付
                boolean isPaySupported = iwxapi.getWXAppSupportAPI() >= 570425345;

                if (isPaySupported) {
                    // The loading view has no timeout. It goes away in onPause, which runs once
                    // the WeChat client takes the foreground, or when sendReq fails.
                    getLoadingView().showForever();
                    payWithWx();
                } else {
                    BaiduMapApplication.getInstance().showToastMessage("当前微信版本过低，无法支付，请先升级~");

                }
                break;
            // For 102, confirm only shows a toast, and no request is made.
            case 102:
                BaiduMapApplication.getInstance().showToastMessage("暂时还没有开通哟~");
                break;
        }

    }

    /**
     * 使用微信支付
     */
    private void payWithWx() {
        // With a first product named A and a count of 3, the text is A等3件商品; the same text fills
        // both the name and detail fields.
        String gooddetail = orderDetailNotPayedItem.getBody().getData().getProducts().get(0).getName() + "等" + orderDetailNotPayedItem.getBody().getData().getNum() + "件商品";
        Map<String, String> maps = new HashMap<>();
        maps.put("order_id","10000");
        maps.put("openid", "");
        maps.put("name", gooddetail);
        maps.put("detail", gooddetail);
        maps.put("total", orderDetailNotPayedItem.getBody().getData().getTotal()+"");
        maps.put("freight", "0.00");
        // Uses request code 0. The reply comes back through the listener registered in onCreate,
        // whose onProgress and onFinally show and hide the navigation bar's progress bar.
        payController.execute(0, Utils.getMessage(maps));
    }

    private void enableComfirmButton(boolean isEnable) {
        if (!isEnable) {
            btnComfirmPay.setEnabled(false);
            btnComfirmPay.setBackgroundResource(R.color.color_button_disable);
        } else {
            btnComfirmPay.setEnabled(true);
            btnComfirmPay.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(isLuanchedPay){
            isLuanchedPay=false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the loading view on every pause, whether or not a payment was started.
        getLoadingView().dismiss();
    }

}
