/*
 * Takes the sorted destination list posted under "list" and passes it to
 * BusDestinationActivity.updateListViewAdapter on the handler's thread. The activity can be
 * swapped or cleared with the setter, and while it is null each message is dropped.
 */
package com.sybevio.sshmt.bus.handler;

import android.os.Handler;
import android.os.Message;

import com.sybevio.sshmt.bus.po.BusDestination;
import com.sybevio.sshmt.ui.activity.BusDestinationActivity;

import java.util.ArrayList;

public class BusStationHandler extends Handler {

	private BusDestinationActivity busDestinationActivity;
	
	public BusStationHandler(BusDestinationActivity busDestinationActivity){
		this.busDestinationActivity = busDestinationActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
	    // A bundle without "list" yields null, which is passed on as is.
	    ArrayList<BusDestination> busDestinationList = (ArrayList<BusDestination>)msg.getData().getSerializable("list");
	    if(busDestinationActivity != null){
	    	busDestinationActivity.updateListViewAdapter(busDestinationList);
	    }
	}

	public BusDestinationActivity getBusDestinationActivity() {
		return busDestinationActivity;
	}

	public void setBusDestinationActivity(BusDestinationActivity busDestinationActivity) {
		this.busDestinationActivity = busDestinationActivity;
	}

}
