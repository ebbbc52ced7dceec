/*
 * Shows the user's saved bus passengers from the server and lets them tick the ones to take back
 * to the calling screen, delete entries by sliding, or add a new one. makeBusPassergersRequest
 * fetches the list. reportBackContent rebuilds busPassengerList, re-ticks anyone whose passenger
 * id is already in the shared CommonVar.busPassengerSelectedList, and sets the top-right button
 * mode from the tick count. Taps toggle ticks, and returnSelectedPassengers or
 * recordSelectedPassengers copy the ticks into the shared list by id, so the choice survives a
 * reload after adding a passenger. Deleting goes from onDelete into onClick(0), which updates the
 * local and shared lists before the server call.
 */
package com.sybevio.sshmt.ui.activity.newbus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.CommonVar;
import com.sybevio.sshmt.common.contants.RequestBodyKey;
import com.sybevio.sshmt.common.contants.RequestCommand;
import com.sybevio.sshmt.common.contants.ResponseBodyKey;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newbus.adapter.NewBusPassengerAdapter;
import com.sybevio.sshmt.newbus.po.NewBusPassenger;
import com.sybevio.sshmt.newbus.slide.DelSlideListView;
import com.sybevio.sshmt.newbus.slide.ListViewonSingleTapUpListenner;
import com.sybevio.sshmt.newbus.slide.OnDeleteListioner;
import com.sybevio.sshmt.newbus.slide.OnItemClickedListioner;
import com.sybevio.sshmt.ui.activity.BaseActivity;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewBusCommonPassenger extends BaseActivity implements ListViewonSingleTapUpListenner,IContentReportor,
		OnDeleteListioner,OnItemClickedListioner{
	/**
	 * Tags the list request so reportBackContent can tell its reply apart; the delete request
	 * carries no such tag.
	 */
	private static final String PASSENGER_LIST_REQUEST = "PASSENGER_LIST_REQUEST";
	private DelSlideListView passengerListView;
	private List<NewBusPassenger> busPassengerList = new ArrayList<NewBusPassenger>();
	private List<NewBusPassenger> selectedPassengerList = new ArrayList<NewBusPassenger>();
	private NewBusPassengerAdapter newBusPassengerAdapter;
	private ImageView busNoPassengerImage;
	private HttpAsyncTask httpAsyncTask;
	private Button rightTopButton;
	private Button addNewPassenger;
	private String passengerId;
	/**
	 * Row index into busPassengerList of the passenger being deleted, set by onDelete and read by
	 * onClick(0).
	 */
	int delID = 0;
	/**
	 * Button mode: 0 shows "编辑" with sliding off, 1 shows "确定" with sliding on, and 2 shows "取消"
	 * with every delete slide open; setState holds the transitions.
	 */
	private int state = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_bus_common_passenger);
		
		System.out.print("http"+CommonVar.busPassengerSelectedList.size());
		passengerListView = (DelSlideListView)findViewById(R.id.history_patients);
		busNoPassengerImage = (ImageView)findViewById(R.id.bus_no_common_patients_icon);
		
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   NewBusCommonPassenger.this.returnSelectedPassengers();
			}
		});
		rightTopButton = (Button)findViewById(R.id.cancel_button);
		rightTopButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Passing the current state advances the mode: 0 opens the delete slides (state
				// 2), 2 closes them (state 0), and 1 stays 1, in which case the click confirms and
				// returns the ticked passengers.
				setState(state);
				if (state == 1) {
					NewBusCommonPassenger.this.returnSelectedPassengers();
				}
			}
		});
		showProgressDialog("正在查询，请稍后。");
		makeBusPassergersRequest();
		addNewPassenger = (Button) findViewById(R.id.add_new_passenger_button);
		addNewPassenger.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Ticks are saved to the shared list first, because returning from the add screen
				// reloads the list and re-ticks only ids found there.
				NewBusCommonPassenger.this.recordSelectedPassengers();
				Intent intent = new Intent(NewBusCommonPassenger.this,
						NewAddNewPassenger.class);
				startActivityForResult(intent, 100);
			}
		});
		// Sliding starts disabled; setState turns it on only in mode 1.
		passengerListView.setEnableSlide(false);
	}
	/**
	 * Takes the mode being left, not the mode to enter: cstate 0 moves to 2, 1 stays 1, and 2
	 * moves to 0. Callers that count ticks pass 1 when any passenger is ticked and 2 otherwise,
	 * which lands in mode 1 or mode 0.
	 */
	private void setState(int cstate) {
		if (cstate == 0) {
			passengerListView.showAllSlideItem();
			rightTopButton.setText("取消");
			state = 2;
			passengerListView.setEnableSlide(false);
			passengerListView.clearCurrScrollLinerLayout();
		}else if (cstate == 1) {
			passengerListView.setEnableSlide(true);
			rightTopButton.setText("确定");
			state = 1;
		}else if (cstate == 2) {
			passengerListView.hiddenAllSlideItem();
			rightTopButton.setText("编辑");
			state = 0;
			passengerListView.setEnableSlide(false);
		}
	}

	/**
	 * Merges the ticks into CommonVar.busPassengerSelectedList by passenger id: a ticked passenger
	 * is added only if its id is absent, and an unticked one has matching ids removed. Ticked
	 * passengers also go into selectedPassengerList, which is sent back as the Serializable result
	 * extra before the activity finishes.
	 */
	public void returnSelectedPassengers(){
		for(int i=0;i<busPassengerList.size();i++){
			if(busPassengerList.get(i).isSelected()){
				selectedPassengerList.add(busPassengerList.get(i));

				if(CommonVar.busPassengerSelectedList.size() ==0){
					CommonVar.busPassengerSelectedList.add(busPassengerList.get(i));
				}else {
					// flag turns true if any shared entry has the same id, which keeps duplicate
					// ids out of the shared list.
					boolean flag = false;
					for(int j=0;j<CommonVar.busPassengerSelectedList.size();j++){
						if(busPassengerList.get(i).getPassengerid().equals(CommonVar.busPassengerSelectedList.get(j).getPassengerid())){
							flag = true ;
						}
					}
					if(!flag){
						CommonVar.busPassengerSelectedList.add(busPassengerList.get(i));
					}
				}
			}else{

				for(int j=0;j<CommonVar.busPassengerSelectedList.size();j++){
					if(busPassengerList.get(i).getPassengerid().equals(CommonVar.busPassengerSelectedList.get(j).getPassengerid())){
						CommonVar.busPassengerSelectedList.remove(j);
					}
				}
			}
		}
		Intent intent = new Intent();// 跳转回应该回到的页面
		intent.putExtra(Contants.BUS.passenger.name(), (Serializable) selectedPassengerList);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Does the same id merge into the shared list as returnSelectedPassengers, but builds no
	 * result and does not finish, so the screen stays open.
	 */
	public void recordSelectedPassengers(){
		for(int i=0;i<busPassengerList.size();i++){
			if(busPassengerList.get(i).isSelected()){
				if(CommonVar.busPassengerSelectedList.size() ==0){
					CommonVar.busPassengerSelectedList.add(busPassengerList.get(i));
				}else {
					boolean flag = false;
					for(int j=0;j<CommonVar.busPassengerSelectedList.size();j++){
						if(busPassengerList.get(i).getPassengerid().equals(CommonVar.busPassengerSelectedList.get(j).getPassengerid())){
							flag = true ;
						}
					}
					if(!flag){
						CommonVar.busPassengerSelectedList.add(busPassengerList.get(i));
					}
				}
			}else{

				for(int j=0;j<CommonVar.busPassengerSelectedList.size();j++){
					if(busPassengerList.get(i).getPassengerid().equals(CommonVar.busPassengerSelectedList.get(j).getPassengerid())){
						CommonVar.busPassengerSelectedList.remove(j);
					}
				}
			}
		}


	}
	
	/**
	 * Sends the delete for one passenger id with the ticket flag set. No request code is set, so
	 * reportBackContent only runs the common processing on the reply.
	 */
	public void makeDeleteBusPassergerRequest(String id){
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(RequestBodyKey.BUS_KEY.passengerids.name(), id);
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,Contants.SERVER_HOST,
				RequestCommand.BUS_COMMAND.BUS_DELETE_PASSENGER.getValue());
		// 准备异步访问
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	/**
	 * Queries with curpage "-1" and an empty name. The request code routes the reply to the list
	 * parsing in reportBackContent.
	 */
	private void makeBusPassergersRequest() {
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(RequestBodyKey.BUS_KEY.curpage.name(), "-1");
		reqContent.appendBody(RequestBodyKey.BUS_KEY.name.name(), "");
		reqContent.setRequestTicket(true);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
				RequestCommand.BUS_COMMAND.BUS_GET_PASSENGER.getValue());
		httpRequestEntity.setRequestCode(PASSENGER_LIST_REQUEST);
		// 准备异步访问
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	@Override
	public void showProgressDialog(String message){
		super.showProgressDialog(message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 100 is the code used when launching NewAddNewPassenger, so only a successful add
		// triggers a reload.
		if (requestCode == 100&&resultCode== RESULT_OK) {
			// The cancel button stops the reload that is in flight and drops the task reference.
			showProgressDialog("正在刷新联系人，请稍后。", "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismissProgressDialog();
					if (httpAsyncTask != null) {
						httpAsyncTask.distroy(true);
						httpAsyncTask = null;
					}
				}
			});
			// Sets the mode from the current ticks before reloading, so the button matches the
			// ticks until the new list arrives.
			int n = 0;
			for (NewBusPassenger newBusPassenger :
					busPassengerList) {
				if (newBusPassenger.isSelected()) {
					n ++;
				}
			}
			if (n>0) {
				setState(1);
			}else {
				setState(2);
			}
			makeBusPassergersRequest();
		}
	}

	@Override
	public boolean isCandelete(int position) {

		return true;
	}

	/**
	 * id is used as a row position in busPassengerList, not as a passenger id.
	 */
	@Override
	public void onDelete(int id) {
		delID =id;
		// Reuses the button handler with whichButton 0, which performs the delete.
		onClick(0);
	}

	@Override
	public void onBack() {

	}
	
	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		// Common processing runs for every reply, delete replies included.
		super.processCommonContent(responseContent);
		if (PASSENGER_LIST_REQUEST.equals(responseContent.getResponseCode())) {
			// Cleared only when a passenger list arrives, so a body without one leaves the list
			// and the views as they were.
			Object passengerObject = responseContent.getInMapBody(ResponseBodyKey.BUS_KEY.passengerList.name());
			if (passengerObject != null && passengerObject instanceof List) {
				busPassengerList.clear();
				for (Object obj : (List<?>) passengerObject) {
					// Entries that are not maps, or that BeansUtil cannot turn into a passenger,
					// are skipped without notice.
					if (obj instanceof Map<?, ?>) {
						Map<String, Object> map = (Map<String, Object>) obj;
						NewBusPassenger busPassenger = (NewBusPassenger) BeansUtil.map2Bean(
								map, NewBusPassenger.class);
						if (busPassenger != null) {
							busPassengerList.add(busPassenger);
						}
					}
				}
				// With no passengers, the button and list are hidden and the empty-state image is
				// shown instead.
				if(busPassengerList.size()==0){
					rightTopButton.setVisibility(View.GONE);
					busNoPassengerImage.setVisibility(View.VISIBLE);
					passengerListView.setVisibility(View.GONE);
				}else{
					rightTopButton.setVisibility(View.VISIBLE);
					busNoPassengerImage.setVisibility(View.GONE);
					passengerListView.setVisibility(View.VISIBLE);
					// Re-ticks every passenger whose id is in the shared list, so ticks made
					// before a reload reappear; ticks are only added here, never cleared.
					for (int i=0;i<busPassengerList.size();i++) {
						for (int j=0;j<CommonVar.busPassengerSelectedList.size();j++) {
							if (busPassengerList.get(i).getPassengerid()
									.equals(CommonVar.busPassengerSelectedList.get(j).getPassengerid())) {
								busPassengerList.get(i).setSelected(true);
							}
						}
					}
					int n = 0;
					for (NewBusPassenger newBusPassenger :
							busPassengerList) {
						if (newBusPassenger.isSelected()) {
							n++;
						}
					}
					if (n > 0) {
						setState(1);
					}else  {
						setState(2);
					}

					// A new adapter is built on each load. setPosition(-1) resets the tapped
					// position to a value that onSingleTapUp ignores.
					newBusPassengerAdapter = new NewBusPassengerAdapter(busPassengerList,this);
					passengerListView.setAdapter(newBusPassengerAdapter);
					passengerListView.setSingleTapUpListenner(this);
					passengerListView.setDeleteListioner(this);

					passengerListView.setPosition(-1);
				
					newBusPassengerAdapter.setOnDeleteListioner(this);
					newBusPassengerAdapter.notifyDataSetInvalidated();
				}
			}
		}
	}

	
	@Override
	public void onSingleTapUp() {
		// Taps toggle ticks only in modes 0 and 1; while the delete slides are open (mode 2) a tap
		// does nothing.
		if(state == 0 || state == 1){
			if(passengerListView.getPosition()>=0){
				if(busPassengerList.get(passengerListView.getPosition()).isSelected()){
					busPassengerList.get(passengerListView.getPosition()).setSelected(false);
				}else{
					busPassengerList.get(passengerListView.getPosition()).setSelected(true);
				}


				// Recounting after each toggle switches the button between "编辑" and "确定". For
				// example, unticking the last ticked passenger makes n 0, so setState(2) gives
				// mode 0.
				int n = 0;
				for (NewBusPassenger newBusPassenger :
						busPassengerList) {
					if (newBusPassenger.isSelected()) {
						n++;
					}
				}
				if (n > 0) {
					setState(1);
				}else  {
					setState(2);
				}
				newBusPassengerAdapter.notifyDataSetChanged();
			}	
		}	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键时带回已选乘客
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            NewBusCommonPassenger.this.returnSelectedPassengers();
		}
		// Returns false for every key. A back press has already finished the activity through
		// returnSelectedPassengers.
		return false;
	}


	/**
	 * Only case 0 is handled: it deletes the row at delID.
	 */
	@Override
	public void onClick(int whichButton) {
		switch (whichButton) {
			case 0:
				passengerId = busPassengerList.get(delID).getPassengerid();
				// Walks the shared list backwards so that removing an entry does not shift the
				// entries still to be checked.
				for (int j = CommonVar.busPassengerSelectedList.size() - 1; j >= 0; j--) {
					if (passengerId.equals(CommonVar.busPassengerSelectedList.get(j).getPassengerid())) {
						CommonVar.busPassengerSelectedList.remove(j);
					}
				}
				// The row is removed locally before the server request is sent, so the list does
				// not wait on the reply.
				busPassengerList.remove(delID);
				passengerListView.deleteItem();

				makeDeleteBusPassergerRequest(passengerId);
				// Repeats the visibility and mode refresh done after a load, but only notifies the
				// existing adapter.
				if(busPassengerList.size()==0){
					rightTopButton.setVisibility(View.GONE);
					busNoPassengerImage.setVisibility(View.VISIBLE);
					passengerListView.setVisibility(View.GONE);
				}else{
					rightTopButton.setVisibility(View.VISIBLE);
					busNoPassengerImage.setVisibility(View.GONE);
					passengerListView.setVisibility(View.VISIBLE);

					int n=0;
					for (NewBusPassenger newBusPassenger :
							busPassengerList) {
						if (newBusPassenger.isSelected()) {
							n++;
						}
					}
					if (n >0) {
						setState(1);
					}else {
						setState(2);
					}
					newBusPassengerAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}
}
