/*
 * Receives the message posted by NewBusDestinationRunnable and passes the destination list to
 * NewBusDestinationActivity's updateListViewAdapter on the handler's thread. The activity
 * reference can be swapped or cleared through the setter; while it is null, incoming lists are
 * dropped.
 */
package com.sybevio.sshmt.newbus.handler;

import android.os.Handler;
import android.os.Message;

import com.sybevio.sshmt.newbus.po.NewBusDestination;
import com.sybevio.sshmt.ui.activity.newbus.NewBusDestinationActivity;

import java.util.ArrayList;

/**
 * 班车线路获取处理器。用来把获取到的数据交给界面显示。
 */
public class NewBusStationHandler extends Handler {

	private NewBusDestinationActivity newbusDestinationActivity = null;
	
	public NewBusStationHandler(NewBusDestinationActivity newbusDestinationActivity) {
		this.newbusDestinationActivity = newbusDestinationActivity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// The unchecked cast relies on the sender storing an ArrayList of NewBusDestination under
		// "list"; a message without that key yields null, which is passed on as is.
		ArrayList<NewBusDestination> busDestinationList = (ArrayList<NewBusDestination>) msg.getData().getSerializable("list");
		if (newbusDestinationActivity != null) {
			newbusDestinationActivity.updateListViewAdapter(busDestinationList);
		}
		
	}

	public NewBusDestinationActivity getBusDestinationActivity() {
		return newbusDestinationActivity;
	}

	public void setBusDestinationActivity(
			NewBusDestinationActivity newbusDestinationActivity) {
		// Setting null makes later messages be ignored rather than delivered to the activity.
		this.newbusDestinationActivity = newbusDestinationActivity;
	}
}
