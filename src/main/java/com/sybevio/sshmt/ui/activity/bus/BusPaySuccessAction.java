/*
 * Shows a paid bus ticket's pickup details. On create it reads an order id and a "style" value
 * from the intent, then runs two requests in sequence: the order detail first, then the passenger
 * list. Both replies arrive in reportBackContent, which tells them apart by request code. A detail
 * reply that maps to a BusOrderDetail starts the passenger request, and a successful passenger
 * reply fills the views through updateView, so busOrderDetail is always set before updateView
 * reads it. A failure at either stage shows a toast and closes the screen.
 */
package com.sybevio.sshmt.ui.activity.bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.bus.adapter.BusPaySucessPassengerAdapter;
import com.sybevio.sshmt.bus.po.BusOrderDetail;
import com.sybevio.sshmt.bus.po.BusPassenger;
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
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the reporter of every HttpAsyncTask it starts, so both replies come back
 * through reportBackContent.
 */
public class BusPaySuccessAction extends AbstractSlideMenuActivity implements IContentReportor {

	private Button backButton;
	private ImageView userphoto;
	/**
	 * Request codes set on each outgoing request and compared with the response code to tell which
	 * of the two replies arrived.
	 */
	private static final String BUS_GET_ORDER_DETAIL = "BUS_GET_ORDER_DETAIL";
	private static final String BUS_GET_ORDER_PASSENGER = "BUS_GET_ORDER_PASSENGER";

	/**
	 * Order id from the launching intent; if it is absent the screen closes before any request is
	 * sent.
	 */
	private String orderId = null;

	private HttpAsyncTask httpAsyncTask = null;

	private BusOrderDetail busOrderDetail = null;

	/**
	 * Stays null when the passenger reply is empty or not a list, and is passed to the adapter as
	 * it is.
	 */
	private List<BusPassenger> busPassengerList = null;
	/**
	 * Ticket total shown next to the shift: the full ticket count plus the half ticket count.
	 */
	private int count = 0;
	/**
	 * Navigation mode from the intent; "0" makes the back button return to the bus entry screen
	 * instead of just closing.
	 */
	private String style =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userphoto = (ImageView) findViewById(R.id.user_photo);
		backButton = (Button) findViewById(R.id.back_button);

