/*
 * Shows the coach shifts for one departure station, destination and date, lets the user step that
 * date one day at a time between today and thirteen days ahead, and passes the chosen shift on to
 * the passenger screen. onCreate reads the route and date from the launching Intent, sets both
 * arrow states and fires the first query. Every query goes through makeBusFrequencyRequest, and
 * the reply arrives in reportBackContent, which fills the list adapter. The date helpers keep the
 * weekday of the date they return in the static field style, and the arrow handlers read it
 * straight after each call.
 */
package com.sybevio.sshmt.ui.activity.newbus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.CommonVar;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.adapter.ISingleSelectedAdapter;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newbus.adapter.NewBusShiftjAdapter;
import com.sybevio.sshmt.newbus.po.NewBusArea;
import com.sybevio.sshmt.newbus.po.NewBusDestination;
import com.sybevio.sshmt.newbus.po.NewBusShift;
import com.sybevio.sshmt.newbus.po.NewBusStation;
import com.sybevio.sshmt.newbus.text.NewInformationActivity;
import com.sybevio.sshmt.ui.activity.BaseActivity;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NewBusQueryTicketActivity extends BaseActivity implements IContentReportor{

	/**
	 * One formatter shared by all date strings here. Because the pattern is fixed-width and
	 * zero-padded, the strings sort by plain string comparison, which compare relies on.
	 */
	private static SimpleDateFormat simpleDateFormat=new SimpleDateFormat(
			"yyyy-MM-dd");

	private NewBusArea departureBusArea;
	private NewBusStation departureBusStation;
	private NewBusDestination busDestination;

	private String startdate;

	private HttpAsyncTask httpAsyncTask;

	private List<NewBusShift> busShiftList;

	private NewBusShiftjAdapter busShiftjAdapter;

	private ImageView leftButton;

	private ImageView rightButton;

	/**
	 * Fixed when the activity is created, so it is not refreshed if the screen stays open past
	 * midnight.
	 */
	private String currentdate=simpleDateFormat.format(new Date());

	private String deadline;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one: Sunday is 1 and maps to index 0, Saturday is 7
	 * and maps to index 6.
	 */
	private static final String WEEK_NUMBER[] = new String[]{"周日","周一","周二","周三","周四","周五","周六" };

	private String weekday;

	/**
	 * Written by getSpecifiedDayBefore and getSpecifiedDayAfter as the DAY_OF_WEEK of the date
	 * they return. It holds a value only after one of them has run.
	 */
	private static int style;

	private TextView date;



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_bus_query_ticket);
		// 清除乘车人缓存
		CommonVar.busPassengerSelectedList.clear();
		date=(TextView)findViewById(R.id.date);
		leftButton=((ImageView) findViewById(R.id.left_button));
		rightButton=((ImageView) findViewById(R.id.right_button));

		Calendar calstart = Calendar.getInstance();
		// With today counted as day zero, this gives fourteen bookable dates. For example, if
		// today is the 10th of a month, the deadline is the 23rd.
		calstart.add(Calendar.DAY_OF_YEAR, 13);
		deadline = simpleDateFormat.format(calstart.getTime());

		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				if(bundle.containsKey("startdate")){
					startdate = bundle.getString("startdate");
				}else {
					startdate=simpleDateFormat.format(new Date());
				}

				if (bundle.containsKey("weekday")) {
					weekday = bundle.getString("weekday");
				} else {
					Calendar cal = Calendar.getInstance();
					// Used only when the caller sends no weekday. It is always today's weekday,
					// even if a startdate was supplied.
					weekday = WEEK_NUMBER[cal.get(Calendar.DAY_OF_WEEK) - 1];
				}
				departureBusArea = (NewBusArea)bundle.getSerializable("departureBusArea");
				departureBusStation =(NewBusStation)bundle.getSerializable("departureBusStation");
				busDestination =(NewBusDestination)bundle.getSerializable("busDestination");
				date.setText(startdate + "   " + weekday);

				// 出发日期为今天时，左侧箭头不能点击
				if (currentdate.equals(startdate)) {
					leftButton.setEnabled(false);
					leftButton.setBackgroundResource(R.drawable.arrow_left);
				} else {
					leftButton.setEnabled(true);
					leftButton.setBackgroundResource(R.drawable.arrow_left_orange);
				}

				// The right arrow starts disabled only when the start date is exactly the
				// deadline.
				if(deadline.equals(startdate)){
					rightButton.setEnabled(false);
					rightButton.setBackgroundResource(R.drawable.arrow_right_gray);
				}else {
					rightButton.setEnabled(true);
					rightButton.setBackgroundResource(R.drawable.arrow_right);
				}
				// The query is sent before the adapter exists. The reply comes back through
				// reportBackContent, which updates this adapter or builds one if none exists yet.
				showProgressDialog("正在查询，请稍后。");
				makeBusFrequencyRequest();
				busShiftjAdapter = new NewBusShiftjAdapter(busShiftList, this);
				ListView listView = (ListView) this.findViewById(R.id.train_list);
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listView.setSelector(android.R.color.transparent);
				listView.setAdapter(busShiftjAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
						Adapter adapter = parent.getAdapter();
						if (adapter instanceof NewBusShiftjAdapter) {
							NewBusShiftjAdapter busShiftjAdapter = (NewBusShiftjAdapter) adapter;
							// Tapping the row that is already selected clears the selection by
							// setting it to -1. Any other row becomes the single selection.
							if (busShiftjAdapter.getSelectedIndex() == position) {
								busShiftjAdapter.setSelectedIndex(-1);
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


		// Steps back only while startdate is strictly after today. getSpecifiedDayBefore must run
		// before WEEK_NUMBER is read, because it is the call that sets style. When the step lands
		// on today, the arrow is greyed but stays enabled, so the next tap goes to the else branch
		// and shows the alert.
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//		去查选前一天的日期车票
				if(compare(startdate,currentdate)){
					leftButton.setEnabled(true);
					startdate=getSpecifiedDayBefore(startdate);
					weekday= WEEK_NUMBER[style-1];
					date.setText(startdate + "   " + weekday);
					leftButton.setBackgroundResource(R.drawable.arrow_left_orange);
					showProgressDialog("正在查询，请稍后。");
					makeBusFrequencyRequest();
					if(compare(deadline,startdate)){
						rightButton.setEnabled(true);
						rightButton.setBackgroundResource(R.drawable.arrow_right);
					}
					if(currentdate.equals(startdate)){
						leftButton.setBackgroundResource(R.drawable.arrow_left);
					}
				}else {
					leftButton.setEnabled(false);
					leftButton.setBackgroundResource(R.drawable.arrow_left);
					showAlertDialog("不能选择今天之前的日期");
				}

			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps forward only while startdate is before the deadline. For example, with the
				// deadline on the 23rd, a tap on the 22nd moves to the 23rd and greys the arrow.
				if(compare(deadline,startdate)){
					rightButton.setEnabled(true);
					startdate=getSpecifiedDayAfter(startdate,1);
					if(compare(startdate,currentdate)){
						leftButton.setEnabled(true);
						leftButton.setBackgroundResource(R.drawable.arrow_left_orange);
					}
					if(deadline.equals(startdate)){
						rightButton.setBackgroundResource(R.drawable.arrow_right_gray);
					}
					weekday= WEEK_NUMBER[style-1];
					date.setText(startdate + "   " + weekday);
					if(!deadline.equals(startdate)){
						rightButton.setBackgroundResource(R.drawable.arrow_right);
					}
					showProgressDialog("正在查询，请稍后。");
					makeBusFrequencyRequest();
				}else {
					rightButton.setEnabled(false);
					rightButton.setBackgroundResource(R.drawable.arrow_right_gray);
					showAlertDialog("之后的票还不能够预订");
				}

			}
		});

		Button backButton = (Button) this.findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewBusQueryTicketActivity.this.onBackPressed();
			}
		});
		Button btn_ticket = (Button) this.findViewById(R.id.order_ticket);
		btn_ticket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListView listView = (ListView)NewBusQueryTicketActivity.this.findViewById(R.id.train_list);
				NewBusShift busShift = null;
				ListAdapter listAdapter = listView.getAdapter();
				// Only an ISingleSelectedAdapter can report a selection. Any other adapter leaves
				// busShift null, which gives the same toast as having no row selected.
				if (listAdapter instanceof ISingleSelectedAdapter) {
					ISingleSelectedAdapter singleSelectedAdapter = (ISingleSelectedAdapter) listAdapter;
					busShift = (NewBusShift) singleSelectedAdapter.getSelectedItem();
				}
				if (busShift == null) {
					NewBusQueryTicketActivity.this.showToast(NewBusQueryTicketActivity.this, "请选择车次。",
							2000);
					return;
				} else {
					Intent intent = new Intent(NewBusQueryTicketActivity.this,
							NewAddPassenger.class);
					// The shift goes to NewAddPassenger as an Intent extra, so NewBusShift must be
					// serializable or parcelable for putExtra to accept it.
					intent.putExtra("busShift",busShift);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void showProgressDialog(String message){
		super.showProgressDialog(message);
	}

	/**
	 * 用户查询按钮
	 */
	private void processUserQuery() {
		if (departureBusStation == null) {
			showToast(this, "请选择始发地。", 2000);
			return;
		}
		if (busDestination == null) {
			showToast(this, "请选择目的地。", 2000);
			return;
		}
		if (startdate == null) {
			showToast(this, "请选择日期。", 2000);
			return;
		}
		showProgressDialog("正在查询，请稍后。");
		makeBusFrequencyRequest();
	}

	/**
	 * Runs on every return to this screen, including coming back from NewAddPassenger, so
	 * passengers picked there are dropped each time.
	 */
	protected void onResume() {
		super.onResume();
//		清空买票人信息
		CommonVar.busPassengerSelectedList.clear();
	};

	/**
	 * Builds the request body from the departure station's code and name, the destination's
	 * Chinese name and startdate, and sends it with the BUS_GET_TIME command. This activity is
	 * passed to the task as its IContentReportor, which is how reportBackContent receives the
	 * answer.
	 */
	private void makeBusFrequencyRequest() {

		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(
					Contants.PROTOCOL_REQ_BODY.AREACODE.name(),
						departureBusStation.getCode());
		reqContent.appendBody(
					Contants.PROTOCOL_REQ_BODY.ONSTAION.name(),
						departureBusStation.getName());
		reqContent.appendBody(
					Contants.PROTOCOL_REQ_BODY.OFFSTATION.name(),
						busDestination.getCnName());
		reqContent.appendBody(
					Contants.PROTOCOL_REQ_BODY.STARTDATE.name(), startdate);

		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
					Contants.PROTOCOL_COMMAND.BUS_GET_TIME.getValue());

		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);

	}

	@Override
	public void showAlertDialog(String message){
		// Forwards to the base class's two-argument form with null as the second argument.
		super.showAlertDialog(message,null);
	}

	/**
	 * Failures go through processCommonContent first. If isNeedLogin is true for the response, no
	 * alert is shown here. A successful body must be a List; each Map in it is turned into a
	 * NewBusShift by BeansUtil.map2Bean, and any other element is skipped.
	 */
	public void reportBackContent(ResponseContentTamplate responseContent) {
		HandleResult handleResult = super
				.processCommonContent(responseContent);
		if (handleResult.isFail()) {
			if (!super.isNeedLogin(responseContent)) {
				showAlertDialog(handleResult.getMessage());
			}
		} else {
			Object body = responseContent.getBody();
			if (body == null || !(body instanceof List)) {
				super.showToast(this, "数据获取失败，请稍后重新尝试",
						2000);
				return;
			}

			List<Map<String, Object>> busShitJsonList = (List<Map<String, Object>>) body;
			//两个类型转化，将新班次里面的车次信息取出来，
			List<NewBusShift> busShiftList = new ArrayList<NewBusShift>();
			NewBusShift busShiftTemp = null;
			for (Object busObj : busShitJsonList) {
				if (busObj instanceof Map) {
					busShiftTemp = (NewBusShift) BeansUtil
							.map2Bean((Map<String, Object>) busObj,
									NewBusShift.class);
					busShiftList.add(busShiftTemp);
				}
			}
			// An empty result still goes to the adapter, so shifts from a previously queried date
			// are cleared before the toast appears.
			if (busShiftList.isEmpty()) {
				if (busShiftjAdapter != null) {
					busShiftjAdapter.updateListView(busShiftList);
				}
				super.showToast(this, "未查到相关车次。",
						2000);
			} else {
				if (busShiftjAdapter != null) {
					busShiftjAdapter.updateListView(busShiftList);
				} else {
					// Reached only when no adapter exists yet. Once onCreate has run, the adapter
					// is normally already there and the branch above is taken.
					busShiftjAdapter = new NewBusShiftjAdapter(busShiftList,
							this);
					ListView listView = (ListView) this
							.findViewById(R.id.train_list);
					listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					listView.setAdapter(busShiftjAdapter);
				}
			}
		}
	}

	public void checkHandle(View view){
		Intent intent = new Intent(this, NewInformationActivity.class);
		startActivity(intent);
	}

	/**
	 *  比较日期的大小它的原理是根据日期字符串的ASCII码进行比较，就可以实现大小日期的比较    （日期字符串格式：yyyy-MM-dd，同时也可以进行年、月、日的比较）
	 * @param compareDate
	 * @param currentDate
	 * @return 返回结果只有两个值，true和false，当比较日期大于当前日期时，返回true，否则返回false。
	 */
	public static boolean compare(String compareDate, String currentDate) {
		// This works because the strings are fixed-width and zero-padded. For example, a date
		// ending "-09-30" is less than one ending "-10-01" because '0' is less than '1' at the
		// month's first digit. Equal dates return false. A null compareDate throws
		// NullPointerException.
		return compareDate.compareTo(currentDate)>0;
	}

	/**
	 * 获取指定日期的前一天，并记录其星期
	 * @param specifiedDay	日期字符串，格式 yyyy-MM-dd
	 * @return 前一天的日期字符串，格式 yyyy-MM-dd
	 */
	public static String getSpecifiedDayBefore(String specifiedDay) {
		// Subtracting one from the 1st gives day 0, which the lenient Calendar turns into the last
		// day of the previous month. Also writes that day's DAY_OF_WEEK into style.
		Calendar c = Calendar.getInstance();
		Date date = null;
		try {
			date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.setTime(date);
		// With a four-digit year in the input, the parsed year is kept as written, so the output
		// keeps the same year.
		int day = c.get(Calendar.DATE);
		// 伴随着setTime方法执行后，c.get(Calendar.DATE)会变成指定时间
		// 的那一天
		c.set(Calendar.DATE, day-1);
		String dayBefore = new SimpleDateFormat("yyyy-MM-dd").format(c
				.getTime());

		style=(c.get(Calendar.DAY_OF_WEEK));
		return dayBefore;
	}

	//	获取指定日期的后一天，并记录其星期
	public static String getSpecifiedDayAfter(String specifiedDay,int days) {
		// Moves the date forward by days, rolling over into the next month if needed, and, like
		// getSpecifiedDayBefore, stores the result's weekday in style for the caller to read.
		Calendar c = Calendar.getInstance();
		Date date = null;
		try {
			date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.setTime(date);
		int day = c.get(Calendar.DATE);
		// Calendar is lenient by default, so day + days past the month's end rolls over. For example,
		// day 31 of a 31-day month plus one day becomes the 1st of the next month.
		c.set(Calendar.DATE, day + days);
		String dayAfter = new SimpleDateFormat("yyyy-MM-dd")
				.format(c.getTime());

		style=(c.get(Calendar.DAY_OF_WEEK));
		return dayAfter;
	}

}
