/*
 * Shows a confirmation screen for a new bus order with a 30-minute payment countdown, and requests
 * a trace number for the order from the server. onCreate reads the order from the intent, fills
 * the views, and starts a Timer whose task posts the remaining seconds to a Handler that redraws
 * the clock. The pay button and the back paths send the same BUS_ORDER_TN request, each tagged
 * with a different request code. reportBackContent uses that tag to choose where to go next: the
 * payment activity, or the ticket booking screen flagged as unpaid.
 */
package com.sybevio.sshmt.ui.activity.newbus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.contants.RequestBodyKey;
import com.sybevio.sshmt.common.contants.RequestCommand;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newadded.view.activity.ticketbooking.TicketBookingMainActivity;
import com.sybevio.sshmt.newbus.po.NewBusOrder;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.DateUtil;

import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NewBusSubmitOrderSuccess extends AbstractSlideMenuActivity implements IContentReportor{

	private Button payButton = null;
	private TextView leftTimeTV = null;
	/**
	 * Order read from the "busOrder" extra in onCreate; both request builders and the response
	 * handler read its id and price.
	 */
	private NewBusOrder busOrder = null;
	/**
	 * Holds only the most recent task, since each request builder overwrites it.
	 */
	private HttpAsyncTask httpAsyncTask = null;
	/**
	 * Created only when an order is present, and cancelled either when the countdown reaches zero
	 * or in onDestroy.
	 */
	private Timer timer = null;
	/**
	 * Both requests use the same server command, so these two tags are the only way
	 * reportBackContent can tell the replies apart.
	 */
	private String requestBack = "request_back";
	private String requestPay = "request_pay";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null){
			busOrder = (NewBusOrder) intent.getSerializableExtra("busOrder");
			if (busOrder != null) {
				// initView assigns payButton and leftTimeTV, which updatePayTime later writes to,
				// so the countdown below is also started only when an order exists.
				initView(busOrder);
			}
			findViewById(R.id.imageButton1).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							makeBusOrderTnRequest2();
						}
					});
			// The Handler is built on the thread running onCreate, so handleMessage runs there and
			// can touch views even though the TimerTask ticks on the Timer's own thread.
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					Bundle bundle = msg.getData();
					if (bundle != null) {
						int payTime = bundle.getInt("payTime");
						updatePayTime(payTime);
					}
				}
			};
			// 30 minutes to pay, ticking once per second
			if (busOrder != null) {
				timer = new Timer();
				// The first tick comes after 1 s and sends 1799, which is shown as "29分59秒"; the
				// last tick sends 0.
				timer.schedule(new PayTimerTask(30*60, handler), 1 * 1000, 1 * 1000);
			}
		}
	}

	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
        boolean flag;  
        // On a back key press, this sends the tagged back request instead of passing the key to
        // super; leaving the screen is then decided by the response.
        if (keyCode == KeyEvent.KEYCODE_BACK  
                && event.getAction() == KeyEvent.ACTION_DOWN)  
        {  
        	makeBusOrderTnRequest2();
            flag = false;  
        }else{
        	flag = super.onKeyDown(keyCode, event);
        } 
        return flag;  
    }  
	
	private void initView(NewBusOrder busOrder){
		TextView orderIDTV = (TextView) findViewById(R.id.orderID_tv);
		orderIDTV.setText(busOrder.getOrderid());
		
		TextView orderPriceTV = (TextView) findViewById(R.id.order_price);
		orderPriceTV.setText("¥" + busOrder.getPrice());
		
		leftTimeTV = (TextView) findViewById(R.id.left_time);
		// Set to the full period by hand, because the first timer tick only arrives a second
		// later.
		leftTimeTV.setText("30分00秒");
		
		TextView fullPriceTV = (TextView) findViewById(R.id.full_price);
		fullPriceTV.setText("¥"+busOrder.getPrice());
		
		payButton = (Button) findViewById(R.id.pay_button);
		payButton.setEnabled(true);
		payButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showProgressDialog("请稍后……");
				// The progress dialog is shown before the request starts; this file never
				// dismisses it.
				makeBusOrderTnRequest();
			}
		});
		
	}
	
	/**
	 * Converts the remaining seconds into minutes and seconds, for example 125 gives 2 and 5,
	 * shown as "02分05秒". At zero or below it stops the timer and disables payment.
	 */
	private void updatePayTime(int sec){
		if(sec <= 0){
			if(timer != null){
				timer.cancel();
			}
			payButton.setEnabled(false);
			leftTimeTV.setText("00分00秒");
		}else{
			int min = sec/60;
			int leftSec = sec%60;
			String displayTime = String.format("%02d分%02d秒", min,leftSec);
			leftTimeTV.setText(displayTime);
		}
	}
	
	// Counts down the remaining seconds and posts each value to the handler.
	private class PayTimerTask extends TimerTask{
		private int payTime = 0;
		private Handler handler = null;
		public PayTimerTask(int payTime, Handler handler){
			this.payTime = payTime;
			this.handler = handler;
		}

		@Override
		public void run() {
			// The count stops at zero, so once 0 has been sent, later runs post nothing even if
			// the Timer has not yet been cancelled.
			if(payTime > 0){
				payTime --;
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putInt("payTime", payTime);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Builds the trace-number request from the order id, the price, and the current date in two
	 * formats, then runs it asynchronously with this activity as the reporter. This method and
	 * makeBusOrderTnRequest2 differ only in the request code they set.
	 */
	private void makeBusOrderTnRequest(){
		Date date = new Date();
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(RequestBodyKey.BUS_KEY.order_no.name(), busOrder.getOrderid());
		reqContent.appendBody(RequestBodyKey.BUS_KEY.order_amt.name(), busOrder.getPrice());
		// Both formats use the same Date, so the date and the time fields always agree.
		reqContent.appendBody(RequestBodyKey.BUS_KEY.order_date.name(), DateUtil.formatDate(date, "yyyyMMdd"));
		reqContent.appendBody(RequestBodyKey.BUS_KEY.order_time.name(), DateUtil.formatDate(date, "yyyyMMddHHmmss"));
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
				Contants.SERVER_HOST, RequestCommand.BUS_COMMAND.BUS_ORDER_TN.getValue());
		// Marks the reply for the pay branch of reportBackContent.
		httpRequestEntity.setRequestCode(requestPay);
		httpAsyncTask = new HttpAsyncTask(this,this);
		httpAsyncTask.execute(httpRequestEntity);
	}
	
	private void makeBusOrderTnRequest2(){
		Date date = new Date();
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(RequestBodyKey.BUS_KEY.order_no.name(), busOrder.getOrderid());
		reqContent.appendBody(RequestBodyKey.BUS_KEY.order_amt.name(), busOrder.getPrice());
		reqContent.appendBody(RequestBodyKey.BUS_KEY.order_date.name(), DateUtil.formatDate(date, "yyyyMMdd"));
		reqContent.appendBody(RequestBodyKey.BUS_KEY.order_time.name(), DateUtil.formatDate(date, "yyyyMMddHHmmss"));
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
				Contants.SERVER_HOST, RequestCommand.BUS_COMMAND.BUS_ORDER_TN.getValue());
		// Marks the reply for the back branch of reportBackContent.
		httpRequestEntity.setRequestCode(requestBack);
		httpAsyncTask = new HttpAsyncTask(this,this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		// Both branches first run the shared response check. A failed result shows its message
		// only when isNeedLogin is false; a success must carry a String "trace_no" in a map body.
		if(requestPay.equals(responseContent.getResponseCode())){
			HandleResult handleResult = super.processCommonContent(responseContent);
			if(handleResult.isFail()){
				if(!super.isNeedLogin(responseContent)){
					showAlertDialog(handleResult.getMessage(),null);
				}
			}else{
				Object bodyObject = responseContent.getBody();
				if(bodyObject != null && bodyObject instanceof Map){
					Object tnObject = (((Map<String,Object>)bodyObject).get("trace_no"));
					if(tnObject instanceof String){
						System.out.println("tn="+tnObject);
						// Passes the trace number, the order fields, the whole order, and style
						// "0" to the payment activity; this activity stays open underneath it.
						Intent intent = new Intent(this, NewUPPayActivity.class);
						intent.putExtra("tn", tnObject.toString());
						intent.putExtra("orderId", busOrder.getOrderid());
						intent.putExtra("price", busOrder.getPrice());
						intent.putExtra("busOrderV", busOrder);
						intent.putExtra("style", "0");
						startActivity(intent);
					}else{
						showAlertDialog("获取流水号失败，请稍后尝试。",null);
					}
				}else{
					// Both missing-trace cases in the pay branch show the same retry message.
					showAlertDialog("获取流水号失败，请稍后尝试。",null);
				}
			}	
		}else if(requestBack.equals(responseContent.getResponseCode())){
			HandleResult handleResult = super.processCommonContent(responseContent);
			if(handleResult.isFail()){
				if(!super.isNeedLogin(responseContent)){
					showAlertDialog(handleResult.getMessage(),null);
				}
			}else{
				Object bodyObject = responseContent.getBody();
				if(bodyObject != null && bodyObject instanceof Map){
					Object tnObject = (((Map<String,Object>)bodyObject).get("trace_no"));
					if(tnObject instanceof String){
						Intent intent = new Intent(this, TicketBookingMainActivity.class);
						// CLEAR_TOP returns to an existing booking screen and closes the
						// activities above it, and the extras tell that screen the order is
						// unpaid.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("tn", tnObject.toString());
						intent.putExtra("orderId", busOrder.getOrderid());
						intent.putExtra("price", busOrder.getPrice());
						intent.putExtra("effect", "unpay");
						intent.putExtra("message", "你还没有支付哦！");
						startActivity(intent);
						// Calls super.onBackPressed rather than this.onBackPressed. The override
						// would start TicketBookingMainActivity a second time.
						super.onBackPressed();
					}
				}
			}
		
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer so its task cannot post ticks after the activity is gone.
		if(timer != null){
			timer.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// Same navigation as the back branch of reportBackContent, but without the extras, and
		// without contacting the server.
		Intent intent = new Intent(this, TicketBookingMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.onBackPressed();
	}

	@Override
	protected View getContentViewGroup() {
		// Inflated with no parent.
		return getLayoutInflater().inflate(R.layout.new_bus_order_success,null);
	}

}
