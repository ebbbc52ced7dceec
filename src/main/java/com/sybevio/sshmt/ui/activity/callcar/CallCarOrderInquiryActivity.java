/*
 * Shows one existing taxi order from the launching screen and lets the user cancel it or phone the
 * driver, depending on the order's state. initData reads a TaxiOrder and a CallcarUser from the
 * extras, keeps the order id, state and driver phone in fields, and fills the text views.
 * cancelOrder picks the action from the stored state, and only state 0 sends a cancel request
 * through an HttpAsyncTask. reportBackContent handles that reply and finishes with RESULT_OK once
 * the server confirms it.
 */
package com.sybevio.sshmt.ui.activity.callcar;

import static com.sybevio.sshmt.utils.Contants.SERVER_HOST;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.BaseActivity;
import com.sybevio.sshmt.ui.activity.callcar.entiry.CallcarUser;
import com.sybevio.sshmt.ui.activity.callcar.entiry.TaxiOrder;
import com.sybevio.sshmt.ui.activity.callcar.util.CallCarConstant;
import com.sybevio.sshmt.utils.Contants.PROTOCOL_COMMAND;
import com.sybevio.sshmt.utils.Contants.PROTOCOL_REQ_BODY;
import com.sybevio.sshmt.utils.Contants.PROTOCOL_RESP_BODY;

/**
 * 显示用户已下的订单
 *
 */
public class CallCarOrderInquiryActivity extends BaseActivity implements IContentReportor{
	/**
	 * Tag for the cancel request; reportBackContent handles only replies that carry it.
	 */
	public static final String CANCEL_ORDER_REQUEST = "CANCEL_ORDER_REQUEST";//取消订单的标记
	
	private DialogInterface.OnClickListener finishListener;
	private TextView tvContent1;
	private TextView tvContent2;
	private TextView tvContent3;
	private TextView tvContent4;
	private TextView tvContent5;
	private TextView tvContent6;
	private TextView tvContent7;
	private TextView tvContent8;
	private TextView tvContent9;
	private TextView tvContent10;
	
	private Button buttonCancel;
	
	/**
	 * Set once in initData; cancelOrder and makeCancelOrderRequest read these instead of the order
	 * object.
	 */
	private int currentOrderId;
	private int currentState;
	private String taxiPhone;
	
