/*
 * Runs the bus ticket query screen. The user picks a departure station (a default station name, or
 * an area/station pair from a popup of two wheels), a destination (returned by
 * BusDestinationActivity), and one of seven day buttons starting today. A query then opens
 * BusQueryTicketActivity with those choices. The last three departure/destination pairs are kept
 * as JSON through saveString/takeString and can be replayed from a list. When launched with effect
 * "pay_back" or "unpay", the screen offers to request a payment serial over HttpAsyncTask. Replies
 * come back to reportBackContent, which routes them by request code. currentCalendar, dayIndex,
 * departureBusStation and busDestination are the shared state that every query path reads.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.bus.adapter.BusQueryRecordAdapter;
import com.sybevio.sshmt.bus.po.BusArea;
import com.sybevio.sshmt.bus.po.BusDestination;
import com.sybevio.sshmt.bus.po.BusShift;
import com.sybevio.sshmt.bus.po.BusStation;
import com.sybevio.sshmt.bus.text.ContactsActivity;
import com.sybevio.sshmt.bus.text.InformationActivity;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.common.contants.RequestBodyKey;
import com.sybevio.sshmt.common.contants.RequestCommand;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.http.protocol.impl.HttpDepartureGraber;
import com.sybevio.sshmt.ui.core.wheelview.ArrayWheelAdapter;
import com.sybevio.sshmt.ui.core.wheelview.OnWheelChangedListener;
import com.sybevio.sshmt.ui.core.wheelview.OnWheelClickedListener;
import com.sybevio.sshmt.ui.core.wheelview.WheelView;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class BusEntryActivity extends AbstractSlideMenuActivity implements
		IContentReportor {

	private Button day1;
	private Button day2;
	private Button day3;
	private Button day4;
	private Button day5;
	private Button day6;
	private Button day7;
	/**
	 * The day button now highlighted; dayClickHandler repaints the old one white before switching.
	 * It is never null after onCreate selects day1.
	 */
	private Button currentButton = null;
    /**
     * Offset in days from currentCalendar of the chosen button, 0 for day1 through 6 for day7; -1
     * only before the first dayClickHandler call.
     */
    private int dayIndex = -1;
	/**
	 * Copied from the calendar by updateDateTimeView; month is Calendar's 0-based month (January
	 * is 0), which is why labels add 1 or 2 to it.
	 */
	private int day;
	private int month;
	private int year;
	private TextView date;
	private WheelView stationWheelView;
	private WheelView areaWheelView;
	private PopupWindow popup = null;
	private ImageView userPhoto ;
	private TextView departureText = null;
	private TextView select_destination;
	private View departurePopupWindowsRoot = null;
	private BusArea departureBusArea;
	private BusStation departureBusStation;
	private BusDestination busDestination;
	
	private ListView latestQueryListView;
	Gson gson = new Gson(); 
	/**
	 * Recent queries, newest first, capped at three by saveQueryRecord. Entries are the maps Gson
	 * builds from JSON, holding KEY_DEPARTURE and KEY_DESTINATION as nested maps rather than bean
	 * objects.
	 */
	private List<Map<String,Object>> queryRecords = new ArrayList<Map<String,Object>>(4);
	
	private HttpAsyncTask httpAsyncTask;
	/**
	 * Request codes set on outgoing HttpRequestEntity objects and compared with getResponseCode()
	 * in reportBackContent to tell the two replies apart.
	 */
	private String REQUEST_ORDER_TN="REQUEST_ORDER_TN";
	private String BUS_GET_TIME = "BUS_GET_TIME";
	private String date1;
	
	/**
	 * KEY_QUERYRECORDS is the storage key for the JSON record list; the other two are the map keys
	 * inside each record.
	 */
	public static final String KEY_QUERYRECORDS = "KEY_QUERYRECORDS";
	public static final String KEY_DEPARTURE = "KEY_DEPARTURE";
	public static final String KEY_DESTINATION = "KEY_DESTINATION";
	/**
	 * Today at creation; checkCurrentClendar swaps in a fresh instance when the date has moved on,
	 * and every query passes it on together with dayIndex.
	 */
	private Calendar currentCalendar;
	
	/**
	 * Taken from the launching intent; orderId and price feed makeBusOrderTnRequest, while tn is
	 * replaced by the server's reply before being used.
	 */
	private String tn;
	private String orderId;
	private String price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null){
			String effect = intent.getStringExtra("effect");
			// Read on every launch, even without an effect, so later payment requests use whatever
			// this intent carried.
			tn=intent.getStringExtra("tn");
			orderId=intent.getStringExtra("orderId");
			price=intent.getStringExtra("price");
			// Both "pay_back" and "unpay" offer the same choice. "去支付" requests a new payment
			// serial using the orderId and price taken from this intent.
			if ("pay_back".equals(effect)) {
				String msg = intent.getStringExtra("message");
				showCustomDialog(R.drawable.dialog_error_icon, msg,"重新购票",new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The left button only closes the dialog, leaving the user on this screen
						// to start a new booking.
						closeCustomDialog();
						
					}
				},"去支付", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						closeCustomDialog();
						makeBusOrderTnRequest();
					}
				});
			}else if ("unpay".equals(effect)) {
				String msg = intent.getStringExtra("message");
				showCustomDialog(R.drawable.dialog_error_icon, msg,"重新购票",new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						closeCustomDialog();
						
					}
				},"去支付", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						closeCustomDialog();
						makeBusOrderTnRequest();
					}
				});
			}
		}
		// The date strip must be filled before dayClickHandler runs at the end, since that method
		// reads day1..day7, date, date1, month and year set here.
		currentCalendar = Calendar.getInstance();
		updateDateTimeView(currentCalendar);
        
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
		departureText = (TextView) findViewById(R.id.start);
		// Preset departure name. If the popup is never used, the query button turns this text into
		// a BusStation with a fixed code.
		departureText.setText("张家港车站");
		
		select_destination = (TextView) findViewById(R.id.select_destination);
		userPhoto = (ImageView) findViewById(R.id.user_photo);
		latestQueryListView = (ListView) findViewById(R.id.latest_query_list);
		
		departureText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The area list is loaded by HttpDepartureGraber, started at the end of onCreate
				// when it is missing. Until it is ready, only a toast is shown and the popup is
				// not built.
				if (UserSession.getInstance().isBusAreaReady()) {
					if (popup == null) {
						initDeparturePopupWindow();
					}
					// Dims the whole window to half alpha while the popup is up; the popup's
					// dismiss listener restores alpha 1.
					LayoutParams params = getWindow().getAttributes();
					params.alpha = 0.5f;
					getWindow().setAttributes(params);
					popup.setOutsideTouchable(true);
					popup.showAtLocation((View) findViewById(R.id.query_bus_button),
							Gravity.LEFT | Gravity.BOTTOM, 0, 0);
				} else {
					BusEntryActivity.this.showToast(BusEntryActivity.this, "车站信息获取中，请稍后尝试。", 2000);
				}
			}
		});
		
		select_destination.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(BusEntryActivity.this,
						BusDestinationActivity.class);
				// Request code 100 is the one onActivityResult checks to accept the picked
				// destination.
				BusEntryActivity.this.startActivityForResult(intent,100);
			}
		});
		
		
		
		 Button queryBusButton = (Button) findViewById(R.id.query_bus_button);
		 queryBusButton .setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Runs first so a stale date from a screen left open past midnight is refreshed
				// and the user is asked to look again before querying.
				HandleResult handleResult = checkCurrentClendar();
				if (handleResult.isFail()){
					BusEntryActivity.this.showToast(BusEntryActivity.this, handleResult.getMessage(), 2000);
					return;
				}
				// Fails only when no station was picked and the departure text is empty as well.
				// With the preset text this check passes and the fallback below supplies the
				// station.
				if  (departureBusStation == null && departureText.getText().toString().equals("")){
					BusEntryActivity.this.showToast(BusEntryActivity.this, "请选择始发地。", 2000);
					return;
				}
				
				if  (busDestination == null  ){
					BusEntryActivity.this.showToast(BusEntryActivity.this, "请选择目的地。", 2000);
					return;
				}
				if  (currentButton == null ){
					BusEntryActivity.this.showToast(BusEntryActivity.this, "请选择日期。", 2000);
					return;
				}
				
				// Builds the station from the visible name and a fixed code, the same fallback
				// saveQueryRecord uses, so the record and the bundle carry the same station.
				if (departureBusStation == null){
					departureBusStation = new BusStation();
					departureBusStation.setName(departureText.getText().toString());
					departureBusStation.setCode("01320500CCC");	
				}
				
				
				 //让这个查询记录保持最新
				saveQueryRecord(-1);
				
				// departureBusArea is null here unless the popup's select button was pressed;
				// BusQueryTicketActivity receives it as is.
				Bundle bundle = new Bundle();
				bundle.putSerializable("currentCalendar", currentCalendar);
				bundle.putSerializable("departureBusArea", departureBusArea);
				bundle.putSerializable("departureBusStation", departureBusStation);
				bundle.putSerializable("busDestination", busDestination);
				bundle.putInt("dayIndex", dayIndex);
				Intent intent = new Intent(BusEntryActivity.this,BusQueryTicketActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
			
		});
		
		//最近查询
		latestQueryListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
					long l) {
				// Records are Gson maps, so each nested value is a LinkedTreeMap that
				// BeansUtil.map2Bean turns back into a bean. Passing i to saveQueryRecord moves
				// this record to the front without a name search.
				Map queryRecord = (Map) adapterView.getItemAtPosition(i);
				//恢复出站和目的地
				departureBusStation = (BusStation)BeansUtil.map2Bean((LinkedTreeMap)queryRecord.get(KEY_DEPARTURE), BusStation.class);
				busDestination = (BusDestination)BeansUtil.map2Bean((LinkedTreeMap)queryRecord.get(KEY_DESTINATION), BusDestination.class);
				departureText.setText(departureBusStation.getName());
				select_destination.setText(busDestination.getCnName());
				
				//将这个查询记录保持最新
				saveQueryRecord(i);
				
				// The same bundle keys as the query button, so BusQueryTicketActivity handles
				// replayed and fresh queries alike. The date is still the current calendar and
				// dayIndex, not a stored one.
				Bundle bundle = new Bundle();
				bundle.putSerializable("currentCalendar", currentCalendar);
				bundle.putSerializable("departureBusArea", departureBusArea);
				bundle.putSerializable("departureBusStation", departureBusStation);
				bundle.putSerializable("busDestination", busDestination);
				bundle.putInt("dayIndex", dayIndex);
				
				Intent intent = new Intent(BusEntryActivity.this,BusQueryTicketActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
			
		});
		
		// Starts loading the departure areas only when they are absent, so the popup works once
		// the session holds them.
		if (!UserSession.getInstance().isBusAreaReady()) {
			HttpDepartureGraber.getInstance().startGraber();
		}
		
		// Selects today at startup, which sets dayIndex to 0 and the month header to this month.
		dayClickHandler(day1);
		
		
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so records saved on other screens under the same key show up
		// here.
		String queryRecordsStr = takeString(KEY_QUERYRECORDS);
		if (StringUtils.isNotBlank(queryRecordsStr)){
			// Parsing into List.class yields maps backed by Gson's LinkedTreeMap, the shape the
			// casts in the item click handler and saveQueryRecord rely on. A blank string keeps
			// the list already in memory.
			queryRecords = gson.fromJson(queryRecordsStr, List.class);
		}
		
		latestQueryListView.setAdapter(new BusQueryRecordAdapter(this, queryRecords));
	}

	/**
	 * Asks the server for a payment serial for the order from the launching intent. The reply
	 * arrives in reportBackContent under REQUEST_ORDER_TN.
	 */
	protected void makeBusOrderTnRequest() {
    	// One Date instance feeds both order_date and order_time, so the two fields always
    	// describe the same moment.
    	Date date = new Date();
    	RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(RequestBodyKey.BUS_KEY.order_no.name(), orderId);
        reqContent.appendBody(RequestBodyKey.BUS_KEY.order_amt.name(), price);
        reqContent.appendBody(RequestBodyKey.BUS_KEY.order_date.name(), DateUtil.formatDate(date, "yyyyMMdd"));
        reqContent.appendBody(RequestBodyKey.BUS_KEY.order_time.name(), DateUtil.formatDate(date, "yyyyMMddHHmmss"));
        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST , RequestCommand.BUS_COMMAND.BUS_ORDER_TN.getValue());
        // The order id set as data here is what reportBackContent reads back with getData() and
        // forwards to the payment screen.
        httpRequestEntity.setRequestCode(REQUEST_ORDER_TN);
        httpRequestEntity.setData(orderId);
        httpAsyncTask = new HttpAsyncTask(BusEntryActivity.this , BusEntryActivity.this);
        httpAsyncTask.execute(httpRequestEntity);  
	}

	@Override
	public void showProgressDialog(String message, String buttonText, DialogInterface.OnClickListener cancelListener) {
		super.showProgressDialog(message, buttonText, cancelListener);
	}





	/**
	 * Requests the bus shifts for the chosen station, destination and day, keyed as BUS_GET_TIME.
	 * It needs departureBusStation and busDestination to be non-null before it is called.
	 */
	private void makeBusFrequencyRequest() {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.AREACODE.name() , departureBusStation.getCode());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.ONSTAION.name() , departureBusStation.getName());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.OFFSTATION.name() , busDestination.getCnName());
        // The start date is what DateUtil.dsDay_Date derives from currentCalendar's time and
        // dayIndex, formatted as yyyy-MM-dd.
        Date startDate = DateUtil.dsDay_Date(currentCalendar.getTime(), dayIndex);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.STARTDATE.name() , DateUtil.formatDate(startDate, "yyyy-MM-dd"));
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST , Contants.PROTOCOL_COMMAND.BUS_GET_TIME.getValue());   
        httpRequestEntity.setRequestCode(BUS_GET_TIME);
        httpAsyncTask = new HttpAsyncTask(BusEntryActivity.this , BusEntryActivity.this);
        httpAsyncTask.execute(httpRequestEntity);  
	}
	
	/**
	 * Compares today with currentCalendar by year, then month, then day of month, returning at the
	 * first field where today is later. Each such case replaces currentCalendar, redraws the date
	 * strip and puts a prompt message on the result. When nothing is later, the result is returned
	 * without a message, and the caller treats the date as current.
	 */
	private HandleResult checkCurrentClendar() {
		HandleResult handleResult = new HandleResult();
		Calendar current = Calendar.getInstance();
		// The fields are checked one at a time: the month test is reached only when today's year
		// is not later, and the day test only when neither year nor month is. For example, a
		// stored Jan 31 seen on Feb 1 is caught by the month test.
		if (current.get(Calendar.YEAR) > currentCalendar.get(Calendar.YEAR))  {
			currentCalendar = current;
			updateDateTimeView(currentCalendar);
			handleResult.setMessage("当前时间已更新，请先确认时间。");
			return handleResult;
		}
		if (current.get(Calendar.MONTH) > currentCalendar.get(Calendar.MONTH))  {
			currentCalendar = current;
			updateDateTimeView(currentCalendar);
			handleResult.setMessage("当前时间已更新，请先确认时间。");
			return handleResult;
		}
		
		if (current.get(Calendar.DATE) > currentCalendar.get(Calendar.DATE)){
			currentCalendar = current;
			updateDateTimeView(currentCalendar);
			handleResult.setMessage("当前时间已更新，请先确认时间。");
			return handleResult;
		}
		return handleResult;
			
	}
	
	/**
	 * Highlights the clicked day button, records its offset in dayIndex, and sets the header to
	 * this month or next. A button shows next month when its number is smaller than day1's, e.g.
	 * day1 "30" and day4 "2" put day4 in the next month.
	 */
	public void dayClickHandler(View view) {
		if (currentButton != null) {
			currentButton.setBackgroundResource(android.R.color.white);
			currentButton.setTextColor(Color.BLACK);
		}
		currentButton = (Button) view;
		currentButton.setBackgroundResource(R.drawable.cicle);
		currentButton.setTextColor(Color.WHITE);
		// 下个月，十二月之后进入下一年
		int nextMonth = month + 2;
		// month is 0-based, so month + 2 is next month's 1-based number; in December (11) it
		// becomes 13, which wraps to 1 with nextYear incremented.
		int nextYear = year;
		if (nextMonth > 12) {
			nextMonth = 1;
			nextYear++;
		}
		String date2 = nextYear + "年" + nextMonth + "月";
		switch (view.getId()) {
		case R.id.day1:
			date.setText(date1);
			dayIndex = 0;
			break;
		case R.id.day2:
			// Works because updateDateTimeView writes plain day numbers into every button, so
			// parseInt never sees anything else.
			if (Integer.parseInt((String) day2.getText()) < Integer
					.parseInt((String) day1.getText())) {
				date.setText(date2);
			} else {
				date.setText(date1);
			}
			dayIndex = 1;
			break;
		case R.id.day3:
			if (Integer.parseInt((String) day3.getText()) < Integer
					.parseInt((String) day1.getText())) {
				date.setText(date2);
			} else {
				date.setText(date1);
			}
			dayIndex = 2;
			break;
		case R.id.day4:
			if (Integer.parseInt((String) day4.getText()) < Integer
					.parseInt((String) day1.getText())) {
				date.setText(date2);
			} else {
				date.setText(date1);
			}
			dayIndex = 3;
			break;
		case R.id.day5:
			if (Integer.parseInt((String) day5.getText()) < Integer
					.parseInt((String) day1.getText())) {
				date.setText(date2);
			} else {
				date.setText(date1);
			}
			dayIndex = 4;
			break;
		case R.id.day6:
			if (Integer.parseInt((String) day6.getText()) < Integer
					.parseInt((String) day1.getText())) {
				date.setText(date2);
			} else {
				date.setText(date1);
			}
			dayIndex = 5;
			break;
		case R.id.day7:
			if (Integer.parseInt((String) day7.getText()) < Integer
					.parseInt((String) day1.getText())) {
				date.setText(date2);
			} else {
				date.setText(date1);
			}
			dayIndex = 6;
			break;
		}

	}

	/**
	 * A missing "busDestination" extra sets busDestination to null while the label keeps its old
	 * text, and the query button then asks for a destination again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode==100 && resultCode == RESULT_OK && intent!=null) {
			//选择了目的地
			busDestination = (BusDestination) intent.getSerializableExtra("busDestination");
			if (busDestination !=null){
				select_destination.setText(busDestination.getCnName());
			}
			
		}
	}
	
	/**
	 * Rebuilds the station wheel for the area at passIndex in the session's area list and jumps
	 * back to its first station. It runs once for area 0 and again on every area wheel change.
	 */
	private void makeBusStationWheelView(int passIndex){
		//车站Adapter
		ArrayWheelAdapter<BusStation> stationWheelAdapter = new ArrayWheelAdapter<BusStation>(
				BusEntryActivity.this, UserSession.getInstance().getBusAreaList()
				.get(passIndex).getBusStationList().toArray(new BusStation[0]));
		stationWheelAdapter.setTextSize(20);
		stationWheelView.setViewAdapter(stationWheelAdapter);
		stationWheelView.setCurrentItem(0);
		stationWheelView.invalidate();
	}
	
	/***
	 * 初始化出发地填写窗口
	 */
	private void initDeparturePopupWindow(){
		//区域
		final ArrayWheelAdapter<BusArea> busAreaWheelAdapter = new ArrayWheelAdapter<BusArea>(
				BusEntryActivity.this, UserSession.getInstance().getBusAreaList().toArray(new BusArea[0]));
		busAreaWheelAdapter.setTextSize(20);
		
		 // Built once on the first departure click; later clicks reuse popup, so stations loaded
		 // after that are not picked up.
		 departurePopupWindowsRoot = getLayoutInflater().inflate(
		             R.layout.bus_order_departure_popup, null);
		 departurePopupWindowsRoot.setFocusable(true);
		 departurePopupWindowsRoot.setFocusableInTouchMode(true);
		 
		areaWheelView = (WheelView) departurePopupWindowsRoot.findViewById(R.id.bus_departure_area);
		areaWheelView.setViewAdapter(busAreaWheelAdapter);
		// Tapping an item scrolls the wheel to it; the change listener below then reloads the
		// station wheel for the new area.
		areaWheelView.addClickingListener(new OnWheelClickedListener() {

			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		});
		areaWheelView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				BusEntryActivity.this.makeBusStationWheelView(newValue);
			}
		});
		
		stationWheelView = (WheelView) departurePopupWindowsRoot.findViewById(R.id.bus_departure_station);
		stationWheelView.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		});
		
		// Fills the station wheel for the first area, matching the area wheel's initial position.
		makeBusStationWheelView(0);
		TextView departureSelectButton = (TextView) departurePopupWindowsRoot.findViewById(R.id.departure_select_button);
		departureSelectButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both indices are read at the moment of selection, so the station index always
				// refers to the list of the area currently shown.
				final int areaIndex = areaWheelView.getCurrentItem();
				final int stationIndex = stationWheelView.getCurrentItem();
				departureBusArea = UserSession.getInstance().getBusAreaList().get(areaIndex);
				departureBusStation = departureBusArea.getBusStationList().get(stationIndex);
				if (departureBusStation != null) {
					departureText.setText(departureBusStation.toString());
				}
				if (popup != null) {
					popup.dismiss();
				}
			}
		});
		 
		// The last argument makes the popup focusable, so it takes key and touch input while open.
		popup = new PopupWindow(departurePopupWindowsRoot, LayoutParams.MATCH_PARENT,
		             LayoutParams.WRAP_CONTENT, true);
		 
		// A non-null background lets the popup close on outside touches set up by
		// setOutsideTouchable when it is shown.
		popup.setBackgroundDrawable(new PaintDrawable(0));
		
		// Dismissal from any path, the select button or an outside touch, comes through here and
		// undims the window.
		popup.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if (popup != null) {
					LayoutParams params = BusEntryActivity.this.getWindow().getAttributes();
					params.alpha = 1f;
					BusEntryActivity.this.getWindow().setAttributes(params);
					popup.dismiss();
				}
			}
		});
	}
	
	/**
	 * Maps a Calendar DAY_OF_WEEK value to a Chinese weekday label. 1 is Sunday and 7 Saturday,
	 * and 8 to 13 wrap back to Sunday through Friday, since callers add up to 6 to a value of at
	 * most 7. Any other value gives null.
	 */
	private String week(int s) {
		String week = null;
		switch (s) {
		case 1:
		case 8:
			week = "周日";
			break;
		case 2:
		case 9:
			week = "周一";
			break;
		case 3:
		case 10:
			week = "周二";
			break;
		case 4:
		case 11:
			week = "周三";
			break;
		case 5:
		case 12:
			week = "周四";
			break;
		case 6:
		case 13:
			week = "周五";
			break;
		case 7:
			week = "周六";
			break;
		}
		return week;
	}
	
	/**
	 * Fills the date strip for seven days starting at ccalendar's date: the month header, the
	 * weekday labels and the day numbers. It also caches day, month, year and date1 for
	 * dayClickHandler.
	 */
	private void updateDateTimeView(Calendar ccalendar) {
		date = (TextView) findViewById(R.id.date);
		day = ccalendar.get(Calendar.DATE);
		month = ccalendar.get(Calendar.MONTH);
		year = ccalendar.get(Calendar.YEAR);
		// Header for the current month, e.g. "2024年3月" when month is 2; dayClickHandler falls back
		// to it for days that stay in this month.
		date1 = year + "年" + (month + 1) + "月";
		date.setText(date1);

		TextView weekday1 = (TextView) findViewById(R.id.weekday1);
		TextView weekday2 = (TextView) findViewById(R.id.weekday2);
		TextView weekday3 = (TextView) findViewById(R.id.weekday3);
		TextView weekday4 = (TextView) findViewById(R.id.weekday4);
		TextView weekday5 = (TextView) findViewById(R.id.weekday5);
		TextView weekday6 = (TextView) findViewById(R.id.weekday6);
		TextView weekday7 = (TextView) findViewById(R.id.weekday7);
		// Passing s through s + 6 labels a full week; for Saturday (7) the last label is week(13),
		// which is Friday.
		int s = ccalendar.get(Calendar.DAY_OF_WEEK);
		weekday1.setText(week(s));
		weekday2.setText(week(s + 1));
		weekday3.setText(week(s + 2));
		weekday4.setText(week(s + 3));
		weekday5.setText(week(s + 4));
		weekday6.setText(week(s + 5));
		weekday7.setText(week(s + 6));
		// 星期按钮

		day1 = (Button) findViewById(R.id.day1);
		day2 = (Button) findViewById(R.id.day2);
		day3 = (Button) findViewById(R.id.day3);
		day4 = (Button) findViewById(R.id.day4);
		day5 = (Button) findViewById(R.id.day5);
		day6 = (Button) findViewById(R.id.day6);
		day7 = (Button) findViewById(R.id.day7);
		// maxDate - day is the number of days left in the month. Each case prints that many
		// following days and then restarts at 1. For example, a 30-day month on the 28th gives
		// case 2: 28, 29, 30, 1, 2, 3, 4. Six or more days left fit without wrapping.
		int maxDate = ccalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		switch (maxDate - day) {
		case 0:
			day1.setText("" + day);
			day2.setText("1");
			day3.setText("2");
			day4.setText("3");
			day5.setText("4");
			day6.setText("5");
			day7.setText("6");
			break;
		case 1:
			day1.setText("" + day);
			day2.setText("" + (day + 1));
			day3.setText("1");
			day4.setText("2");
			day5.setText("3");
			day6.setText("4");
			day7.setText("5");
			break;
		case 2:
			day1.setText("" + day);
			day2.setText("" + (day + 1));
			day3.setText("" + (day + 2));
			day4.setText("1");
			day5.setText("2");
			day6.setText("3");
			day7.setText("4");
			break;
		case 3:
			day1.setText("" + day);
			day2.setText("" + (day + 1));
			day3.setText("" + (day + 2));
			day4.setText("" + (day + 3));
			day5.setText("1");
			day6.setText("2");
			day7.setText("3");
			break;
		case 4:
			day1.setText("" + day);
			day2.setText("" + (day + 1));
			day3.setText("" + (day + 2));
			day4.setText("" + (day + 3));
			day5.setText("" + (day + 4));
			day6.setText("1");
			day7.setText("2");
			break;
		case 5:
			day1.setText("" + day);
			day2.setText("" + (day + 1));
			day3.setText("" + (day + 2));
			day4.setText("" + (day + 3));
			day5.setText("" + (day + 4));
			day6.setText("" + (day + 5));
			day7.setText("1");
			break;
		default:
			day1.setText("" + day);
			day2.setText("" + (day + 1));
			day3.setText("" + (day + 2));
			day4.setText("" + (day + 3));
			day5.setText("" + (day + 4));
			day6.setText("" + (day + 5));
			day7.setText("" + (day + 6));
			break;
		}

	}

	@Override
	public void showAlertDialog(String message) {
		super.showAlertDialog(message, null);
	}
	
    /**
     * Passes a null first argument to the base dialog and forwards the rest in order.
     */
    private void showCustomDialog(int iconID , String message ,  String leftText , OnClickListener leftListener  , String rightText , OnClickListener rightListener) {
        super.showCustomDialog(null, iconID ,message , leftText , leftListener , rightText , rightListener);
    }

	/**
	 * Receives replies from HttpAsyncTask and dispatches on the response code set by the request
	 * method that started them; other codes are ignored.
	 */
	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		// A payment serial reply. Success opens UPPayActivity with the returned serial; any other
		// body shape shows an alert.
		if (REQUEST_ORDER_TN.equals(responseContent.getResponseCode())) {
			
			HandleResult handleResult = super.processCommonContent(responseContent);
			 if (handleResult.isFail()) {
			 	// Failures that need a fresh login show no alert here; all other failures show the
			 	// common message.
			 	if(!super.isNeedLogin(responseContent)){
			    	showAlertDialog(handleResult.getMessage());
			    } 
		     }
			 else {
				 Object bodyObject = responseContent.getBody();
				 if (bodyObject!=null &&  bodyObject instanceof  Map ) {
					 // The tn forwarded to the payment screen is the one returned in the
					 // response body, not the one from the launching intent.
					 Object bodyTn = ((Map) bodyObject).get("trace_no");
					 tn = bodyTn != null ? bodyTn.toString() : null;
					 if (tn != null) {
						 	// Payment screen extras: both type flags are "0", tn is the server's
						 	// trace_no, and the order id comes back from the request's data.
						 	Intent intent = new Intent(BusEntryActivity.this,UPPayActivity.class);
						 	intent.putExtra("style", "0");
						 	intent.putExtra("orderType", "0");
						 	intent.putExtra("tn", tn);
							intent.putExtra("orderId", (String)responseContent.getData());
							startActivity(intent);
							 
					}else {
						showAlertDialog("获取流水号失败，请稍后尝试。");
					}
				 } else {
					 	showAlertDialog("获取流水号失败，请稍后尝试。");
				        	
				}
			 }
	
		}else if (BUS_GET_TIME.equals(responseContent.getResponseCode())){
			// Shift list reply. The body must be a List; the BusShift beans built from it travel
			// to the results screen with the usual query keys.
			HandleResult handleResult = super.processCommonContent(responseContent);
			 if (handleResult.isFail()) {
				 if(!super.isNeedLogin(responseContent)){
					 showAlertDialog(handleResult.getMessage());
				 }
			
			}else {
				
				//车次列表
				Object body  = responseContent.getBody();
				if (body != null && body instanceof List){
					//返回一个bus列表 
					List busShitJsonList = (List) body;
					List<BusShift> busShiftList = new ArrayList<BusShift>();
					// Non-map elements are skipped, so a list with no map entries counts as empty
					// and only shows the no-shift toast.
					for (Object temp : busShitJsonList){
						if (temp instanceof Map) {
							Map map = (Map) temp;
							BusShift busShiftTemp = (BusShift)BeansUtil.map2Bean(map, BusShift.class);
							busShiftList.add(busShiftTemp);
						}
					}
					if (busShiftList.isEmpty()) {
						super.showToast(this, "未查到相关车次。", 2000);
					} else {
						//让这个查询记录保持最新
						saveQueryRecord(-1);
						Bundle bundle = new Bundle();
						bundle.putSerializable("currentCalendar", currentCalendar);
						bundle.putSerializable("departureBusArea", departureBusArea);
						bundle.putSerializable("departureBusStation", departureBusStation);
						bundle.putSerializable("busDestination", busDestination);
						bundle.putInt("dayIndex", dayIndex);
						// The cast works because busShiftList is an ArrayList, which is
						// Serializable.
						bundle.putSerializable("busShiftList", (Serializable)busShiftList);
						Intent intent = new Intent(BusEntryActivity.this,BusQueryTicketActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}else { //报文中的body不是车次列表
					super.showToast(this, "数据获取失败，请稍后重新尝试", 2000);
				}
								
			}
		
		}
	 }
	
	/**
	 * Public with a View parameter, the signature Android needs for a layout onClick handler; it
	 * just opens InformationActivity.
	 */
	public void checkHandle(View view){
		Intent intent = new Intent(this , InformationActivity.class);
		startActivity(intent);
	}
	/**
	 * 客服
	 */
	public void contactsHandle(View view){
		Intent intent = new Intent(this , ContactsActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 保存查询纪录 ，如果发现是同样的，则只需要将现有记录，置换到队列的最前面
	 * @param style
	 */
	private void saveQueryRecord(int style) {
		//如果已经存在，则：将原有纪录替换。
		for (Map<String,Object> map : queryRecords) {
			//老的记录中的组装
			BusStation departureBusStation1 = (BusStation)BeansUtil.map2Bean((LinkedTreeMap)map.get(KEY_DEPARTURE), BusStation.class);
			BusDestination busDestination1 = (BusDestination)BeansUtil.map2Bean((LinkedTreeMap)map.get(KEY_DESTINATION), BusDestination.class);
			// Only a new query (style -1) is looked up, by departure name and destination Chinese
			// name. A match turns style into that record's index, so it is moved instead of
			// duplicated. The lookup dereferences departureBusStation, so callers set it
			// beforehand.
			if (style==-1 && departureBusStation1.getName().equals(departureBusStation.getName()) &&
					busDestination1.getCnName().equals(busDestination.getCnName())) {
				style = queryRecords.indexOf(map);
				break;
			}
		}
		
		Map<String,Object> recordMap = new HashMap<String,Object>();
		// Same fallback as the query button: without a chosen station, the displayed name and a
		// fixed code stand in.
		if (departureBusStation==null){  //就没有选则区域里的车站了，比如上次查询的记录，车站的信息就没有
			departureBusStation = new BusStation();
			departureBusStation.setName(departureText.getText().toString());
			departureBusStation.setCode("01320500CCC");	
		}
		
		recordMap.put(KEY_DEPARTURE, departureBusStation);
		recordMap.put(KEY_DESTINATION, busDestination);
		// 与从 JSON 读回的记录同形（LinkedTreeMap），列表适配器和上面的比较都按此读取
		recordMap = gson.fromJson(gson.toJson(recordMap), Map.class);
		
		// Moving a record to the front, e.g. [A, B, C] with B queried again gives style 1 and [B,
		// A, C].
		if (style != -1) {
			queryRecords.remove(style);
			queryRecords.add(0, recordMap);
		}else {
			queryRecords.add(0,recordMap);
		}
		
		// Each call adds at most one record, so a single removal keeps the cap: [A, B, C] plus a
		// new D becomes [D, A, B, C], then [D, A, B].
		if(queryRecords.size() > 3){
			queryRecords.remove(3);
		}
		// Persists the whole list as JSON under KEY_QUERYRECORDS, which onResume parses back.
		saveString(KEY_QUERYRECORDS, gson.toJson(queryRecords));
	
	}



	

	/**
	 * Inflates a new bus_entry layout with no parent each time it is called.
	 */
	@Override
	protected View getContentViewGroup() {
		return getLayoutInflater().inflate(R.layout.bus_entry, null);
	}



	/**
	 * Returns the view that onCreate finds as user_photo; it is null before that lookup.
	 */
	@Override
	protected View getBindMenuView() {
		
		return userPhoto;
	}

}
