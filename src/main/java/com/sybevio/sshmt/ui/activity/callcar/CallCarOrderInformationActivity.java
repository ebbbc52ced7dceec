/*
 * Collects a taxi order's pickup and destination (passed in by the launching screen), a caller
 * name, a phone number and a gender, then submits the order to the server and hands the created
 * order back to the caller. onCreate binds the views, fills them from the intent extras and from
 * CallCarConstant, and makes each address label close the screen so the caller can change that
 * address. sendOrderClick checks that no text field is blank, and then makeSubmitOrderRequest
 * builds the request and runs it on an HttpAsyncTask. reportBackContent takes the reply and, on
 * success, returns a TaxiOrder and a CallcarUser with result code 110.
 */
package com.sybevio.sshmt.ui.activity.callcar;

import static com.sybevio.sshmt.utils.Contants.SERVER_HOST;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.sybevio.sshmt.utils.CalendarUtils;
import com.sybevio.sshmt.utils.Contants.PROTOCOL_COMMAND;
import com.sybevio.sshmt.utils.Contants.PROTOCOL_REQ_BODY;
import com.sybevio.sshmt.utils.Contants.PROTOCOL_RESP_BODY;

import java.util.Date;

/**
 * 提交订单页面，用户输入订单信息，提交订单到服务端
 */
public class CallCarOrderInformationActivity  extends BaseActivity implements IContentReportor{
	/**
	 * Tag set on the outgoing request; reportBackContent compares the reply's response code with
	 * it and ignores any other reply.
	 */
	public static final String SEND_ORDER_REQUEST = "SEND_ORDER_REQUEST";//提交订单的标记
	
	private DialogInterface.OnClickListener finishListener;
	private TextView tvStart;
	private TextView tvDest;
	private EditText etUsername;
	private EditText etUserphone;
	private Button btnMale;
	private Button btnFemale;
	private Button btnSendOrder;
	
	/**
	 * Filled in initData, where Bundle.getDouble gives 0.0 for a missing key, so absent
	 * coordinates are sent as "0.0".
	 */
	private double startLatitude;//纬度
	private double startLongitude;//经度
	private double destLatitude;//纬度
	private double destLongitude;//经度
	/**
	 * Sent as the gender field via String.valueOf. Only maleSelect and femaleSelect change it, so
	 * it stays 0 unless the user taps the female button.
	 */
	private int currentSexType = 0;//0：男性 1：女性
	