		// Loading and the back-button listener are set up only when the base class's network check
		// passes.
		if (super.checkNetworkAvailableAndShow()) {
			Intent intent = this.getIntent();
			if (intent != null) {
				orderId = (String) intent.getStringExtra("orderId");
				style = intent.getStringExtra("style");
			}
			// A missing order id closes the screen, but the back listener below is still attached.
			if (orderId == null) {
				finish();
			} else {
				processOrderDetailRequest();
			}
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(style.equals("0") ){
					    Intent intent =new Intent(BusPaySuccessAction.this, BusEntryActivity.class);
					    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing bus
					    // entry screen in the task, so back lands there.
					    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    startActivity(intent);
						BusPaySuccessAction.this.finish();
					}else{
						finish();
					}
				}
			});

		}

	}

	/**
	 * The progress dialog opens before the first request; it is explicitly dismissed only on the
	 * detail failure path.
	 */
	private void processOrderDetailRequest() {
		showProgressDialog("请稍后...", null, null);
		makeBusOrderDetailRequest();
	}

	/**
	 * 请求订单详情
	 */
	private void makeBusOrderDetailRequest() {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(RequestBodyKey.BUS_KEY.orderid.name(), orderId);
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
				Contants.SERVER_HOST, RequestCommand.BUS_COMMAND.BUS_GET_ORDER_DETAIL
						.getValue());
		httpRequestEntity.setRequestCode(BUS_GET_ORDER_DETAIL);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	/**
	 * 请求乘车人列表
	 */
	private void makeBusOrderPassengerRequest() {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(RequestBodyKey.BUS_KEY.orderid.name(), orderId);
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
				Contants.SERVER_HOST, RequestCommand.BUS_COMMAND.BUS_GET_ORDER_PASSENGER
						.getValue());
		httpRequestEntity.setRequestCode(BUS_GET_ORDER_PASSENGER);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		// Dispatches on the response code: a detail reply leads to the passenger request, and a
		// passenger reply leads to the view fill.
		if (responseContent.getResponseCode().equals(BUS_GET_ORDER_DETAIL)) {

			HandleResult handleResult = super.processCommonContent(responseContent,
					false);

			if (handleResult.isFail()) {
				super.dismissProgressDialog();
				showToast(this, "获取票务信息失败。", Toast.LENGTH_SHORT);
				finish();

			} else {
				Object obj = responseContent.getBody();
				// The body must be a map that converts to BusOrderDetail; otherwise processFail
				// closes the screen.
				if (obj instanceof Map) {
					Map map = (Map) obj;
					busOrderDetail = (BusOrderDetail) BeansUtil.map2Bean(map,
							BusOrderDetail.class);

					if (busOrderDetail == null) {
						processFail();
					} else {
						// The second request is chained here so that updateView can rely on
						// busOrderDetail already being set.
						makeBusOrderPassengerRequest();
					}
				} else {
					processFail();
				}
			}

		} else if (responseContent.getResponseCode().equals(BUS_GET_ORDER_PASSENGER)) {

			HandleResult handleResult = super.processCommonContent(responseContent);
			if (handleResult.isFail()) {
				processFail();

			} else {
				Object passengerObject = responseContent.getBody();
				if (passengerObject != null && passengerObject instanceof List) {
					List passengerList = (List) passengerObject;
					if (passengerList.size() > 0) {
						busPassengerList = new ArrayList<BusPassenger>();

						// Entries that are not maps, or that fail conversion, are skipped without
						// notice, so the list can be shorter than the reply.
						for (Object obj : passengerList) {
							if (obj instanceof Map) {
								Map map = (Map) obj;
								BusPassenger busPassenger = (BusPassenger) BeansUtil
										.map2Bean(map, BusPassenger.class);
								if (busPassenger != null) {
									busPassengerList.add(busPassenger);
								}
							}
						}
						System.out.println("busPassengerList.size" + busPassengerList.size());
					}
				}
				// Runs even when the passenger body is empty or not a list, so the order details
				// are still shown.
				updateView();
			}
		}
	}

	/**
	 * Copies fields of the stored order detail into the layout's text views and binds the
	 * passenger list to the ListView through the adapter.
	 */
	private void updateView() {

		TextView startTv = (TextView) findViewById(R.id.start_satation);
		startTv.setText(busOrderDetail.getOnstation());

		TextView endTv = (TextView) findViewById(R.id.end_satation);
		endTv.setText(busOrderDetail.getOffstation());

		TextView shiftTv = (TextView) findViewById(R.id.bus_shift);
		// Zero counts are skipped and each non-zero count is added into count; for example, 2 full
		// and 1 half tickets add 3.
		if (busOrderDetail.getFullticketnum() != 0){
			try {
				 count+=busOrderDetail.getFullticketnum();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (busOrderDetail.getHalfticketnum() != 0){
			try {
				count+=busOrderDetail.getHalfticketnum();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With 2 full and 1 half tickets the text is the shift value, a space, then "3张".
		shiftTv.setText(busOrderDetail.getShift()+" "+count+"张");

		TextView codeTv = (TextView) findViewById(R.id.bus_code);
		codeTv.setText(busOrderDetail.getFetchticketcode());

		TextView passwordTv = (TextView) findViewById(R.id.bus_password);
		passwordTv.setText(busOrderDetail.getFetchticketkey());

		TextView timeTv = (TextView) findViewById(R.id.bus_time);
		timeTv.setText(busOrderDetail.getStarttime());

		TextView portTv = (TextView) findViewById(R.id.bus_port);
		portTv.setText(busOrderDetail.getGate());

		TextView seatTv = (TextView) findViewById(R.id.seat_num);
		seatTv.setText(busOrderDetail.getState());

		ListView lv = (ListView) findViewById(R.id.passger_list);
		BusPaySucessPassengerAdapter adapter = new BusPaySucessPassengerAdapter(
				busPassengerList, this);
		lv.setAdapter(adapter);
	}

	/**
	 * Shared failure exit for a bad detail body and a failed passenger request: a toast, then
	 * close.
	 */
	private void processFail() {
		showToast(this, "获取票务信息失败。", Toast.LENGTH_SHORT);
		finish();
	}

	@Override
	protected View getBindMenuView() {
		return userphoto;
	}

	@Override
	protected View getContentViewGroup() {
		return getLayoutInflater().inflate(R.layout.get_ticket_success, null);

	}

	public BusOrderDetail getBusOrderDetail() {
		return busOrderDetail;
	}

	public void setBusOrderDetail(BusOrderDetail busOrderDetail) {
		this.busOrderDetail = busOrderDetail;
	}
}
