/*
 * Shows the chosen bus shift, lets the user pick passengers on another screen, totals the fare,
 * and submits the order. The shift comes from the shared booking logic when the screen is created.
 * Picked passengers come back through onActivityResult, which fills the list, computes a
 * TicketPassengerInfo and enables the buy button. clickBuyTicket sends that info and the shift
 * through TicketBookingRequest and, on success, opens the success screen with the order,
 * passengers and shift. On failure it shows a dialog that leads to the order list.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.logic.TicketBookingLogic;
import com.sybevio.sshmt.newadded.domain.request.TicketBookingRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.adapter.PassengerListAdapter;
import com.sybevio.sshmt.newbus.po.NewBusOrder;
import com.sybevio.sshmt.newbus.po.NewBusPassenger;
import com.sybevio.sshmt.newbus.po.NewBusShift;
import com.sybevio.sshmt.utils.DateUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 选择乘车人界面
 */
public class ChoosePassengerActivity extends BaseActivity {
	@Bind(R.id.navi_container)
	FrameLayout navi_container;
	@Bind(R.id.btn_buyticket)
	Button btn_buyticket;
	@Bind(R.id.listview_passerger)
	ListView listview_passerger;
	@Bind(R.id.view_choose_passenger)
	View view_choose_passenger;
	@Bind(R.id.view_tipinfo)
	View view_tipinfo;
	@Bind(R.id.text_price_count)
	TextView text_price_count;

	/**
	 * Built in onCreate; clickBuyTicket also uses it to show and hide the progress bar around a
	 * submit.
	 */
	NaviBarBuilder navigationBarView;
	/**
	 * Null until a passenger list returns from the picker; passed on to the success screen.
	 */
	List<NewBusPassenger> busPassengers;

	private TicketBookingRequest request;
	NewBusShift busShift;

