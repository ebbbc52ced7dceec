/*
 * Shows the ticket stub for a paid bus order, using an order id and a style flag taken from the
 * launching intent. onCreate starts a detail request, and reportBackContent handles both server
 * replies by their request code. A successful detail reply is stored in busOrderDetail and then
 * triggers the passenger request. The passenger reply builds busPassengerList and calls
 * updateView, which reads both. A failed or unusable reply shows a toast and closes the screen.
 */
package com.sybevio.sshmt.ui.activity.newbus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sybevio.sshmt.newbus.adapter.NewBusPaySucessPassengerAdapter;
import com.sybevio.sshmt.newbus.po.NewBusOrderDetail;
import com.sybevio.sshmt.newbus.po.NewBusPassenger;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 班车存根画面
 * 
 */
public class NewBusPaySuccessAction extends AbstractSlideMenuActivity implements IContentReportor{

	private ImageView userphoto;
	private Button backButton;
	private String orderId = null;
	/**
	 * Holds whichever request was started last, because the passenger request replaces the detail
	 * task here.
	 */
	private HttpAsyncTask httpAsyncTask = null;
	private NewBusOrderDetail busOrderDetail = null;
	private List<NewBusPassenger> busPassengerList = null;
	/**
	 * Each request is tagged with one of these two codes, so reportBackContent can tell which
	 * reply has arrived.
	 */
	private static final String BUS_GET_ORDER_DETAIL = "BUS_GET_ORDER_DETAIL";
	private static final String BUS_GET_ORDER_PASSENGER = "BUS_GET_ORDER_PASSENGER";
	/**
	 * Sum of full-fare and half-fare tickets, which updateView adds to the shift text.
	 */
	private int count = 0;
	private String style = null;

