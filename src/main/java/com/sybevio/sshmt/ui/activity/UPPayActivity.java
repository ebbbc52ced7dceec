/*
 * Hands a payment transaction number to the UnionPay plugin and sends the user on according to the
 * result it returns. onCreate reads orderId, tn, style and orderType from the intent and starts
 * the plugin. onActivityResult reads pay_result; for style 1 it goes to MyOrdersActivity, and
 * otherwise to the bus screens, passing result and message extras.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sybevio.sshmt.ui.activity.bus.BusPaySuccessAction;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UPPayActivity extends BaseActivity {

    // 商户服务器返回的流水号
    private String tn = null;
    private String orderId = null;
    private String style = null;
    private int orderType;
    private final static String SERVER_MODE = "00";// 银联支付环境模式

    private static final String TAG = "UPPayActivity";
    private final static String R_SUCCESS = "success";
    private final static String R_FAIL = "fail";
    private final static String R_CANCEL = "cancel";

    /*************************************************
     * 声明部分 结束
     ************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	this.orderId = super.getIntent().getStringExtra("orderId");
        this.tn = super.getIntent().getStringExtra("tn");
        this.style = super.getIntent().getStringExtra("style");
        // orderType arrives as a string and must parse as an integer; otherwise parseInt throws
        // during onCreate.
        this.orderType = Integer.parseInt(super.getIntent().getStringExtra("orderType"));
        Log.i(TAG, "TN:" + tn);
        // The payment result comes back to onActivityResult in the data intent.
        UPPayAssistEx.startPayByJAR(UPPayActivity.this, PayActivity.class, null, null, tn,
						SERVER_MODE);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// With no data intent nothing happens, and this screen stays open.
		if(data != null){
	    	 // pay_result is compared, ignoring case, with success, fail and cancel; any other
	    	 // value leaves the screen open.
	    	 String str = data.getExtras().getString("pay_result");
	         Log.i(TAG, "pay_result=>" + str);
	         
	         // style must be present: "1" routes to the order screens, anything else to the bus
	         // screens.
	         if(this.style.equals("1")){
	        	 if (str.equalsIgnoreCase(R_SUCCESS)) {
	                 super.showToast(this,"支付成功！", Toast.LENGTH_SHORT);
	                 Intent intent =new Intent(this,MyOrdersActivity.class);
	                 intent.putExtra("orderId", this.orderId);
	                 // ORDER_TYPE 0 makes MyOrdersActivity open the ticket order list at once, and
	                 // orderId travels on with it.
	                 intent.putExtra("ORDER_TYPE",0);
	                 super.startActivity(intent);
	                 super.finish();
	             } else if (str.equalsIgnoreCase(R_FAIL)) {
	            	 
	            	 Intent intent = new Intent(this, MyOrdersActivity.class);
					 
					 // CLEAR_TOP removes the screens above an existing MyOrdersActivity in the
					 // task. MyOrdersActivity forwards the effect, result and message extras to
					 // the list it opens.
					 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					 intent.putExtra("effect", "pay_back");  
					 intent.putExtra("result", "fail");  
					 intent.putExtra("message", "支付失败！");  
					 intent.putExtra("ORDER_TYPE",0);
					 this.startActivity(intent);
					 super.finish();
	            	 
	             } else if (str.equalsIgnoreCase(R_CANCEL)) {

	            	 Intent intent = new Intent(this, MyOrdersActivity.class);
					 
					 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					 intent.putExtra("effect", "pay_back");  
					 intent.putExtra("result", "cancel");  
					 intent.putExtra("message", "你已取消了本次订单的支付！");
					 // When orderType is not 0 the extra is left out, and MyOrdersActivity's
					 // default of 0 picks the same ticket list.
					 if(this.orderType == 0) intent.putExtra("ORDER_TYPE",0);
					 this.startActivity(intent);
					 super.finish();
	             }
	        }else{
	        	 if (str.equalsIgnoreCase(R_SUCCESS)) { 
	                 super.showToast(this,"支付成功！", Toast.LENGTH_SHORT);
	                 
	                 // A successful bus payment goes to BusPaySuccessAction with style "0" and the
	                 // order id.
	                 Intent intent =new Intent(this, BusPaySuccessAction.class);
	                 intent.putExtra("orderId", this.orderId);
	                 intent.putExtra("style","0");
	                 intent.putExtra("ORDER_TYPE",0);
	                 super.startActivity(intent);
	                 super.finish();
	             } else if (str.equalsIgnoreCase(R_FAIL)) {
	            	 
	            	 Intent intent = new Intent(this, BusEntryActivity.class);
					 
					 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					 intent.putExtra("effect", "pay_back");  
					 intent.putExtra("result", "fail");  
					 intent.putExtra("message", "支付失败！");
					 intent.putExtra("ORDER_TYPE",0);
					 this.startActivity(intent);
					 super.finish(); 
	            	 
	             } else if (str.equalsIgnoreCase(R_CANCEL)) {
	            	 
	            	 Intent intent = new Intent(this, BusEntryActivity.class);
					 
					 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					 intent.putExtra("effect", "pay_back");  
					 intent.putExtra("result", "cancel");  
					 intent.putExtra("message", "你已取消了本次订单的支付！");
					 // Unlike the fail branch, cancel also hands tn and orderId back to the bus
					 // entry screen.
					 intent.putExtra("tn", this.tn);
					 intent.putExtra("orderId", this.orderId);
					 intent.putExtra("ORDER_TYPE",0);
					 this.startActivity(intent);
					 super.finish(); 
	             }
	         }
		}
	}
}
