/*
 * Bus ticket search screen: it takes a departure station, destination, base date and strip index
 * from the launching intent, queries the server for bus shifts on the chosen day, and lists them
 * for single selection before handing the chosen shift to AddPassenger. updateDateTimeView draws a
 * seven-day strip starting at currentCalendar and binds the day buttons, which changeDayState and
 * dayClickHandler then highlight; the highlighted position becomes dayIndex. A day click runs
 * processUserQuery, which rechecks the base date and the selections before makeBusFrequencyRequest
 * starts an HttpAsyncTask, and reportBackContent turns the list of maps in the response into
 * BusShift rows for BusShiftjAdapter.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.bus.adapter.BusShiftjAdapter;
import com.sybevio.sshmt.bus.po.BusArea;
import com.sybevio.sshmt.bus.po.BusDestination;
import com.sybevio.sshmt.bus.po.BusShift;
import com.sybevio.sshmt.bus.po.BusStation;
import com.sybevio.sshmt.bus.text.InformationActivity;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.adapter.ISingleSelectedAdapter;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 汽车票
 */
public class BusQueryTicketActivity extends AbstractSlideMenuActivity implements
		IContentReportor {

	private HttpAsyncTask httpAsyncTask;
	/**
	 * Base date of the seven-day strip: the first day button shows this date, and queries pass it
	 * to DateUtil.dsDay_Date together with dayIndex. It is replaced by the intent extra in
	 * onCreate and by today's date in checkCurrentClendar.
	 */
	private Calendar currentCalendar = Calendar.getInstance();
	private List<BusShift> busShiftList;
	private BusStation departureBusStation;
	private BusArea departureBusArea;
	private BusDestination busDestination;
	/**
	 * The day button currently drawn as selected; dayClickHandler restores it to white and black
	 * before highlighting the next one, and processUserQuery refuses to query while it is null.
	 */
	private Button currentButton;
	/**
	 * Bound by updateDateTimeView, so they stay null until that method has run at least once.
	 */
	private Button day1, day2, day3, day4, day5, day6, day7;
	private TextView date;
	private BusShiftjAdapter busShiftjAdapter;
	private int day, month, year;
	private String date1;
	/**
	 * Position 0 to 6 of the selected day in the strip; -1 means none, which changeDayState
	 * ignores.
	 */
	private int dayIndex = -1;

	/**
	 * Extras, the first query and the list click listener are handled only when the intent carries
	 * a bundle; the date strip, day highlight and buttons are set up either way.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// getSerializable returns null when the key is absent, hence the fallback to now
				// below.
				currentCalendar = (Calendar) bundle.getSerializable("currentCalendar");
				if (currentCalendar == null) {
					currentCalendar = Calendar.getInstance();
				}
				departureBusArea = (BusArea) bundle.getSerializable("departureBusArea");
				departureBusStation = (BusStation) bundle.getSerializable("departureBusStation");
				busDestination = (BusDestination) bundle.getSerializable("busDestination");
				// getInt yields 0 when the key is missing, so a bundle without dayIndex selects
				// the first day.
				dayIndex = bundle.getInt("dayIndex");
				// 初始化数据
				showProgressDialog("正在查询，请稍后。");
				// This first query skips the checks in processUserQuery, so it requires
				// departureBusStation and busDestination to be present in the extras; it is sent
				// before the adapter below is created, and reportBackContent copes with either
				// state by updating or creating the adapter.
				makeBusFrequencyRequest();
				busShiftjAdapter = new BusShiftjAdapter(busShiftList, this);
				ListView listView = (ListView) findViewById(R.id.train_list);
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listView.setSelector(android.R.color.transparent);
				listView.setAdapter(busShiftjAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						Adapter adapter = parent.getAdapter();
						if (adapter instanceof BusShiftjAdapter) {
							BusShiftjAdapter busShiftjAdapter = (BusShiftjAdapter) adapter;
							// Clicking the already selected row clears the selection by storing
							// INVALID_POSITION; any other row becomes the single selection, and
							// notifyDataSetChanged redraws the rows.
							if(busShiftjAdapter.getSelectedIndex() == position) {
								busShiftjAdapter.setSelectedIndex(AdapterView.INVALID_POSITION);
								busShiftjAdapter.notifyDataSetChanged();
							} else {
								busShiftjAdapter.setSelectedIndex(position);
								busShiftjAdapter.notifyDataSetChanged();
							}
						}
					}
				});
			}
		}
		// Must run before changeDayState, because updateDateTimeView is what binds day1 to day7;
		// without it changeDayState would dereference null buttons.
		updateDateTimeView(currentCalendar);
		changeDayState(dayIndex);
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BusQueryTicketActivity.this.onBackPressed();
			}
		});
		Button order_ticket = (Button) findViewById(R.id.order_ticket);
		order_ticket.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ListView listView = (ListView) findViewById(R.id.train_list);
				BusShift busShift = null;
				Adapter adapter = listView.getAdapter();
				// The selection is read through ISingleSelectedAdapter rather than the ListView's
				// choice state, and getSelectedItem is cast to BusShift, so the adapter must hold
				// BusShift items.
				if(adapter instanceof ISingleSelectedAdapter) {
					busShift = (BusShift) ((ISingleSelectedAdapter)adapter).getSelectedItem();
				}
				if(busShift == null) {
					showToast(BusQueryTicketActivity.this, "请选择车次。", 2000);
				} else {
					Intent intent = new Intent(BusQueryTicketActivity.this,AddPassenger.class);
					intent.putExtra("busShift", busShift);
				    startActivity(intent);
				}
			}
		});
	}

	/**
	 * Highlights the button at the given strip position and records it as currentButton; it does
	 * not reset a previously highlighted button, and any value outside 0 to 6, such as the initial
	 * -1, leaves everything unchanged.
	 */
	private void changeDayState(int selectDay) {
		switch (selectDay) {
		case 0:
			day1.setBackgroundResource(R.drawable.cicle);
			day1.setTextColor(Color.WHITE);
			currentButton = day1;
			break;
		case 1:
			day2.setBackgroundResource(R.drawable.cicle);
			day2.setTextColor(Color.WHITE);
			currentButton = day2;
			break;
		case 2:
			day3.setBackgroundResource(R.drawable.cicle);
			day3.setTextColor(Color.WHITE);
			currentButton = day3;
			break;
		case 3:
			day4.setBackgroundResource(R.drawable.cicle);
			day4.setTextColor(Color.WHITE);
			currentButton = day4;
			break;
		case 4:
			day5.setBackgroundResource(R.drawable.cicle);
			day5.setTextColor(Color.WHITE);
			currentButton = day5;
			break;
		case 5:
			day6.setBackgroundResource(R.drawable.cicle);
			day6.setTextColor(Color.WHITE);
			currentButton = day6;
			break;
		case 6:
			day7.setBackgroundResource(R.drawable.cicle);
			day7.setTextColor(Color.WHITE);
			currentButton = day7;
			break;
		default:
			break;
		}
	}

	/**
	 * 选择查询日期，并获取乘车时刻信息
	 * 
	 * @param view
	 */
	public void dayClickHandler(View view) {
		// Null on the first click when onCreate applied no valid dayIndex.
		if (currentButton != null) {
			currentButton.setBackgroundResource(android.R.color.white);
			currentButton.setTextColor(Color.BLACK);
		}
		currentButton = (Button) view;
		currentButton.setBackgroundResource(R.drawable.cicle);
		currentButton.setTextColor(Color.WHITE);
		// Maps the clicked view id to its strip position; an unlisted id keeps the previous
		// dayIndex while the view itself still gets highlighted.
		switch (view.getId()) {
		case R.id.day1:
			dayIndex = 0;
			break;
		case R.id.day2:
			dayIndex = 1;
			break;
		case R.id.day3:
			dayIndex = 2;
			break;
		case R.id.day4:
			dayIndex = 3;
			break;
		case R.id.day5:
			dayIndex = 4;
			break;
		case R.id.day6:
			dayIndex = 5;
			break;
		case R.id.day7:
			dayIndex = 6;
			break;
		default:
			break;
		}
		processUserQuery();
	}

	/**
	 * Compares only the year, month and day fields. When today's date is later, the stored date
	 * is reset to today and the strip is redrawn. A message is set so the user can confirm the new
	 * date first.
	 */
	private HandleResult checkCurrentClendar() {
		HandleResult handleResult = new HandleResult();
		Calendar calendar = Calendar.getInstance();
		// Example: stored day 2 and today day 5 of the same month and year fall through to the
		// third branch and reset the date; a stored date later than today matches no branch and is
		// kept.
		if (calendar.get(Calendar.YEAR) > currentCalendar.get(Calendar.YEAR)) {
			currentCalendar = calendar;
			updateDateTimeView(calendar);
			handleResult.setMessage("当前时间已更新，请先确认时间。");
		} else if (calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
				&& calendar.get(Calendar.MONTH) > currentCalendar.get(Calendar.MONTH)) {
			currentCalendar = calendar;
			updateDateTimeView(calendar);
			handleResult.setMessage("当前时间已更新，请先确认时间。");
		} else if (calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
				&& calendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
				&& calendar.get(Calendar.DATE) > currentCalendar.get(Calendar.DATE)) {
			currentCalendar = calendar;
			updateDateTimeView(calendar);
			handleResult.setMessage("当前时间已更新，请先确认时间。");
		}
		return handleResult;
	}
	
	public void showProgressDialog(String message) {
		super.showProgressDialog(message);
	}
	
	private void processUserQuery(){
		// The date check comes first so a stale base date is corrected and reported before any
		// selection is validated.
		HandleResult handleResult = checkCurrentClendar();
		if (handleResult.isFail()) {
			showToast(this, handleResult.getMessage(), 2000);
		} else if (departureBusStation == null) {
			showToast(this, "请选择始发地。", 2000);
		} else if (busDestination == null) {
			showToast(this, "请选择目的地。", 2000);
		} else if (currentButton == null) {
			showToast(this, "请选择日期。", 2000);
		} else {
			showProgressDialog("正在查询，请稍后。");
			makeBusFrequencyRequest();
		}
	}

	/**
	 * 车次查询
	 */
	private void makeBusFrequencyRequest() {
		// Request body: AREACODE carries the departure station's code, ONSTAION its name,
		// OFFSTATION the destination's cnName, and STARTDATE the date that DateUtil.dsDay_Date
		// returns for currentCalendar and dayIndex, formatted as yyyy-MM-dd.
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.AREACODE.name(), departureBusStation.getCode());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.ONSTAION.name(), departureBusStation.getName());
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.OFFSTATION.name(), busDestination.getCnName());
		Date startDate = DateUtil.dsDay_Date(currentCalendar.getTime(),dayIndex);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.STARTDATE.name(),DateUtil.formatDate(startDate, "yyyy-MM-dd"));
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
				Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.BUS_GET_TIME.getValue());
		// Any previous task is handed to distroy(true) before the field is replaced, so the field
		// references only the newest request and onDestroy can release it.
		if (httpAsyncTask != null) {
			httpAsyncTask.distroy(true);
		}
		// The activity is passed for both constructor arguments; it implements IContentReportor,
		// whose reportBackContent below handles the response.
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	/**
	 * Turns a Calendar.DAY_OF_WEEK value (1 is Sunday, 7 Saturday) into a label. Values 8 to 13
	 * wrap to Sunday through Friday, so callers can add an offset of up to 6 without a modulus;
	 * anything else returns null. Example: a Friday start (6) covers 6 to 12, giving Friday,
	 * Saturday, then Sunday to Thursday.
	 */
	private String week(int week) {
		String w = null;
		switch (week) {
		case 1:
		case 8:
			w = "周日";
			break;
		case 2:
		case 9:
			w = "周一";
			break;
		case 3:
		case 10:
			w = "周二";
			break;
		case 4:
		case 11:
			w = "周三";
			break;
		case 5:
		case 12:
			w = "周四";
			break;
		case 6:
		case 13:
			w = "周五";
			break;
		case 7:
			w = "周六";
			break;
		}
		return w;
	}

	/**
	 * Redraws the month header, weekday labels and day numbers for the seven days starting at
	 * calendar, and rebinds the day button fields each time it runs.
	 */
	private void updateDateTimeView(Calendar calendar) {
		date = (TextView) findViewById(R.id.date);
		//  获得当前的日，月，年，星期数
		day = calendar.get(Calendar.DATE);
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		// MONTH is zero-based, hence month + 1 in the header; the header shows only the base
		// date's month even when the strip runs into the next one.
		date1 = (year + "年" + (month + 1) + "月");
		date.setText(date1);// 设置当前的月份

		TextView weekday1, weekday2, weekday3, weekday4, weekday5, weekday6, weekday7;
		weekday1 = (TextView) findViewById(R.id.weekday1);
		weekday2 = (TextView) findViewById(R.id.weekday2);
		weekday3 = (TextView) findViewById(R.id.weekday3);
		weekday4 = (TextView) findViewById(R.id.weekday4);
		weekday5 = (TextView) findViewById(R.id.weekday5);
		weekday6 = (TextView) findViewById(R.id.weekday6);
		weekday7 = (TextView) findViewById(R.id.weekday7);
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		weekday1.setText(week(week));
		weekday2.setText(week(week + 1));
		weekday3.setText(week(week + 2));
		weekday4.setText(week(week + 3));
		weekday5.setText(week(week + 4));
		weekday6.setText(week(week + 5));
		weekday7.setText(week(week + 6));

		day1 = (Button) findViewById(R.id.day1);
		day2 = (Button) findViewById(R.id.day2);
		day3 = (Button) findViewById(R.id.day3);
		day4 = (Button) findViewById(R.id.day4);
		day5 = (Button) findViewById(R.id.day5);
		day6 = (Button) findViewById(R.id.day6);
		day7 = (Button) findViewById(R.id.day7);

		// dateNum - day is the number of days left in the month after the base date. Cases 0 to 5
		// restart the labels at 1 once the month ends, while 6 or more fits the whole week in the
		// month. Example: day 28 of a 30-day month gives 2, so the strip reads 28, 29, 30, 1, 2,
		// 3, 4.
		int dateNum = calendar.getActualMaximum(Calendar.DATE);
		switch (dateNum - day) {
		case 0:
			day1.setText(day + "");
			day2.setText("1");
			day3.setText("2");
			day4.setText("3");
			day5.setText("4");
			day6.setText("5");
			day7.setText("6");
			break;
		case 1:
			day1.setText(day + "");
			day2.setText((day + 1) + "");
			day3.setText("1");
			day4.setText("2");
			day5.setText("3");
			day6.setText("4");
			day7.setText("5");
			break;
		case 2:
			day1.setText(day + "");
			day2.setText((day + 1) + "");
			day3.setText((day + 2) + "");
			day4.setText("1");
			day5.setText("2");
			day6.setText("3");
			day7.setText("4");
			break;
		case 3:
			day1.setText(day + "");
			day2.setText((day + 1) + "");
			day3.setText((day + 2) + "");
			day4.setText((day + 3) + "");
			day5.setText("1");
			day6.setText("2");
			day7.setText("3");
			break;
		case 4:
			day1.setText(day + "");
			day2.setText((day + 1) + "");
			day3.setText((day + 2) + "");
			day4.setText((day + 3) + "");
			day5.setText((day + 4) + "");
			day6.setText("1");
			day7.setText("2");
			break;
		case 5:
			day1.setText(day + "");
			day2.setText((day + 1) + "");
			day3.setText((day + 2) + "");
			day4.setText((day + 3) + "");
			day5.setText((day + 4) + "");
			day6.setText((day + 5) + "");
			day7.setText("1");
			break;
		default:
			day1.setText(day + "");
			day2.setText((day + 1) + "");
			day3.setText((day + 2) + "");
			day4.setText((day + 3) + "");
			day5.setText((day + 4) + "");
			day6.setText((day + 5) + "");
			day7.setText((day + 6) + "");
			break;
		}
	}

	public void showAlertDialog(String message) {
		super.showAlertDialog(message, null);
	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		// processCommonContent decides success or failure; on failure the alert is skipped
		// whenever isNeedLogin reports the response as needing login.
		HandleResult handleResult = super.processCommonContent(responseContent);
		if(handleResult.isFail()) {
			if(!super.isNeedLogin(responseContent)) {
				this.showAlertDialog(handleResult.getMessage());
			}
		} else {
			Object body = responseContent.getBody();
			// The body must be a List; elements that are not Maps are skipped, and each Map
			// becomes a BusShift through BeansUtil.map2Bean.
			if (body != null && body instanceof List) {
				List busShitJsonList = (List) body;
				List<BusShift> busShiftList = new ArrayList<BusShift>();
				Iterator iterator = busShitJsonList.iterator();
				while (iterator.hasNext()) {
					Object o = iterator.next();
					if (o instanceof Map) {
						Map<String, Object> temp = (Map<String, Object>) o;
						BusShift busShiftTemp = (BusShift) BeansUtil.map2Bean(temp,
								BusShift.class);
						busShiftList.add(busShiftTemp);
					}
				}
				// An empty result still replaces the adapter's contents, so rows from an earlier
				// day disappear before the user is told no shifts were found.
				if (busShiftList.isEmpty()) {
					if (busShiftjAdapter != null) {
						busShiftjAdapter.updateListView(busShiftList);
					}
					super.showToast(this, "未查到相关车次。", 2000);
				} else {
					if (busShiftjAdapter != null) {
						busShiftjAdapter.updateListView(busShiftList);
					} else {
						busShiftjAdapter = new BusShiftjAdapter(busShiftList,this);
						ListView listView = (ListView) findViewById(R.id.train_list);
						listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
						listView.setAdapter(busShiftjAdapter);
					}
				}
			} else {
				// A null or non-List body is treated as a failed fetch.
				super.showToast(this, "数据获取失败，请稍后重新尝试", 2000);
			}
		}
	}

	public void checkHandle(View view) {
		// Opens InformationActivity with no extras.
		Intent intent = new Intent(this, InformationActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Releases the pending request and clears the field before the superclass teardown.
		if (httpAsyncTask != null) {
			httpAsyncTask.distroy(true);
			httpAsyncTask = null;
		}
		super.onDestroy();
	}

	@Override
	protected View getContentViewGroup() {
		// Inflated without a parent and returned to the superclass; every id this class looks up,
		// such as train_list, date, day1 to day7 and weekday1 to weekday7, must exist in
		// bus_query_ticket.
		View ly_right_container = getLayoutInflater().inflate(R.layout.bus_query_ticket, null);
		return ly_right_container;
	}
}