	/**
	 * Null until passengers are picked, and stays null if the picker returns an empty list.
	 */
	private TicketPassengerInfo ticketPassengerInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choose_passenger);
		// Binding must follow setContentView, because the views are looked up in the layout it
		// inflates.
		ButterKnife.bind(this);
		navigationBarView = new NaviBarBuilder(getApplicationContext());
		navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
				.buildCenterView().buildTitleText("购买车票");
		navi_container.addView(navigationBarView.build());
		navigationBarView.getLeftView().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		initData();
	}

	private void initData() {
		request = new TicketBookingRequest(this);
		// Reads the shift chosen earlier from the shared logic singleton; initView and the fare
		// math both depend on it being set.
		busShift = TicketBookingLogic.getLogicInstance().getBusShift();
		initView(busShift);
	}

	private void initView(NewBusShift busShift) {
		TextView tvStartDate = (TextView) findViewById(R.id.start_date);
		String startDateStr = busShift.getStartdate();
		// The shift date is parsed as yyyyMMdd and redisplayed in a Chinese year-month-day form.
		String startDateStrTemp = DateUtil.getFormatDate(DateUtil.stringToDate(startDateStr, "yyyyMMdd"), "yyyy年MM月dd日");
		tvStartDate.setText(startDateStrTemp);
		TextView tvBusNum = (TextView) findViewById(R.id.bus_num);
		tvBusNum.setText(busShift.getShift());
		TextView tvOnStation = (TextView) findViewById(R.id.start_station);
		tvOnStation.setText(busShift.getOnstation());
		TextView tvOffStation = (TextView) findViewById(R.id.destination_station);
		tvOffStation.setText(busShift.getOffstation());
		TextView tvStartTime = (TextView) findViewById(R.id.start_time);
		String dateStr = busShift.getStarttime();
		String formateDateStr="";
		if(dateStr!=null){
			// Inserts a colon after the first two characters, so "0830" becomes "08:30"; a single
			// character such as "5" becomes "00:5", and a null time leaves the field empty.
			if(dateStr.length()>=2){
				formateDateStr=dateStr.substring(0, 2)+":"+dateStr.substring(2);
			}else{
				formateDateStr="00:"+dateStr;
			}
		}
		tvStartTime.setText(formateDateStr);
		// The buy button starts disabled, which also hides the price row, until passengers are
		// picked.
		enableComfirmButton(btn_buyticket, false, "购买车票");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断requestCode用于识别是哪个窗口返回
		if (requestCode == 101 && resultCode == RESULT_OK) {

			// Request code 101 pairs this result with the picker started in clickChoosePassenger.
			busPassengers = (List<NewBusPassenger>) data
					.getSerializableExtra("selectedpassers");
			PassengerListAdapter listAdapter = new PassengerListAdapter(this,
					busPassengers,busShift);
			listview_passerger.setAdapter(listAdapter);

			// This runs before the size check, but tatalPrice is only read inside the non-empty
			// branch, where the info is never null.
			ticketPassengerInfo = getTicketPassengerInfo(busPassengers);
			if (busPassengers != null && busPassengers.size() > 0) {
				view_tipinfo.setVisibility(View.VISIBLE);
				text_price_count.setText(String
						.valueOf(ticketPassengerInfo.tatalPrice));
				enableComfirmButton(btn_buyticket, true, "购买车票");

			} else {
				enableComfirmButton(btn_buyticket, false, "购买车票");
			}
		}
	}

	@OnClick(R.id.view_choose_passenger)
	public void clickChoosePassenger() {
		Intent intent = new Intent(ChoosePassengerActivity.this, PassengerManagerActivity.class);
		startActivityForResult(intent, 101);
	}

	@OnClick(R.id.btn_buyticket)
	public void clickBuyTicket(){
		// The button is disabled while the request runs, so the order cannot be submitted twice.
		navigationBarView.showProgressBar();
		enableComfirmButton(btn_buyticket, false, "正在提交");
		request.makeNewSubmitOrderRequest(ticketPassengerInfo,busShift,new TicketBookingRequest.OrderCallBack(){

			@Override
			public void onSucess(NewBusOrder busOrder) {
				Intent intent = new Intent(ChoosePassengerActivity.this, TicketOrderSucessActivity.class);
				// The success screen gets the order, the passenger list and the shift; the list is
				// cast to Serializable so it can go into the intent.
				intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.putExtra("busOrder", busOrder);
				intent.putExtra("busPassengers", (Serializable) busPassengers);
				intent.putExtra("busshift", busShift);
				startActivity(intent);
			}

			@Override
			public void onFailed(String message) {
				ViewUtils.showDialogMessage(ChoosePassengerActivity.this, message, new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// Tapping the dialog opens the order list with a note about unfinished
						// orders or the daily purchase limit.
						Intent intent = new Intent(ChoosePassengerActivity.this, TicketOrderActivity.class);
						intent.putExtra("message", "您有未处理的订单或今日购票次数超限");
						startActivity(intent);
					}
				});
				// Re-enabling lets the user retry with the same passengers.
				enableComfirmButton(btn_buyticket, true, "购买车票");
			}

			@Override
			public void onFinally() {
				// Hides the progress bar shown at the start of clickBuyTicket.
				navigationBarView.dismissProgressBar();
			}
		});
	}

	/**
	 * 确认按钮状态变化
	 * 
	 * @param isEnable
	 */
	private void enableComfirmButton(Button button, boolean isEnable,
			String message) {

		// The tip view's visibility follows the button, so the total price shows only while buying
		// is allowed.
		if (!isEnable) {
			button.setEnabled(false);
			button.setBackgroundResource(R.color.color_button_disable);
			button.setText(message);
			view_tipinfo.setVisibility(View.GONE);

		} else {
			button.setText(message);
			button.setEnabled(true);
			view_tipinfo.setVisibility(View.VISIBLE);
			button.setBackgroundResource(R.drawable.style_btn_bg_login);
		}
	}

	/**
	 * 根据传入的乘车人计算获取购票信息
	 * 
	 * @param busPassengers
	 * @return
	 */
	private TicketPassengerInfo getTicketPassengerInfo(
			List<NewBusPassenger> busPassengers) {
		// Returns null for a null or empty list, so callers must check the list before using the
		// result.
		TicketPassengerInfo busTicketPassengerInfo = null;
		if (busPassengers != null && busPassengers.size() > 0) {
			busTicketPassengerInfo = new TicketPassengerInfo();
			for (int i = 0; i < busPassengers.size(); i++) {
				NewBusPassenger busPassengerTemp = busPassengers.get(i);
				
				// The first passenger is written without a separator and each later one is
				// prefixed with "@". Each entry has six dash-joined fields plus "-false", e.g.
				// "id1-0-…-false@id2-1-…-false".
				if (i == 0) {
					busTicketPassengerInfo.passengerStr = busPassengerTemp
							.getPassengerid()
							+ "-"
							+ busPassengerTemp.getPassengertype()
							+ "-"
							+ busPassengerTemp.getName()
							+ "-"
							+ busPassengerTemp.getCardtype()
							+ "-"
							+ busPassengerTemp.getCardnum()
							+ "-"
							+ busPassengerTemp.getPhonenumber() + "-false";
				} else {
					busTicketPassengerInfo.passengerStr += "@"
							+ busPassengerTemp.getPassengerid()
							+ "-"
							+ busPassengerTemp.getPassengertype()
							+ "-"
							+ busPassengerTemp.getName()
							+ "-"
							+ busPassengerTemp.getCardtype()
							+ "-"
							+ busPassengerTemp.getCardnum()
							+ "-"
							+ busPassengerTemp.getPhonenumber() + "-false";
				}

				
				// Type "0" pays the shift's full price and any other type pays the half price.
				// With price "20" and halfprice "10", one type "0" passenger and one type "1"
				// passenger give full 1, half 1 and a total of 30.0. A non-numeric price makes
				// parseDouble throw.
				if("0".equals(busPassengerTemp.getPassengertype())){
					busTicketPassengerInfo.fullTicketCount++;
					busTicketPassengerInfo.tatalPrice +=Double.parseDouble(busShift.getPrice());
				}else{
					busTicketPassengerInfo.halfTicketCount++;
					busTicketPassengerInfo.tatalPrice +=Double.parseDouble(busShift.getHalfprice());
				}
			}
		}
		return busTicketPassengerInfo;
	}
	
	
	/**
	 * Holds the result of getTicketPassengerInfo: the encoded passenger string, the ticket counts
	 * and the summed fare sent with the order.
	 */
	public  final static class TicketPassengerInfo{
		public String passengerStr=null;
		public int halfTicketCount=0;
		public int fullTicketCount=0;
		public double tatalPrice=0;
	}
}
