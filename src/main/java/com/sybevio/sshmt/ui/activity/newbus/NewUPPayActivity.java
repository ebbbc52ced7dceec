/*
 * Starts the UnionPay payment control for the transaction number passed in the launching intent,
 * then turns its pay_result into a jump to TicketOrderActivity and closes itself. onCreate reads
 * orderId, tn and style and fires the payment at once; onActivityResult later reads those same
 * fields to fill the extras it forwards. The style value only changes which extras travel: "1"
 * takes one set, any other value takes a set that also carries style "0" on success and tn plus
 * orderId on cancel. A null result intent, or a pay_result matching none of the three constants,
 * leaves this activity open with nothing started.
 */
package com.sybevio.sshmt.ui.activity.newbus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.activity.ticketbooking.TicketOrderActivity;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class NewUPPayActivity extends BaseActivity {
    private static final String TAG = "UPPayActivity";
    /**
     * Filled from the launching intent in onCreate and read again in onActivityResult, so both
     * callbacks share this state.
     */
    private String orderId = null;
    private String style = null;
    private String tn ;
    // 支付控件的交易环境
    private final static String SERVER_MODE = "00";

    /**
     * Expected pay_result values, compared without regard to case, so "SUCCESS" also counts as
     * success.
     */
    private static final String R_SUCCESS = "success";
    private static final String R_FAIL = "fail";
    private static final String R_CANCEL = "cancel";

    // 初始化支付页面默认数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("orderId");
        tn = getIntent().getStringExtra("tn");
        style = getIntent().getStringExtra("style");

        Log.i(TAG, "TN:" + tn);
        // 启动支付控件，tn 为后台返回的交易流水号
        UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn,
                SERVER_MODE);

    }

    // 接收 银联返回的页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no result intent nothing is started and finish() is not called, so this screen
        // stays on top.
        if (data != null) {
            String str = data.getExtras().getString("pay_result");
            // Only the three known values lead anywhere; any other string falls through every
            // branch below without navigating.
            Log.i(TAG, "pay_result=>" + str);

            // 从pay_result字段可以获取支付是否成功
            if(style.equals("1")){
                // Success for style "1" forwards orderId and ORDER_TYPE 0 but does not set
                // CLEAR_TOP, unlike the fail and cancel branches.
                if (str.equalsIgnoreCase(R_SUCCESS)) {
                    Intent intent = new Intent(NewUPPayActivity.this, TicketOrderActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("ORDER_TYPE", 0);
                    intent.putExtra("result", "sucesss");
                    intent.putExtra("message", "支付成功");
                    startActivity(intent);
                    finish();

                } else if (str.equalsIgnoreCase(R_FAIL)) {
                    Intent intent = new Intent(NewUPPayActivity.this, TicketOrderActivity.class);
                    // CLEAR_TOP makes Android close any activities above an existing
                    // TicketOrderActivity in this task and hand it this intent, rather than
                    // stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("effect", "pay_back");
                    intent.putExtra("result", "fail");
                    intent.putExtra("message", "支付失败！");
                    intent.putExtra("ORDER_TYPE", 0);
                    startActivity(intent);
                    finish();
                } else if (str.equalsIgnoreCase(R_CANCEL)) {
                    Intent intent = new Intent(NewUPPayActivity.this, TicketOrderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("effect", "pay_back");
                    intent.putExtra("result", "cancel");
                    intent.putExtra("message", "你已取消了支付,请尽快重新支付！");
                    intent.putExtra("ORDER_TYPE", 0);
                    startActivity(intent);
                    finish();
                }
            }else{
                // Success for any style other than "1" also sends style "0", which the style-1
                // success branch leaves out.
                if (str.equalsIgnoreCase(R_SUCCESS)) {
                    Intent intent = new Intent(NewUPPayActivity.this, TicketOrderActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("style", "0");
                    intent.putExtra("result", "sucesss");
                    intent.putExtra("message", "支付成功");
                    intent.putExtra("ORDER_TYPE", 0);
                    startActivity(intent);
                    finish();

                } else if (str.equalsIgnoreCase(R_FAIL)) {
                    Intent intent = new Intent(NewUPPayActivity.this, TicketOrderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("effect", "pay_back");
                    intent.putExtra("result", "fail");
                    intent.putExtra("message", "支付失败！");
                    intent.putExtra("ORDER_TYPE", 0);
                    startActivity(intent);
                    finish();
                } else if (str.equalsIgnoreCase(R_CANCEL)) {
                    // Cancel for the non-"1" style is the only branch that returns tn and orderId
                    // along with the cancel result.
                    Intent intent = new Intent(NewUPPayActivity.this, TicketOrderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("effect", "pay_back");
                    intent.putExtra("result", "cancel");
                    intent.putExtra("message", "你已取消了支付,请尽快重新支付！！");
                    intent.putExtra("tn", tn);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("ORDER_TYPE", 0);
                    startActivity(intent);
                    finish();
                }
            }

        }
    }

}
