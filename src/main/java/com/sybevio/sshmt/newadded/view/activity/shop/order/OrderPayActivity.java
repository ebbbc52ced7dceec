/*
 * Shows the order being paid, commits it to the server, then lets the user pay through WeChat.
 * onCreate reads the serialized OrderItem and a selected id from the intent, fills in the product
 * name, total and count, and registers listeners on two controllers. It then starts the commit
 * request, and a reply code of 1000 enables the confirm button. Confirming with payCode 101 shows
 * a loading view and sends a pay request through PayController. A successful reply is turned into
 * a PayReq and handed to the WeChat API. Every listener callback posts its UI work through
 * runOnUiThread.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.order;

import android.content.Intent;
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
import com.sybevio.sshmt.newadded.controllers.OrderCommitController;
import com.sybevio.sshmt.newadded.controllers.PayController;
import com.sybevio.sshmt.newadded.controllers.PayWeChatInitController;
import com.sybevio.sshmt.newadded.controllers.ProcessController;
import com.sybevio.sshmt.newadded.model.SimpleItem;
import com.sybevio.sshmt.newadded.model.order.OrderItem;
import com.sybevio.sshmt.newadded.model.order.PayItem;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付选择页
 */
public class OrderPayActivity extends BaseActivity {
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
    @Bind(R.id.text_count)
    TextView text_count;

    /**
     * Starts at 101, so the confirm button pays through WeChat even if no row was tapped. Only the
     * two row click handlers change it.
     */
    private int payCode = 101;
    NaviBarBuilder navigationBarView;
    private IWXAPI iwxapi; //微信支付接口

    private PayController payController; // 支付
    private OrderItem orderItem;

    @Bind(R.id.img_selected_wepay)
    ImageView imgSelectedWepay;

    @Bind(R.id.img_selected_alipay)
    ImageView imgSelectedAlipay;

    /**
     * Taken from the "currentSelectedId" intent extra, or -1 when the extra is absent, and sent as
     * the commit request's message.
     */
    private int currentSelectedId = -1;
    private OrderCommitController orderCommitController;
    /**
     * Set to true just before sendReq, and back to false when sendReq fails or on the next
     * onResume. Only onResume reads it.
     */
    private boolean isLuanchedPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView()
                .buildImg(R.drawable.navi_back)
                .buildCenterView()
                .buildTitleText("支付订单");
        navi_container.addView(navigationBarView.build());
        // The back arrow in the navigation bar simply closes this page.
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init(); // 注册APPID;
        // This replaces the instance that init() just stored. The shared instance from
        // PayWeChatInitController is therefore the one click_comfirm_pay and launchWxpay use.
        iwxapi = PayWeChatInitController.getInstatnce().getWePayApi();
        payController = new PayController();
        // The extra must be present and must hold at least one product. The next lines dereference
        // it and read product 0 without any checks.
        orderItem = (OrderItem) getIntent().getSerializableExtra("orderItem");
        currentSelectedId = getIntent().getIntExtra("currentSelectedId", -1);
        textOrderDetail.setText(orderItem.getBody().getData().getProduct().get(0).getName());
        // Concatenating onto "" turns these values into strings, so setText never treats a number
        // as a resource id.
        textMoney.setText("" + orderItem.getBody().getData().getTotal());
        text_count.setText("" + orderItem.getBody().getData().getNum());
        //提交 订单
        orderCommitController = new OrderCommitController();