	/**
	 * If the network check fails, no request is sent and the back button gets no listener. A
	 * missing orderId closes the screen before any request is made.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userphoto = (ImageView) findViewById(R.id.user_photo);
		backButton = (Button) findViewById(R.id.back_button);
		if(this.checkNetworkAvailableAndShow()){
			Intent intent = getIntent();
			if(intent != null){
				orderId = intent.getStringExtra("orderId");
				style = intent.getStringExtra("style");
			}
			
			if(orderId == null){
				this.finish();
			}else{
				processOrderDetailRequest();
			}
			
			backButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// When style is "0", the app returns to TicketBookingMainActivity.
					// FLAG_ACTIVITY_CLEAR_TOP removes the screens above it from the stack. Any
					// other style, including null, just closes this screen.
					if("0".equals(style)){
						Intent intent = new Intent(NewBusPaySuccessAction.this,TicketBookingMainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}else{
						NewBusPaySuccessAction.this.finish();
					}
				}
				
			});
		}
	}
	
	private void processOrderDetailRequest(){
		showProgressDialog("请稍后...", null, null);
		makeBusOrderDetailRequest();
	}
	
	/**
	 * Sends the order id with the detail command, and the request ticket flag set, to the server
	 * asynchronously. The reply arrives in reportBackContent under the BUS_GET_ORDER_DETAIL code.
	 */
	private void makeBusOrderDetailRequest(){
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(RequestBodyKey.BUS_KEY.orderid.name(), orderId);
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
				Contants.SERVER_HOST, RequestCommand.BUS_COMMAND.BUS_GET_ORDER_DETAIL.getValue());
		httpRequestEntity.setRequestCode(BUS_GET_ORDER_DETAIL);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}
	
	/**
	 * Sends the same body with the passenger command. It runs only after a detail reply has been
	 * parsed into a non-null busOrderDetail, so the two requests never overlap.
	 */
	private void makeBusOrderPassengerRequest(){
		
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(RequestBodyKey.BUS_KEY.orderid.name(), orderId);
		reqContent.setRequestTicket(true);
		
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
				Contants.SERVER_HOST, RequestCommand.BUS_COMMAND.BUS_GET_ORDER_PASSENGER.getValue());
		
		httpRequestEntity.setRequestCode(BUS_GET_ORDER_PASSENGER);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		if (responseContent.getResponseCode().equals(BUS_GET_ORDER_DETAIL)) {
			// On failure this branch dismisses the progress dialog before closing the screen. The
			// detail body must be a Map that map2Bean can turn into a NewBusOrderDetail. Any other
			// body, or a null bean, goes to processFail.
			HandleResult handleResult = super.processCommonContent(responseContent,false);
			if (handleResult.isFail()) {
				super.dismissProgressDialog();
				showToast(this, "获取票务信息失败。", Toast.LENGTH_SHORT);
				this.finish();
			} else {
				Object obj = responseContent.getBody();
				if (obj instanceof Map) {
					obj = (Map) obj;
					busOrderDetail = (NewBusOrderDetail) BeansUtil.map2Bean((Map) obj, NewBusOrderDetail.class);
					if (busOrderDetail == null) {
						processFail();
					} else {
						makeBusOrderPassengerRequest();
					}
				} else {
					processFail();
				}
			}
		}else if(responseContent.getResponseCode().equals(BUS_GET_ORDER_PASSENGER)){
			HandleResult handleResult = super.processCommonContent(responseContent);
			if (handleResult.isFail()) {
					processFail();
			} else {
				Object obj = responseContent.getBody();
				
				// A body that is not a List, or an empty list, leaves busPassengerList null, and
				// updateView still runs. Entries that are not Maps, or that map2Bean returns null
				// for, are skipped, so the list can be shorter than the reply.
				if(obj != null && obj instanceof List){
					@SuppressWarnings("rawtypes")
					List list = (List) obj;
					if(list.size() > 0){
						busPassengerList = new ArrayList<NewBusPassenger>();
						for(Object o : list){
							if(o instanceof  Map){
								o = (Map) o;
								NewBusPassenger busPassenger = (NewBusPassenger) BeansUtil.map2Bean((Map) o, NewBusPassenger.class);
								if(busPassenger != null){
									busPassengerList.add(busPassenger);
								}
							}
						}
						System.out.println("busPassengerList.size"+busPassengerList.size());
					}
				}
				//设置班次信息
				updateView();
			}
		}
	}
	//设置班次信息
	private void updateView(){
		// busOrderDetail was set by the detail reply before the passenger request was sent, so it
		// is filled in by the time this runs.
		TextView startTv = (TextView) findViewById(R.id.start_satation);
		startTv.setText(busOrderDetail.getOnstation());//上车站
		TextView endTv = (TextView) findViewById(R.id.end_satation);
		endTv.setText(busOrderDetail.getOffstation());//下车站
		TextView shiftTv = (TextView) findViewById(R.id.bus_shift);
		
			// A zero count adds nothing. For example, 2 full tickets and 1 half ticket bring count
			// to 3.
			if(busOrderDetail.getFullticketnum() != 0){
				try {
					count += busOrderDetail.getFullticketnum();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
			if(busOrderDetail.getHalfticketnum() != 0){
				try {
					count += busOrderDetail.getHalfticketnum();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		// With shift "K12" and count 3, this shows "K12车次  3 张票！".
		shiftTv.setText(busOrderDetail.getShift()+"车次"+"  "+count+" 张票！");//班次信息
		TextView codeTv = (TextView) findViewById(R.id.bus_code);//取票码
		codeTv.setText(busOrderDetail.getFetchticketcode());
		TextView passwordTv = (TextView) findViewById(R.id.bus_password);//验证码
		passwordTv.setText(busOrderDetail.getFetchticketkey());
		TextView timeTv = (TextView) findViewById(R.id.bus_time);//开车
		timeTv.setText(busOrderDetail.getStarttime());
		TextView portTv = (TextView) findViewById(R.id.bus_port);//开车地点
		portTv.setText(busOrderDetail.getGate());
		TextView seatTv = (TextView) findViewById(R.id.seat_num);//座号
		seatTv.setText(busOrderDetail.getState());
		ListView lv = (ListView) findViewById(R.id.passger_list);
		// The adapter gets the list as it stands, which can be null or hold fewer entries than the
		// reply.
		NewBusPaySucessPassengerAdapter adapter = new NewBusPaySucessPassengerAdapter(busPassengerList,NewBusPaySuccessAction.this);
		lv.setAdapter(adapter);
	}
	
	/**
	 * Shows the same failure toast as the detail branch and closes the screen.
	 */
	private void processFail(){
		showToast(this, "获取票务信息失败。", Toast.LENGTH_SHORT);
		this.finish();
	}
	
	/**
	 * Gives the base class the user photo view found in onCreate as its menu view.
	 */
	@Override
	protected View getBindMenuView() {
		return userphoto;
	}

	/**
	 * Inflates the stub layout for the base class to use as content. The view ids looked up in
	 * onCreate and updateView come from this layout.
	 */
	@Override
	protected View getContentViewGroup() {
		return getLayoutInflater().inflate(R.layout.new_bus_get_ticket_success, null);
	}

	/**
	 * Returns the parsed order detail, which is null until the detail reply has been handled.
	 */
	public NewBusOrderDetail getBusOrderDetail() {
		return busOrderDetail;
	}

	/**
	 * Replaces the stored order detail that updateView reads.
	 */
	public void setBusOrderDetail(NewBusOrderDetail busOrderDetail) {
		this.busOrderDetail = busOrderDetail;
	}
}
