/*
 * Shows a newly placed bus order with its id, its price and a 30-minute payment countdown, and
 * asks the server for a payment trace number in two cases. The pay button sends the request tagged
 * request_pay, and a reply carrying a string trace_no opens UPPayActivity with the order. The back
 * key and the image button send the same request tagged request_back, and its reply returns to the
 * bus entry screen with an "unpay" notice. A Timer task counts down from 1800 seconds and posts
 * each remaining value through a Handler to the UI thread, where updatePayTime formats it, or
 * disables the pay button once it reaches zero. The timer is cancelled at zero and in onDestroy.
 */
package com.sybevio.sshmt.ui.activity.bus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.bus.po.BusOrder;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.contants.RequestBodyKey;
import com.sybevio.sshmt.common.contants.RequestCommand;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.ui.activity.BusEntryActivity;
import com.sybevio.sshmt.ui.activity.UPPayActivity;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.DateUtil;

import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 下单成功画面 点击返回，直接返回首页。
 */
public class BusSubmitOrderSuccess extends AbstractSlideMenuActivity implements
		IContentReportor {
	/**
	 * Both fields are assigned only in initView, so they stay null when no order was passed in.
	 */
	private Button payButton = null;
	private TextView leftTimeTV = null;

	private BusOrder busOrder = null;
	private HttpAsyncTask httpAsyncTask = null;
	/**
	 * Created only when an order exists; it is cancelled when the countdown reaches zero or when
	 * the activity is destroyed.
	 */
	private Timer timer = null;

	/**
	 * Both tags send the same BUS_ORDER_TN request; the tag alone decides what reportBackContent
	 * does with the reply.
	 */
	private String request_back = "request_back";

	private String request_pay = "request_pay";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		if (intent != null) {
			// The views are filled and the timer started only when an order was passed in.
			this.busOrder = (BusOrder) intent.getSerializableExtra("busOrder");
			if (busOrder != null) {
				initView(busOrder);
			}
			// The image button takes the same path as the back key: a trace-number request tagged
			// request_back.
			findViewById(R.id.imageButton1).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							makeBusOrderTnRequest2();

						}
					});
			/************** timer*************/
			Handler handler = new Handler() {
				// The Handler is created on the main thread in onCreate, so this runs on that
				// thread and can touch views on behalf of the timer's background thread.
				@Override
				public void handleMessage(Message msg) {
					Bundle bundle = msg.getData();
					if (bundle != null) {
						int payTime = bundle.getInt("payTime");
						updatePayTime(payTime);
					}
				}
			};

			if (busOrder != null) {
				this.timer = new Timer();
				// First tick after one second, then one every second; 1800 seconds matches the
				// "30分00秒" that initView shows at the start.
				timer.schedule(new PayTimerTask(1800, handler), 1000, 1000);
			}
		}
	}

	/**
	 * 返回键的键盘消息处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// keyCode - 按下的键的 keycode
		// event - 按键事件对象。
		boolean rt = false;
		// A back-key down event sends the request_back request instead of going to super; all
		// other keys go to the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			makeBusOrderTnRequest2();
		} else {
			rt = super.onKeyDown(keyCode, event);
		}
		return rt;
	}

	private void initView(BusOrder busOrder) {
		TextView orderIDTV = (TextView) findViewById(R.id.orderID_tv);
		orderIDTV.setText(busOrder.getOrderid());

		TextView orderPriceTV = (TextView) findViewById(R.id.order_price);
		orderPriceTV.setText("¥" + busOrder.getPrice());

		leftTimeTV = (TextView) findViewById(R.id.left_time);
		// Starting text that matches the 1800-second countdown before the first tick arrives.
		leftTimeTV.setText("30分00秒");

		TextView fullPriceTV = (TextView) findViewById(R.id.full_price);
		fullPriceTV.setText("¥" + busOrder.getPrice());

		payButton = (Button) findViewById(R.id.pay_button);
		payButton.setEnabled(true);
		payButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showProgressDialog("请稍后……");
				makeBusOrderTnRequest();
			}
		});

	}

	/**
	 * Splits seconds into minutes and seconds: 1799 gives "29分59秒", and 65 gives "01分05秒".
	 */
	private void updatePayTime(int sec) {
		// At zero the timer is stopped and payment is disabled; PayTimerTask never sends a value
		// below zero.
		if (sec <= 0) {
			if (timer != null) {
				timer.cancel();
			}
			payButton.setEnabled(false);
			leftTimeTV.setText("00分00秒");

		} else {
			int min = sec / 60;
			int leftSec = sec % 60;
			String displayTime = String.format("%02d分%02d秒", min, leftSec);
			leftTimeTV.setText(displayTime);
		}
	}

	private void makeBusOrderTnRequest() {
		// The date is read once, so order_date and order_time describe the same instant in two
		// formats.
		Date date = new Date();
		// 提交申请
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(RequestBodyKey.BUS_KEY.order_no.name(),
				busOrder.getOrderid());
		reqContent.appendBody(RequestBodyKey.BUS_KEY.order_amt.name(),
				busOrder.getPrice());
		reqContent.appendBody(RequestBodyKey.BUS_KEY.order_date.name(),
				DateUtil.formatDate(date, "yyyyMMdd"));
		reqContent.appendBody(RequestBodyKey.BUS_KEY.order_time.name(),
				DateUtil.formatDate(date, "yyyyMMddHHmmss"));
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
				RequestCommand.BUS_COMMAND.BUS_ORDER_TN.getValue());
		// This tag makes the reply open the payment screen.
		httpRequestEntity.setRequestCode(request_pay);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	/**
	 * 请求用户没有支付 需要支付的钱，和相应车票信息 包括订单号。
	 */
	private void makeBusOrderTnRequest2() {
		Date date = new Date();
		// 提交申请
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(RequestBodyKey.BUS_KEY.order_no.name(),
				busOrder.getOrderid());
		reqContent.appendBody(RequestBodyKey.BUS_KEY.order_amt.name(),
				busOrder.getPrice());
		reqContent.appendBody(RequestBodyKey.BUS_KEY.order_date.name(),
				DateUtil.formatDate(date, "yyyyMMdd"));
		reqContent.appendBody(RequestBodyKey.BUS_KEY.order_time.name(),
				DateUtil.formatDate(date, "yyyyMMddHHmmss"));
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
				RequestCommand.BUS_COMMAND.BUS_ORDER_TN.getValue());
		httpRequestEntity.setRequestCode(request_back);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		// On failure the server's message is shown, unless isNeedLogin reports the reply as a
		// login case.
		if (request_pay.equals(responseContent.getResponseCode())) {// 支付请求

			HandleResult handleResult = super.processCommonContent(responseContent);
			if (handleResult.isFail()) {
				if (!super.isNeedLogin(responseContent)) {
					super.showAlertDialog(handleResult.getMessage(), null);
				}
			} else {
				Object bodyObject = responseContent.getBody();
				if (bodyObject != null && bodyObject instanceof Map) {
					Map infoMap = (Map) bodyObject;
					Object tnObject = infoMap.get("trace_no");
					// trace_no must be a String; a missing key or any other type shows the retry
					// alert instead.
					if (tnObject instanceof String) {
						System.out.println("tn=" + tnObject);
						Intent intent = new Intent(this, UPPayActivity.class);
						intent.putExtra("tn", tnObject.toString());
						intent.putExtra("orderId", busOrder.getOrderid());
						intent.putExtra("price", busOrder.getPrice());
						intent.putExtra("busOrderV", busOrder);
						intent.putExtra("style", "0");
						intent.putExtra("orderType", "0");
						startActivity(intent);
					} else {
						super.showAlertDialog("获取流水号失败，请稍后尝试。", null);
					}
				} else {
					super.showAlertDialog("获取流水号失败，请稍后尝试。", null);
				}
			}

		} else if (request_back.equals(responseContent.getResponseCode())) {
			// 请求没有支付
			HandleResult handleResult = super
					.processCommonContent(responseContent);
			if (handleResult.isFail()) {
				if (!super.isNeedLogin(responseContent)) {
					super.showAlertDialog(handleResult.getMessage(), null);
				}
			} else {
				Object bodyObject = responseContent.getBody();
				if (bodyObject != null && bodyObject instanceof Map) {
					Map infoMap = (Map) bodyObject;
					Object tnObject = infoMap.get("trace_no");
					// Unlike the pay branch, a missing or non-string trace_no here shows nothing
					// and the screen stays open.
					if (tnObject instanceof String) {
						Intent intent = new Intent(this, BusEntryActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("tn", tnObject.toString());
						intent.putExtra("orderId", busOrder.getOrderid());
						intent.putExtra("price", busOrder.getPrice());
						intent.putExtra("effect", "unpay");
						intent.putExtra("message", "你还没有支付哦！");
						startActivity(intent);
						// super.onBackPressed calls the base version and skips this class's
						// override, so the entry screen is started only once, by the intent above.
						super.onBackPressed();
					}
				}
			}
		}
	}

	/**
	 * 处理掉timer
	 */
	@Override
	protected void onDestroy() {
		// Stops further scheduled ticks, so the task no longer posts values to the handler after
		// the screen is gone.
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// Goes to the entry screen with CLEAR_TOP first, then closes this screen through the base
		// handler.
		Intent intent = new Intent(this, BusEntryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.onBackPressed();
	}

	/*********
	 * 支付定时器
	 ********/
	private class PayTimerTask extends TimerTask {
		/**
		 * Remaining seconds, decremented only on the timer thread; each tick sends the new value
		 * inside a Bundle.
		 */
		private int payTime = 0;
		private Handler handler = null;

		public PayTimerTask(int payTime, Handler handler) {
			this.payTime = payTime;
			this.handler = handler;
		}

		@Override
		public void run() {
			// Stops at zero, so the last message carries 0 and later ticks send nothing until the
			// timer is cancelled.
			if (payTime > 0) {
				--payTime;
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putInt("payTime", payTime);
				msg.setData(bundle);
				// 发送消息
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected View getContentViewGroup() {
		// Layout supplied to the base class as this screen's content, holding the order, price and
		// countdown views that initView fills.
		return getLayoutInflater().inflate(R.layout.order_success, null);
	}

}
