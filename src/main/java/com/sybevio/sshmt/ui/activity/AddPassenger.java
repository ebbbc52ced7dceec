/*
 * Lets the user pick passengers for the bus shift passed in the launching Intent and submit a
 * ticket order for them. The add button fetches the user's saved passengers from the server into a
 * popup list. Tapping a row either toggles that passenger's selection or, in edit state, opens the
 * edit screen. Selection is kept as passenger ids plus matching passenger objects, so it can be
 * rebuilt after every reload. The submit button packs the selection into one string with counts
 * and price and sends it, and every server reply comes back through reportBackContent, routed by
 * request code.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.bus.adapter.BusPassengerAdapter;
import com.sybevio.sshmt.bus.adapter.BusPassengerTicketAdapter;
import com.sybevio.sshmt.bus.po.BusOrder;
import com.sybevio.sshmt.bus.po.BusPassenger;
import com.sybevio.sshmt.bus.po.BusShift;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.common.contants.RequestBodyKey;
import com.sybevio.sshmt.common.contants.RequestCommand;
import com.sybevio.sshmt.common.contants.ResponseBodyKey;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.bus.BusSubmitOrderSuccess;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IContentReportor so each HttpAsyncTask it starts can hand the response back to
 * reportBackContent on this activity.
 */
public class AddPassenger extends AbstractSlideMenuActivity
		implements IContentReportor {
	
	/**
	 * Request codes are set on each HttpRequestEntity and come back as the response code, which is
	 * how reportBackContent tells replies apart.
	 */
	private static final String PASSENGER_LIST_REQUEST = "PASSENGER_LIST_REQUEST";
	private static final String SUBMIT_ORDER_REQUEST = "SUBMIT_ORDER_REQUEST";
	private static final String NEW_SUBMIT_ORDER_REQUEST = "NEW_SUBMIT_ORDER_REQUEST";
	
	
	
	/**
	 * Built once in onCreate and reused; later passenger reloads only swap the adapter of dataList
	 * inside it.
	 */
	private PopupWindow popup = null;
	private ImageButton addPassengerButton = null;
	/**
	 * dataList lives inside the popup and lists all saved passengers, while passengerList is on
	 * the main layout and lists only the selected ones.
	 */
	private ListView dataList = null;
	private ListView passengerList = null;
	/**
	 * Holds the most recent request; the cancel buttons of the progress dialogs destroy it and
	 * clear the field.
	 */
	private HttpAsyncTask httpAsyncTask = null;
	private List<BusPassenger> busPassengerList = new ArrayList<BusPassenger>();
	/**
	 * Ids are kept apart from the objects because each reload builds new BusPassenger instances,
	 * and the selection is carried over by matching ids.
	 */
	private List<String> selectedPassengerPassengerIdList = new ArrayList<String>();
	private BusPassengerAdapter busPassengerAdapter = null;
	private BusPassengerTicketAdapter busPassengerTicketAdapter = null;
	private RelativeLayout submit_order_button_rel;
	private BusShift busShift = null;
	private Button submitOrder = null;
	private ImageButton edit_passenger;
	private TextView totalPriceTV = null;
	private ImageView userphoto;
	
	/**
	 * Backs the ticket adapter and the price total; item clicks update it together with the id
	 * list, and processSelectedPassengers rebuilds it after a reload.
	 */
	private List<BusPassenger> selectedBusPassengers = new ArrayList<BusPassenger>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userphoto = (ImageView) findViewById(R.id.user_photo);
		submit_order_button_rel=(RelativeLayout) findViewById(R.id.submit_order_button_rel);
		View imageBtn = findViewById(R.id.imageButton1);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		// Without a BusShift extra nothing on the screen can be filled in, so the activity
		// finishes and returns before any other listener is wired.
		Intent intent = this.getIntent();
		if (intent == null) {
			this.finish();
			return ;
		} 
		busShift = (BusShift) intent.getSerializableExtra("busShift");
		if(busShift == null) {
			this.finish();
			return ;
		}
		
		// The popup is created here once, so the first tap on the add button only has to load data
		// and show it.
		initView(busShift);
		
		initPassengerPopupWindow();
		// addNewPassenger
		addPassengerButton = (ImageButton) findViewById(R.id.add_new_passenger_button);
		addPassengerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Users who are not logged in get an alert whose button opens LoginActivity, and
				// no request is sent.
				if (!UserSession.getInstance().isLogined()) {
					showAlertDialog("您尚未登录，请先登录", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(AddPassenger.this,
									LoginActivity.class);
							AddPassenger.this.startActivity(intent);
						}
					} , null);
				} else {
					showProgressDialog("正在获取联系人，请稍后。");
					makeBusPassergersRequest();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	
	
	/**
	 * Dims the activity window to half opacity while the popup is visible; the popup's dismiss
	 * listener sets it back to 1.
	 */
	private void showPassengerPopupWindow() {
		final WindowManager.LayoutParams params = this.getWindow()
				.getAttributes();
		params.alpha = 0.5f;
		this.getWindow().setAttributes(params);

		// Focusable with outside touch enabled lets the popup take key events and close when the
		// user taps outside it.
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.showAsDropDown(addPassengerButton);
	}
	
	/*---------------------Dialog Start------------------------------*/

	@Override
	public void showProgressDialog(String message, String buttonText,
			DialogInterface.OnClickListener onClickListener) {
		// Only delegates; kept so the dialog helpers of the base activity are grouped here.
		super.showProgressDialog(message, buttonText, onClickListener);
	}

	@Override
	public void showAlertDialog(String message) {
		// Passes null as the listener, so the single-argument form carries no extra action.
		super.showAlertDialog(message, null);
	}
	
	/*---------------------Dialog End------------------------------*/
	
	private void initView(BusShift busShift) {
		TextView tvStartDate = (TextView) findViewById(R.id.start_date);
		String startDateStr = busShift.getStartdate();
		// Converts the shift's eight-digit yyyyMMdd date into the year, month and day form with
		// Chinese unit characters.
		startDateStr = DateUtil.getFormatDate(
				DateUtil.stringToDate(startDateStr, "yyyyMMdd"), "yyyy年MM月dd日");
		tvStartDate.setText(startDateStr);
		
		
		TextView tvBusNum = (TextView) findViewById(R.id.bus_num);
		tvBusNum.setText(busShift.getShift());
		
		TextView tvOnStation = (TextView) findViewById(R.id.start_station);
		tvOnStation.setText(busShift.getOnstation());
		
		TextView tvOffStation = (TextView) findViewById(R.id.destination_station);
		tvOffStation.setText(busShift.getOffstation());
		
		TextView tvStartTime = (TextView) findViewById(R.id.start_time);
		String dateStr = busShift.getStarttime();
		String formateDateStr = "";
		// A time such as "0830" becomes "08" + ":" + "30" = "08:30"; a one-character value like
		// "5" becomes "00:5"; a null time leaves the field empty.
		if(dateStr != null) {
			if(dateStr.length() >= 2) {
				formateDateStr = dateStr.substring(0, 2) + ":" + dateStr.substring(2);
			} else {
				formateDateStr = "00:" + dateStr;
			}
		}
		tvStartTime.setText(formateDateStr);

		submitOrder = (Button)findViewById(R.id.submit_order_button);
		submitOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null result means nothing is selected, so the user is only asked to pick a
				// passenger.
				TicketPassengerInfo info = getTicketPassengerInfo();
				if(info == null) {
					Toast.makeText(AddPassenger.this, "请选择乘车人", Toast.LENGTH_SHORT).show();
				} else {
					// Half tickets alone are refused: for example two half tickets and zero full
					// tickets shows a toast and sends nothing, while one of each is sent.
					if(info.halfTicketCount >= 1 && info.fullTicketCount == 0) {
						Toast.makeText(AddPassenger.this, "儿童票需要成人携带，请购买成人票", Toast.LENGTH_SHORT).show();
					} else {
						showProgressDialog("正在提交订单，请稍后。", "取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancelling dismisses the dialog and calls distroy(true) on the
								// running task, then clears the field so a later cancel does not
								// touch it again.
								dismissProgressDialog();
								if(httpAsyncTask != null) {
									httpAsyncTask.distroy(true);
									httpAsyncTask = null;
								}
								
							}
						});
						// The same info object that passed the checks is sent, so the counts and
						// total in the request match what was checked.
						makeNewSubmitOrderRequest(info);
					}
				}
			}
		});
		totalPriceTV = (TextView) findViewById(R.id.total_price);
	}
	
	/**
	 * Linear search of the loaded list by passenger id; returns null when the list is null or
	 * empty or no id matches.
	 */
	private BusPassenger getSelectedPassengerByPassengerid(String passengerId) {
		BusPassenger passsenger = null;
		if(busPassengerList == null || busPassengerList.isEmpty()) {
			return passsenger;
		}
		BusPassenger passsengerTemp = null;
		for(int i = 0; i < busPassengerList.size(); i++) {
			passsengerTemp = busPassengerList.get(i);
			if(passsengerTemp.getPassengerid().equals(passengerId)) {
				passsenger = passsengerTemp;
				break;
			}
		}
		return passsenger;
	}
	
	/**
	 * Rebuilds selectedBusPassengers from the saved ids against a freshly loaded list. Example:
	 * ids [A, B] against a list holding A and C yields objects [A], while B stays in the id list.
	 * With an empty list the ids are cleared and selectedBusPassengers is left null.
	 */
	private void processSelectedPassengers() {
		if(selectedBusPassengers != null) {
			selectedBusPassengers.clear();
			selectedBusPassengers = null;
		}
		if(busPassengerList == null || busPassengerList.isEmpty()) {
			if( selectedPassengerPassengerIdList != null) {
				selectedPassengerPassengerIdList.clear();
			}
			return;
		}
		selectedBusPassengers = new ArrayList<BusPassenger>();
		if(selectedPassengerPassengerIdList == null || selectedPassengerPassengerIdList.isEmpty()) {
			return;
		}
		BusPassenger passsengerTemp = null;
		
		for(int i = 0; i < selectedPassengerPassengerIdList.size(); i++) {
			passsengerTemp = getSelectedPassengerByPassengerid(selectedPassengerPassengerIdList.get(i));
			if(passsengerTemp != null) {
				selectedBusPassengers.add(passsengerTemp);
			}
		}
	}
	/**
	 * Returns true only when an equal id is in the selection list; a null or empty selection
	 * returns false.
	 */
	private boolean isSelectedPassengerByPassengerid(String passengerId) {
		boolean isSelected = false;
		if(selectedPassengerPassengerIdList == null || selectedPassengerPassengerIdList.isEmpty()) {
			return isSelected;
		}
		for(String id : selectedPassengerPassengerIdList) {
			if(id.equals(passengerId)) {
				isSelected = true;
				break;
			}
		}
		return isSelected;
	}
	/**
	 * Marks every list position whose id is selected, so the popup shows the earlier choices as
	 * checked after a reload.
	 */
	private void processSelectedIndexPassengers4Adapter(BusPassengerAdapter adapter) {
		if(busPassengerList == null || busPassengerList.isEmpty()) {
			return;
		}
		for(int i = 0; i < busPassengerList.size(); i++) {
			if(isSelectedPassengerByPassengerid(busPassengerList.get(i).getPassengerid())) {
				adapter.addSelectedIndex(i);
			}
		}
	}
	
	/**
	 * INVISIBLE rather than GONE hides the submit bar while keeping its space in the layout; the
	 * total is recomputed only when something is selected.
	 */
	private void processTotalPrice() {
		if(selectedBusPassengers == null || selectedBusPassengers.isEmpty()) {
			submit_order_button_rel.setVisibility(View.INVISIBLE);
		 }else{
			notifyCountTotalprice(); 
			submit_order_button_rel.setVisibility(View.VISIBLE);
		 }
		
	}
	
	
	private void initPassengerPopupWindow() {
		final View root = this.getLayoutInflater().inflate(
				R.layout.add_passenger_popup, null);
		// The popup root is made focusable so it receives key and touch focus while shown.
		root.setFocusable(true);
		root.setFocusableInTouchMode(true);

		// Looked up on the activity, not on the popup root, because the selected-passenger list is
		// part of the main layout.
		passengerList = (ListView) findViewById(R.id.passenger_list_main);
		
		this.dataList = (ListView) root.findViewById(R.id.passenger_list);
		this.dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Adapter adapter = parent.getAdapter();
						if (adapter instanceof BusPassengerAdapter) {
							busPassengerAdapter = (BusPassengerAdapter) adapter;
							// The adapter's state decides what a tap does: select state toggles
							// the passenger, edit state opens EditPassenger for it.
							if(busPassengerAdapter.isSelectState()) {
								busPassengerAdapter.togleSelectedIndex(position);
								busPassengerAdapter.notifyDataSetChanged();
								
								// position indexes busPassengerList directly, which lines up
								// because the adapter was built from that same list. The id list
								// and the object list are toggled together to stay in step.
								if(selectedPassengerPassengerIdList.contains(busPassengerList.get(position).getPassengerid()) ){
									selectedPassengerPassengerIdList.remove(busPassengerList.get(position).getPassengerid());
									selectedBusPassengers.remove(busPassengerList.get(position));
								}else{
									selectedPassengerPassengerIdList.add(busPassengerList.get(position).getPassengerid());
									selectedBusPassengers.add(busPassengerList.get(position));
								}
								
								// A new ticket adapter is made on every toggle instead of
								// notifying the old one, so it always wraps the current
								// selectedBusPassengers.
								AddPassenger.this.busPassengerTicketAdapter = 
									new BusPassengerTicketAdapter(selectedBusPassengers,AddPassenger.this);
								passengerList.setAdapter(AddPassenger.this.busPassengerTicketAdapter);
								
								// The popup closes after each single pick, so choosing another
								// passenger means tapping the add button again, which fetches the
								// list again.
								if (popup != null && popup.isShowing()) {
									popup.dismiss();
								}
								
								processTotalPrice();
								
							} else if(busPassengerAdapter.isEditaState()) {
								Object passengerObject = parent.getItemAtPosition(position);
								if (passengerObject instanceof BusPassenger) {
									BusPassenger busPassenger = (BusPassenger)passengerObject;
									Intent intent = new Intent(AddPassenger.this, EditPassenger.class);
									intent.putExtra("busPassenger", busPassenger);
									// Shares request code 100 with AddNewPassenger, so
									// onActivityResult refreshes the list after either screen.
									AddPassenger.this.startActivityForResult(intent, 100);
								}
							}
						}
					}
				});

		Button add_new_passenger = (Button) root
				.findViewById(R.id.add_new_passenger);
		edit_passenger = (ImageButton) root.findViewById(R.id.edit_passenger);
		edit_passenger.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (dataList == null) {
					return ;
				}
				ListAdapter adapter = dataList.getAdapter();
				if (!(adapter instanceof BusPassengerAdapter)) {
					return ;
				}
			
				BusPassengerAdapter busPassengerAdapter = (BusPassengerAdapter) adapter;
				if (busPassengerAdapter == null)  {
					return ;
				}
				// Switches the adapter between select and edit state and swaps the icon to match,
				// pressed while editing.
				if (busPassengerAdapter.isSelectState()) {
					edit_passenger.setImageResource(R.drawable.edit_passenger_press);
					busPassengerAdapter.enableEditaState();
					busPassengerAdapter.notifyDataSetChanged();
				} else if (busPassengerAdapter.isEditaState()) {
					edit_passenger.setImageResource(R.drawable.edit_passenger);
					busPassengerAdapter.enableSelectState();
					busPassengerAdapter.notifyDataSetChanged();
				}
				
			}
		});
		add_new_passenger.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AddPassenger.this,
						AddNewPassenger.class);
				AddPassenger.this.startActivityForResult(intent, 100);
			}
		});

		// Full-screen and focusable. A background drawable is set because PopupWindow needs one on
		// older platform versions to close on outside touches and the back key.
		this.popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.popup.setBackgroundDrawable(new PaintDrawable(0));
		this.popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (AddPassenger.this.popup != null) {
					// Restores full window opacity, undoing the dimming from
					// showPassengerPopupWindow.
					final WindowManager.LayoutParams params = AddPassenger.this
							.getWindow().getAttributes();
					params.alpha = 1f;
					AddPassenger.this.getWindow().setAttributes(params);
					AddPassenger.this.popup.dismiss();
				}
			}
		});
	}

	private void makeBusPassergersRequest() {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		// Sends fixed values for curpage and name with the passenger query command, tagged so the
		// reply is routed to the passenger-list branch.
		reqContent
				.appendBody(RequestBodyKey.BUS_KEY.curpage.name(), "-1");
		reqContent.appendBody(RequestBodyKey.BUS_KEY.name.name(), "");
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
				RequestCommand.BUS_COMMAND.BUS_GET_PASSENGER.getValue());
		httpRequestEntity.setRequestCode(PASSENGER_LIST_REQUEST);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(httpRequestEntity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		// Common handling in the base activity runs first. Failures show an alert unless the base
		// reports that a login is needed.
		HandleResult handleResult = super.processCommonContent(responseContent);
		if (handleResult.isFail()) {
			if (!super.isNeedLogin(responseContent)) {
				this.showAlertDialog(handleResult.getMessage());
			}
		
		} else if (PASSENGER_LIST_REQUEST.equals(responseContent.getResponseCode())) {
			// The list is cleared before parsing so a reload replaces entries instead of
			// appending. Each map entry becomes a BusPassenger through BeansUtil.map2Bean, and
			// non-map entries and null results are skipped.
			busPassengerList.clear();
			Object passengerObject = responseContent
					.getInMapBody(ResponseBodyKey.BUS_KEY.passengerList.name());
			if (passengerObject != null && passengerObject instanceof List) {
				List<Map<String, String>> passengerList = (List<Map<String, String>>) passengerObject;
				Map<String, String> _temp = null;
				BusPassenger busPassenger = null;
				for (Object obj : passengerList) {
					if (obj instanceof Map) {
						_temp = (Map<String, String>) obj;
						busPassenger = (BusPassenger) BeansUtil.map2Bean(_temp,
								BusPassenger.class);
						if (busPassenger != null) {
							busPassengerList.add(busPassenger);
						}
					}
				}
				// The edit toggle is hidden when there is nothing to edit.
				if (busPassengerList.isEmpty()) {
					edit_passenger.setVisibility(View.GONE);
				} else {
					edit_passenger.setVisibility(View.VISIBLE);
				}
				
				// Order matters: selected indexes are applied before the adapter is attached, then
				// the selected objects are rebuilt from ids against the new instances before the
				// ticket list and total are refreshed.
				BusPassengerAdapter adapter = new BusPassengerAdapter(
						busPassengerList, this);
				processSelectedIndexPassengers4Adapter(adapter);
				dataList.setAdapter(adapter);
				
				processSelectedPassengers();
				busPassengerTicketAdapter = 
						new BusPassengerTicketAdapter(selectedBusPassengers,AddPassenger.this);
				this.passengerList.setAdapter(busPassengerTicketAdapter);
				processTotalPrice();
				
				// If the popup is already open, as on a refresh after adding or editing, the new
				// adapter is invalidated; otherwise the popup is shown.
				if (popup != null && popup.isShowing()) {
						adapter.notifyDataSetInvalidated();
				} else {
					this.showPassengerPopupWindow();
				}
			}
		} else if (SUBMIT_ORDER_REQUEST.equals(responseContent.getResponseCode())) {
			// Both submit replies are handled the same way: the body map becomes a BusOrder that
			// is passed to BusSubmitOrderSuccess. Nothing opens when the body is not a map.
			Object body = responseContent.getBody();
			if (body != null && body instanceof Map) {
				Map<String, String> bodyMap = (Map<String, String>) body;
				BusOrder busOrder = (BusOrder) BeansUtil.map2Bean(bodyMap, BusOrder.class);
				
				Intent intent = new Intent(this, BusSubmitOrderSuccess.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.putExtra("busOrder", busOrder);
				this.startActivity(intent);
			}
		} else if (NEW_SUBMIT_ORDER_REQUEST.equals(responseContent.getResponseCode())) {
			Object body = responseContent.getBody();
			if (body != null && body instanceof Map) {
				Map<String, String> bodyMap = (Map<String, String>) body;
				BusOrder busOrder = (BusOrder) BeansUtil.map2Bean(bodyMap, BusOrder.class);
				
				Intent intent = new Intent(this, BusSubmitOrderSuccess.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.putExtra("busOrder", busOrder);
				this.startActivity(intent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only code 100 with RESULT_OK triggers a reload, and only while the popup is still
		// showing. The edit icon is reset to its unpressed image because a new adapter replaces
		// the old one.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			if (this.popup != null && this.popup.isShowing()) {
				showProgressDialog("正在刷新联系人，请稍后。", "取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissProgressDialog();
						if(httpAsyncTask != null) {
							httpAsyncTask.distroy(true);
							httpAsyncTask = null;
						}
						
					}
				});
				edit_passenger.setImageResource(R.drawable.edit_passenger);
				makeBusPassergersRequest();
			}
		}
	}
	
	/**
	 * Result of getTicketPassengerInfo: the joined passenger string, the half and full ticket
	 * counts, and their summed price.
	 */
	private static final class TicketPassengerInfo {
		String passengerStr = null;
		int halfTicketCount = 0;
		int fullTicketCount = 0;
		double tatalPrice = 0.0;
	}
	
	public BusShift getBusShift() {
		
		return busShift;
	}
	
	/**
	 * Type "0" is charged the shift's full price and any other type its half price. Example: price
	 * "30", half price "15", one type-0 and one type-1 passenger gives 45.0, shown as ￥45.00.
	 * Double.parseDouble throws on a null or non-numeric price.
	 */
	public void notifyCountTotalprice() {
		if(selectedBusPassengers==null || selectedBusPassengers.size()<1) {
			return;
		}
		double tatalPrice = 0.0;
		for(BusPassenger busPassenger : selectedBusPassengers) {
			if(busPassenger == null) {
				continue;
			}
			String priceStr = null;
			if("0".equals(busPassenger.getPassengertype())) {
				priceStr = busShift.getPrice();
			} else {
				priceStr = busShift.getHalfprice();
			}
			tatalPrice += Double.parseDouble(priceStr);
		}
		totalPriceTV.setText("￥"+String.format("%.2f", tatalPrice));

	}
	
	private TicketPassengerInfo getTicketPassengerInfo() {
		// Returns null when nothing is selected; the submit button relies on this to show its
		// prompt.
		if(selectedBusPassengers == null || selectedBusPassengers.size()<1) {
			return null;
		}
		/**
		 * 乘车人id+"-"+乘车人类型+"-"+乘车人姓名+"-"+乘车人证件类别+"-"+证件号+"-"
		 *	+手机号码+"-false"，多个乘车人之间以"@"分隔
		 */
		TicketPassengerInfo info = new TicketPassengerInfo();
		BusPassenger busPassenger = null;
		for(int i=0; i<selectedBusPassengers.size(); i++){
			busPassenger = selectedBusPassengers.get(i);
			// Only the first passenger is written without the "@" prefix. Two passengers p1 (type
			// 0) and p2 (type 1) give "p1-0-...-false@p2-1-...-false", with full count 1 and half
			// count 1.
			if(i == 0) {
				info.passengerStr = busPassenger.getPassengerid()+"-"+busPassenger.getPassengertype()+"-"+
						busPassenger.getName()+"-"+busPassenger.getCardtype()+"-"+busPassenger.getCardnum()+"-"+
						busPassenger.getPhonenumber()+"-false";
			} else {
				info.passengerStr += "@" + busPassenger.getPassengerid()+"-"+busPassenger.getPassengertype()+"-"+
						busPassenger.getName()+"-"+busPassenger.getCardtype()+"-"+busPassenger.getCardnum()+"-"+
						busPassenger.getPhonenumber()+"-false";
			}
			// The same type rule and prices as notifyCountTotalprice, so the submitted total
			// matches the displayed one.
			if("0".equals(busPassenger.getPassengertype())) {
				info.fullTicketCount++;
				info.tatalPrice += Double.parseDouble(busShift.getPrice());
			} else {
				info.halfTicketCount++;
				info.tatalPrice += Double.parseDouble(busShift.getHalfprice());
			}
			
		}
		
		return info;
	}
	private void makeSubmitOrderRequest() {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		TicketPassengerInfo info = getTicketPassengerInfo();
		Map<String, String> ticketMap = new HashMap<String, String>();
		ticketMap.put(RequestBodyKey.BUS_KEY.passengerinfo.name(), info.passengerStr); //passengerinfo 
		ticketMap.put(RequestBodyKey.BUS_KEY.startTime.name(), busShift.getStarttime()); //startTime
		ticketMap.put(RequestBodyKey.BUS_KEY.startDate.name(), busShift.getStartdate()); //startDate
		ticketMap.put(RequestBodyKey.BUS_KEY.bookingmobile.name(), UserSession.getInstance().getUserAuth().getMobilenum()); //bookingmobile
		ticketMap.put(RequestBodyKey.BUS_KEY.bookingname.name(), UserSession.getInstance().getUserName()); //bookingname
		ticketMap.put(RequestBodyKey.BUS_KEY.halfTicketNum.name(), "" + info.halfTicketCount); //halfTicketNum
		ticketMap.put(RequestBodyKey.BUS_KEY.fullTicketNum.name(), "" + info.fullTicketCount); //fullTicketNum
		
		ticketMap.put(RequestBodyKey.BUS_KEY.isbuyinsurance.name(), "0"); //isbuyinsurance
		ticketMap.put(RequestBodyKey.BUS_KEY.userid.name(), UserSession.getInstance().getUserBasic().getUserid()); //userid
		ticketMap.put(RequestBodyKey.BUS_KEY.offstationcode.name(), busShift.getOffstationcode()); //offstationcode
		ticketMap.put(RequestBodyKey.BUS_KEY.shift.name(), busShift.getShift()); //shift
		
		reqContent
				.appendBody("map", ticketMap);
		
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
				RequestCommand.BUS_COMMAND.BUS_SUBMIT_ORDER.getValue());
		httpRequestEntity.setRequestCode(SUBMIT_ORDER_REQUEST);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(httpRequestEntity);
	}
	
	private void makeNewSubmitOrderRequest(TicketPassengerInfo info) {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		Map<String, String> ticketMap = new HashMap<String, String>();
		// Sends the passenger string, the counts, the shift identifiers and both stations as flat
		// body fields.
		reqContent.appendBody(RequestBodyKey.BUS_KEY.passengerlist.name(), info.passengerStr); //passengerlist 
		reqContent.appendBody(RequestBodyKey.BUS_KEY.startTime.name(), busShift.getStarttime()); //startTime
		reqContent.appendBody(RequestBodyKey.BUS_KEY.startDate.name(), busShift.getStartdate()); //startDate
		reqContent.appendBody(RequestBodyKey.BUS_KEY.halfTicketNum.name(), "" + info.halfTicketCount); //halfTicketNum
		reqContent.appendBody(RequestBodyKey.BUS_KEY.fullTicketNum.name(), "" + info.fullTicketCount); //fullTicketNum
		reqContent.appendBody(RequestBodyKey.BUS_KEY.offstationcode.name(), busShift.getOffstationcode()); //offstationcode
		reqContent.appendBody(RequestBodyKey.BUS_KEY.shift.name(), busShift.getShift()); //shift
		// The total goes out formatted to two decimals, while the full and half unit prices are
		// sent as the shift's raw strings.
		reqContent.appendBody(RequestBodyKey.BUS_KEY.price.name(), String.format("%.2f", info.tatalPrice)); 
		reqContent.appendBody(RequestBodyKey.BUS_KEY.fullprice.name(), busShift.getPrice()); 
		reqContent.appendBody(RequestBodyKey.BUS_KEY.halfprice.name(), busShift.getHalfprice()); 
		reqContent.appendBody(RequestBodyKey.BUS_KEY.startStation.name(), busShift.getStartstation()); 
		reqContent.appendBody(RequestBodyKey.BUS_KEY.terminalStation.name(), busShift.getTerminalstation());

		
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
				RequestCommand.BUS_COMMAND.BUS_NEW_SUBMIT_ORDER.getValue());
		// Tagged so reportBackContent opens the order success screen for this reply.
		httpRequestEntity.setRequestCode(NEW_SUBMIT_ORDER_REQUEST);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(httpRequestEntity);
	}

	@Override
	protected View getBindMenuView() {
		// Hands the user photo view to the slide-menu base activity as the view it binds the menu
		// to.
		return this.userphoto;
	}

	@Override
	protected View getContentViewGroup() {
		// Inflates the screen layout on each call for the base activity to host; the views looked
		// up in onCreate come from it.
		return this.getLayoutInflater().inflate(R.layout.add_passenger, null);
	}
}