        // Only body code 1 counts as success and launches WeChat. Any other code, for example 0,
        // takes the server message to onFailed.
        payController.addListeners(new ProcessController.ProcessListener<PayItem>() {
            @Override
            public void onSucess(final PayItem result) {
                OrderPayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.getBody().getCode() != 1) {
                            String message = result.getBody().getMessage();
                            // This calls the listener's own onFailed, which posts again to the UI
                            // thread. The resulting dialog finishes the activity when dismissed.
                            onFailed(message);
                        } else {
                            launchWxpay(result);
                        }
                    }
                });

            }

            @Override
            public void onSucess(int requestCode, PayItem result) {

            }

            @Override
            public void onFailed(final String message) {
                OrderPayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.showDialogMessage(OrderPayActivity.this, message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFinally() {
                OrderPayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationBarView.dismissProgressBar();
                    }
                });
            }

            @Override
            public void onProgress() {
                OrderPayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationBarView.showProgressBar("微信支付中");
                    }
                });
            }
        });

        // Commit outcomes: 1000 enables payment, 2002 shows the server message and on confirm
        // opens the order list and finishes, and any other code shows the message and finishes.
        orderCommitController.addListeners(new ProcessController.ProcessListener<SimpleItem>() {


            @Override
            public void onSucess(final SimpleItem result) {
                OrderPayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.getBody().getCode() == 1000) {
                            // This is the only place the confirm button is enabled again after
                            // onProgress disabled it. Any other commit outcome leaves payment
                            // impossible from this page.
                            enableComfirmButton(true);
                        } else if (result.getBody().getCode() == 2002) {
                            ViewUtils.showDialogMessage(OrderPayActivity.this, result.getBody().getMessage(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //跳转到订单列表
                                    OrderPayActivity.this.startActivity(new Intent(OrderPayActivity.this, OrderListActivity.class));
                                    finish();
                                }
                            });
                        } else {
                            String message = result.getBody().getMessage();
                            onFailed(message);
                        }
                    }
                });
            }

            @Override
            public void onSucess(int requestCode, SimpleItem result) {

            }

            @Override
            public void onFailed(final String message) {
                OrderPayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.showDialogMessage(OrderPayActivity.this, message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                });

            }

            @Override
            public void onFinally() {
                OrderPayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationBarView.dismissProgressBar();
                    }
                });

            }

            @Override
            public void onProgress() {
                OrderPayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationBarView.showProgressBar("正在提交订单");
                        // The button stays disabled while the commit runs, so a pay request cannot
                        // start before the server has accepted the order.
                        enableComfirmButton(false);
                    }
                });

            }
        });
        // The commit starts last, after both listeners are registered, so its progress and result
        // callbacks have a receiver. With no extra, the message is built from "-1".
        orderCommitController.execute(OrderCommitController.PAY_WITH_MONEY, Utils.getMessage("" + currentSelectedId));

    }


    private void init() {
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    /**
     * The server's prepay fields are copied one to one into the PayReq. The signature comes with
     * them, so none of the values are changed here.
     */
    private void launchWxpay(PayItem result) {

        //调起微信支付
        PayItem.BodyEntity.DataEntity data = result.getBody().getData();
        PayReq request = new PayReq();
        request.appId = data.getAppid();
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepay_id();
        request.packageValue = data.getPackageX();
        request.nonceStr = data.getNoncestr();
        request.timeStamp = data.getTimestamp();
        request.sign = data.getPaySign();
        // The flag is raised before sendReq because the WeChat app may come to the front during
        // the call.
        isLuanchedPay = true;
        // When sendReq returns false the client never opens, so the loading view is dismissed here.
        boolean sent = iwxapi.sendReq(request);
        System.out.println("sendReq" + sent);
        if (!sent) {
            // Resetting the flag keeps it false whenever no payment actually went out.
            isLuanchedPay = false;
            getLoadingView().dismiss();
        }
    }


    //WECHAT PayCode = 101;ALIPAY PayCode = 102;
    @OnClick(R.id.view_wepay)
    public void clickViewPay() {
        // The two check marks are switched together, so exactly one row shows as selected.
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
        // Only 101 leads to a payment. 102 just shows a toast, and any other value does nothing.
        switch (payCode) {
            case 101:
                // 微信支付所需的最低 SDK 版本
                boolean isPaySupported = iwxapi.getWXAppSupportAPI() >= 570425345;
                if (isPaySupported) {
                    // This loading view has no timeout. onPause hides it when the WeChat app comes
                    // to the front or the page leaves, and launchWxpay when sendReq fails.
                    getLoadingView().showForever();
                    // The loading view is already showing when the request starts. Dismissing it
                    // is left to onPause or to launchWxpay.
                    payWithWx();
                } else {
                    BaiduMapApplication.getInstance().showToastMessage("当前微信版本过低，无法支付，请先升级~");
                }
                break;
            case 102:
                BaiduMapApplication.getInstance().showToastMessage("暂时还没有开通哟~");
                break;
        }
    }

    private void payWithWx() {
        // Built from the first product's name and the total count. For example, product "A" with
        // num 3 gives "A等3件商品", which is used as both name and detail.
        String gooddetail = orderItem.getBody().getData().getProduct().get(0).getName() + "等" + orderItem.getBody().getData().getNum() + "件商品";
        // These keys form the pay request body. Utils.getMessage serializes it, and the request
        // goes out with request code 0. The total comes from the order, and freight is fixed at
        // "0.00".
        Map<String, String> maps = new HashMap<>();
        maps.put("order_id", "10000");
        maps.put("openid", "");
        maps.put("name", gooddetail);
        maps.put("detail", gooddetail);
        maps.put("total", "" + orderItem.getBody().getData().getTotal());
        maps.put("freight", "0.00");
        payController.execute(0, Utils.getMessage(maps));
    }


    /**
     * Enabled and disabled states also swap the background, so the button's look matches whether
     * it can be tapped.
     */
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
        // Returning to the page only clears the flag; no payment result is checked here.
        if (isLuanchedPay) {
            isLuanchedPay = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // dismiss is called on every pause, whether or not a loading view was shown.
        getLoadingView().dismiss();
    }
}