	private HttpAsyncTask httpAsyncTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_inquiry);
		initView();
		initData();
	}
	
	private void initView(){
		tvContent1 = (TextView) findViewById(R.id.content1);
		tvContent2 = (TextView) findViewById(R.id.content2);
		tvContent3 = (TextView) findViewById(R.id.content3);
		tvContent4 = (TextView) findViewById(R.id.content4);
		tvContent5 = (TextView) findViewById(R.id.content5);
		tvContent6 = (TextView) findViewById(R.id.content6);
		tvContent7 = (TextView) findViewById(R.id.content7);
		tvContent8 = (TextView) findViewById(R.id.content8);
		tvContent9 = (TextView) findViewById(R.id.content9);
		tvContent10 = (TextView) findViewById(R.id.content10);
		buttonCancel = (Button) findViewById(R.id.buttonCancel);
	}
	
	private void initData(){
		Intent intent = this.getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				// Expects the order under "currentSubmitOrder" and the user under "currentUser";
				// neither is checked for null before its getters are called.
				TaxiOrder mTaxiOrder = (TaxiOrder) bundle.getSerializable("currentSubmitOrder");
				CallcarUser mCallcarUser = (CallcarUser) bundle.getSerializable("currentUser");
				// Converted to int through Double.intValue, which truncates; for example, a state
				// of 1.0 becomes 1.
				currentOrderId = (Double.valueOf(mTaxiOrder.getOrderId())).intValue();
				currentState = (Double.valueOf(mTaxiOrder.getState())).intValue();
				taxiPhone = mTaxiOrder.getTaxiPhone();
				
				String content1 = String.valueOf(currentOrderId);
				String content2 = mTaxiOrder.getPickupPlace();
				String content3 = mTaxiOrder.getDestination();
				String content4 = mCallcarUser.getUsername();
				String content5 = mTaxiOrder.getCallBackPhone();
				String content6 = mTaxiOrder.getWaitedCarTime();
				String content7 = orderStateConvert(currentState);
				String content8 = mTaxiOrder.getCarNo();
				String content9 = mTaxiOrder.getTime();
				
				// A view whose value is null keeps its layout text. content1 and content7 are
				// never null, and content7 is empty for an unknown state.
				if(content1 != null)
					tvContent1.setText(content1);
				if(content2 != null)
					tvContent2.setText(content2);
				if(content3 != null)
					tvContent3.setText(content3);
				if(content4 != null)
					tvContent4.setText(content4);
				if(content5 != null)
					tvContent5.setText(content5);
				if(content6 != null)
					tvContent6.setText(content6);
				if(content7 != null)
					tvContent7.setText(content7);
				if(content8 != null)
					tvContent8.setText(content8);
				if(content9 != null)
					tvContent9.setText(content9);
				
				// The label matches cancelOrder's branches: state 1 calls the driver, and every
				// other state shows the cancel text, although only state 0 really sends a
				// cancellation.
				if(currentState == 1){
					buttonCancel.setText("呼叫司机");
				}else{
					buttonCancel.setText(R.string.cancel_order);
				}
			}
		}
	}
	
	/**
	 * Maps states 0 to 5 to display labels; any other value gives an empty string, which then
	 * appears empty in cancelOrder's toast.
	 */
	private String orderStateConvert(int type){
		String result = "";
		switch(type)
		{
		case 0:
			result = "调派中";
			break;
		case 1:
			result = "已调派";
			break;
		case 2:
			result = "已取消";
			break;
		case 3:
			result = "无供";
			break;
		case 4:
			result = "完成";
			break;
		case 5:
			result = "放空";
			break;
		}
		return result;
	}
	
	public void titleLeft(View view){
		finish();
	}

	public void cancelOrder(View view){
		// Only state 0 can be cancelled. For any state other than 0 or 1, the toast names the
		// state, for example state 2 gives its cancelled label.
		if(currentState == 0)
		{
			showProgressDialog("正在取消订单，请稍后...");
			makeCancelOrderRequest();
		}else if(currentState == 1){
			//呼叫司机
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + taxiPhone));
			startActivity(intent);
		}else{
			String currentOrderState = orderStateConvert(currentState);
			showToast(CallCarOrderInquiryActivity.this, "当前订单状态为" + currentOrderState +",不能取消", Toast.LENGTH_SHORT);
		}
	}
	
	//发送取消订单请求
	private void makeCancelOrderRequest() {
		// The cancel request carries only the user id and the order id taken from initData.
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(PROTOCOL_REQ_BODY.userId.name(), CallCarConstant.userId);
		reqContent.appendBody(PROTOCOL_REQ_BODY.orderId.name(), String.valueOf(currentOrderId));

		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, SERVER_HOST, PROTOCOL_COMMAND.CANCEL_ORDER_REQUEST.getValue());
		httpRequestEntity.setRequestCode(CANCEL_ORDER_REQUEST);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}
	
	//消息回调
	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		String responseCode = responseContent.getResponseCode();
		if(responseCode.equals(CANCEL_ORDER_REQUEST)){
			HandleResult handleResult = super.processCommonContent(responseContent);
			if(handleResult.isFail()){//指令返回异常
				// On failure the dialog is dismissed before the alert, so the alert is not left
				// behind the progress dialog.
				dismissProgressDialog();
				showAlertDialog(handleResult.getMessage(), null);
			}else{
				Object stateObj = responseContent.getInMapBody(PROTOCOL_RESP_BODY.state.name());
				if(stateObj != null && stateObj instanceof Double){
					// Success needs a state of 1.0 and an orderId that is a Double. Only then does
					// the toast appear and RESULT_OK go back so that the previous screen can
					// react.
					if( ((Double)stateObj).intValue() == 1){
						Object orderIdObj = responseContent.getInMapBody(PROTOCOL_RESP_BODY.orderId.name());
						if(orderIdObj != null && orderIdObj instanceof Double ){
							@SuppressWarnings("unused")
							int orderId = ((Double)orderIdObj).intValue();
							showToast(CallCarOrderInquiryActivity.this, "取消订单成功", Toast.LENGTH_SHORT);
							//通知上一个页面取消订单成功
							setResult(Activity.RESULT_OK);
							finish();
						}
					}else{
						showToast(CallCarOrderInquiryActivity.this, "取消订单失败", Toast.LENGTH_SHORT);
					}
				}else{
					showToast(CallCarOrderInquiryActivity.this, "取消订单失败", Toast.LENGTH_SHORT);
				}
				// Also runs after finish on the success path; in the failure-toast branches it
				// ends the wait and the screen stays open.
				dismissProgressDialog();
			}
		}
	}
}