	/**
	 * Replaced on every submission; each makeSubmitOrderRequest call creates and starts a new
	 * task.
	 */
	private HttpAsyncTask httpAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_information);
		// initView must run before initData and addAction, because both use the view fields it
		// assigns.
		initView();
		initData();
		addAction();
	}
	
	private void initView(){
		tvStart = (TextView) findViewById(R.id.textViewStart);//起点
		tvDest = (TextView) findViewById(R.id.textViewDest);//终点
		etUsername = (EditText) findViewById(R.id.userName);//称呼
		etUserphone = (EditText) findViewById(R.id.userPhone);//电话
		btnMale = (Button) findViewById(R.id.buttonMale);//男性
		btnFemale = (Button) findViewById(R.id.buttonFemale);//女性
		btnSendOrder = (Button) findViewById(R.id.buttonSendOrder);//发送订单
	}
	
	private void initData(){
		Intent intent = this.getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				startLatitude = bundle.getDouble("startLatitude");
				startLongitude = bundle.getDouble("startLongitude");
				String startAddress = bundle.getString("startAddress");
				String destAddress = bundle.getString("destAddress");
				// A missing address key leaves the label with its layout text, which
				// sendOrderClick then checks for blankness.
				if(startAddress != null){
					tvStart.setText(startAddress);
				}
				if(destAddress != null){
					tvDest.setText(destAddress);
				}
				
				destLatitude = bundle.getDouble("destLatitude");
				destLongitude = bundle.getDouble("destLongitude");
			}
		}
		
		//设置称呼
		etUsername.setText(CallCarConstant.username);
		//设置手机号码
		etUserphone.setText(CallCarConstant.userPhone);
	}
	
	private void addAction(){
		// Tapping the start address closes the screen with result 111 and no data, and tapping the
		// destination closes it with 112. The caller can then tell which address to change, and
		// 110 stays reserved for a submitted order.
		tvStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(111);
				finish();
			}
		});
		
		tvDest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(112);
				finish();
			}
		});
	}
	

	/**
	 * Closes without calling setResult, so the caller gets Activity.RESULT_CANCELED.
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * Stores 0 and swaps the two backgrounds so that the deep-blue button marks the chosen gender;
	 * femaleSelect mirrors this with 1.
	 */
	public void maleSelect(View v) {
		currentSexType = 0;
		btnMale.setBackgroundResource(R.drawable.deep_blue_left);
		btnFemale.setBackgroundResource(R.drawable.light_blue_right);
	}
	
	public void femaleSelect(View v) {
		currentSexType = 1;
		btnMale.setBackgroundResource(R.drawable.light_blue_left);
		btnFemale.setBackgroundResource(R.drawable.deep_blue_right);
	}

	/**
	 * 发送订单
	 */
	public void sendOrderClick(View v) {
		// Checks run in order and only the first blank field is reported. Because of trim, text
		// made only of spaces counts as blank. The progress dialog opens and the request is sent
		// only when all four fields pass.
		if (tvStart.getText().toString().trim().equals("")) {
			showToast(this, "出发地址不能为空", Toast.LENGTH_SHORT);
		}else if(tvDest.getText().toString().trim().equals("")){
			showToast(this, "目的地址不能为空", Toast.LENGTH_SHORT);
		}else if(etUsername.getText().toString().trim().equals("")){
			showToast(this, "称呼不能为空", Toast.LENGTH_SHORT);
		}else if(etUserphone.getText().toString().trim().equals("")){
			showToast(this, "手机号码不能为空", Toast.LENGTH_SHORT);
		}else{
			//提交订单
			showProgressDialog("正在发送订单，请稍后...");
			makeSubmitOrderRequest();
		}
	}
	
	//发送提交订单请求
	//creditCard:2
	//airport:2
	private void makeSubmitOrderRequest() {
		// Many fields are sent as fixed values or empty strings. phone comes from
		// CallCarConstant.userPhone, while callBackPhone is the number typed on screen, so the two
		// can differ.
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(PROTOCOL_REQ_BODY.userId.name(), CallCarConstant.userId);//用户Id
		reqContent.appendBody(PROTOCOL_REQ_BODY.phone.name(), CallCarConstant.userPhone);//用户手机
		reqContent.appendBody(PROTOCOL_REQ_BODY.callBackPhone.name(), etUserphone.getText().toString().trim());//用户输入手机号码
		reqContent.appendBody(PROTOCOL_REQ_BODY.customName.name(), etUsername.getText().toString().trim());//用户称呼
		reqContent.appendBody(PROTOCOL_REQ_BODY.gender.name(), String.valueOf(currentSexType) );//性别 0为男 1为女
		reqContent.appendBody(PROTOCOL_REQ_BODY.account.name(), "");//用户账号
		reqContent.appendBody(PROTOCOL_REQ_BODY.pickupPlace.name(), tvStart.getText().toString().trim());//上车地点
		reqContent.appendBody(PROTOCOL_REQ_BODY.destination.name(), tvDest.getText().toString().trim());//目的地
		reqContent.appendBody(PROTOCOL_REQ_BODY.instruction.name(), "");//行车指示
		reqContent.appendBody(PROTOCOL_REQ_BODY.streetId.name(), "");//路段Id
		reqContent.appendBody(PROTOCOL_REQ_BODY.buildingNo.name(), "");//楼号
		reqContent.appendBody(PROTOCOL_REQ_BODY.serviceTypeId.name(), "");//叫车服务类型
		reqContent.appendBody(PROTOCOL_REQ_BODY.custLongitude.name(), String.valueOf(startLongitude));//上车经度
		reqContent.appendBody(PROTOCOL_REQ_BODY.custLatitude.name(), String.valueOf(startLatitude));//上车纬度
		reqContent.appendBody(PROTOCOL_REQ_BODY.destStreetId.name(), "0");//目的地路段Id
		reqContent.appendBody(PROTOCOL_REQ_BODY.carNum.name(), "1");//需要车辆数
		reqContent.appendBody(PROTOCOL_REQ_BODY.customerNum.name(), "1");//需要人数
		reqContent.appendBody(PROTOCOL_REQ_BODY.remark.name(), "");//定单备注
		reqContent.appendBody(PROTOCOL_REQ_BODY.creditCard.name(), "2");//是否记账
		reqContent.appendBody(PROTOCOL_REQ_BODY.airport.name(), "2");//是否送机
		reqContent.appendBody(PROTOCOL_REQ_BODY.orderId.name(), "");//订单号
		reqContent.appendBody(PROTOCOL_REQ_BODY.origin.name(), "0");//渠道来源
		reqContent.appendBody(PROTOCOL_REQ_BODY.channel.name(), "0");//渠道号
		
		// Current time as 14 digits (year, month, day, hour, minute, second) with no separators.
		// If formatting throws, waitedCarTime is sent as an empty string.
		String waitCarTime = "";
		try {
			waitCarTime = CalendarUtils.getDateFormatString(new Date(),"yyyyMMddHHmmss");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		reqContent.appendBody(PROTOCOL_REQ_BODY.waitedCarTime.name(), waitCarTime);//发送订单的时间
		reqContent.appendBody(PROTOCOL_REQ_BODY.state.name(), "");//状态
		reqContent.appendBody(PROTOCOL_REQ_BODY.carNo.name(), "");//车牌号
		reqContent.appendBody(PROTOCOL_REQ_BODY.suburbId.name(), "");//社区Id
		// gotonAddress repeats the pickup text sent as pickupPlace.
		reqContent.appendBody(PROTOCOL_REQ_BODY.gotonAddress.name(), tvStart.getText().toString().trim());//候车地点
		reqContent.appendBody(PROTOCOL_REQ_BODY.desLongitude.name(), String.valueOf(destLongitude));//目的地经度
		reqContent.appendBody(PROTOCOL_REQ_BODY.desLatitude.name(), String.valueOf(destLatitude) );//目的地纬度

		// Aimed at SERVER_HOST with the send-order command. The request code travels with the
		// request so that the reply can be matched in reportBackContent.
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, SERVER_HOST, PROTOCOL_COMMAND.SEND_ORDER_REQUEST.getValue());
		httpRequestEntity.setRequestCode(SEND_ORDER_REQUEST);
		// This activity is passed in as the IContentReportor whose reportBackContent receives the
		// reply.
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}
	
	//消息回调
	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		String responseCode = responseContent.getResponseCode();
		if(responseCode.equals(SEND_ORDER_REQUEST)){
			
			// BaseActivity's processCommonContent decides whether the command failed. On failure
			// an alert shows its message, and this branch does not dismiss the progress dialog.
			HandleResult handleResult = super.processCommonContent(responseContent);
			if(handleResult.isFail()){//指令返回异常
				showAlertDialog(handleResult.getMessage(), null);
			}else{
				// Numbers in the reply body are checked as Double. A state of 1.0 gives intValue
				// 1, which means the order was accepted. Any other state, or a state that is not a
				// Double, shows the failure toast and leaves the screen open.
				Object stateObj = responseContent.getInMapBody(PROTOCOL_RESP_BODY.state.name());
				if(stateObj != null && stateObj instanceof Double){
					if( ((Double)stateObj).intValue() == 1){
						Object orderIdObj = responseContent.getInMapBody(PROTOCOL_RESP_BODY.orderId.name());
						// When orderId is missing or not a Double, no result is set and no message
						// appears; only the dialog is dismissed below.
						if(orderIdObj != null && orderIdObj instanceof Double ){
							int orderId = ((Double)orderIdObj).intValue();
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// The returned order is built locally: its id comes from the reply,
							// the addresses and phone come from the screen, the time is now as
							// "yyyy-MM-dd HH:mm:ss" (empty if formatting throws), the state is 0.0
							// and the car number is empty.
							TaxiOrder currentOrder = new TaxiOrder();
							currentOrder.setOrderId(orderId);
							currentOrder.setPickupPlace(tvStart.getText().toString().trim());//上车地点
							currentOrder.setDestination(tvDest.getText().toString().trim());//目的地
							String currentDate = "";
							try{
								currentDate = CalendarUtils.getDateFormatString(new Date(), "yyyy-MM-dd HH:mm:ss");
							}catch(Exception e){
								e.printStackTrace();
							}
							currentOrder.setWaitedCarTime(currentDate);//订单时间
							currentOrder.setState(0.0);//订单状态
							currentOrder.setCarNo("");//车牌号码
							currentOrder.setCallBackPhone(etUserphone.getText().toString().trim());//电话号码
							
							CallcarUser callcarUser = new CallcarUser();
							callcarUser.setUsername(etUsername.getText().toString().trim());//称呼
							callcarUser.setGender(currentSexType);//性别
							// Carries the stored account phone, not the callback number typed on
							// screen.
							callcarUser.setPhone(CallCarConstant.userPhone);//用户手机号
							
							bundle.putSerializable("submitOrder", currentOrder);
							bundle.putSerializable("currentUser", callcarUser);
							intent.putExtras(bundle);
							// Result 110 tells the caller that an order was created, with the
							// order under "submitOrder" and the user under "currentUser".
							setResult(110, intent);
							finish();
						}
					}else{
						showToast(CallCarOrderInformationActivity.this, "发送订单失败", Toast.LENGTH_SHORT);
					}
				}else{
					showToast(CallCarOrderInformationActivity.this, "发送订单失败", Toast.LENGTH_SHORT);
				}
				// Runs after every non-failure branch, including the one that has already called
				// finish.
				dismissProgressDialog();
			}
		}
	}
}
