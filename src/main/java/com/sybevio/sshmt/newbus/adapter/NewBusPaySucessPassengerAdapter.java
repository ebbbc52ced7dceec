/*
 * Binds the passengers of a paid order to rows that show each passenger's name, ticket type and
 * ticket price. Prices are not stored on the passenger: updateTicket reads them from the order
 * detail of the hosting NewBusPaySuccessAction, so the adapter must be built with that activity as
 * its context. getView reuses recycled rows through a ViewHolder kept in the view tag, sets the
 * name and then calls updateTicket for the remaining two fields.
 */
package com.sybevio.sshmt.newbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newbus.po.NewBusOrderDetail;
import com.sybevio.sshmt.newbus.po.NewBusPassenger;
import com.sybevio.sshmt.ui.activity.newbus.NewBusPaySuccessAction;

import java.util.List;

/**
 * 乘车人数据适配器。
 */
public class NewBusPaySucessPassengerAdapter extends BaseAdapter {
	
	/**
	 * Held as passed in; a null list makes getCount return 0, so the list shows no rows.
	 */
	private List<NewBusPassenger> busPassengerList = null;
	/**
	 * Used to inflate rows and also, when it is a NewBusPaySuccessAction, as the source of the
	 * order prices.
	 */
	private Context context = null;
	
	public NewBusPaySucessPassengerAdapter(List<NewBusPassenger> busPassengerList, Context context) {
		this.busPassengerList = busPassengerList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return busPassengerList != null ? busPassengerList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null; an out-of-range position still throws from
		// List.get.
		return busPassengerList != null ? busPassengerList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewBusPassenger busPassenger = busPassengerList.get(position);
		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is supplied; its three TextViews are looked
		// up once and cached in the tag, so later reuse skips findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.new_bus_pay_sucess_item, null);
			viewHolder.passengerName = (TextView) convertView.findViewById(R.id.passenger_name);
			viewHolder.ticketTypeName = (TextView) convertView.findViewById(R.id.ticket_type_name);
			viewHolder.ticketPrice = (TextView) convertView.findViewById(R.id.ticket_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.passengerName.setText(busPassenger.getName());
		updateTicket(viewHolder, busPassenger);
		return convertView;
	}
	
	private void updateTicket(ViewHolder viewHolder, NewBusPassenger busPassenger) {
		// Any failed check returns before the type and price fields are written in this call.
		if (busPassenger == null || context == null 
				|| !(context instanceof NewBusPaySuccessAction)) {
			return;
		}
		
		NewBusPaySuccessAction buyPaySucessContext = (NewBusPaySuccessAction)context;
		NewBusOrderDetail busOrderDetail = buyPaySucessContext.getBusOrderDetail();
		if (busOrderDetail == null) {
			return;
		}
		
		// Only "0" counts as full fare; every other value, null included, takes the half-fare
		// branch. For example, a getPrice of "12.5" shows "¥12.5".
		if ("0".equals(busPassenger.getPassengertype())) { // 0全票
			viewHolder.ticketTypeName.setText("全票");
			viewHolder.ticketPrice.setText("¥" + busOrderDetail.getPrice());
		} else {
			viewHolder.ticketTypeName.setText("半票");
			viewHolder.ticketPrice.setText("¥" + busOrderDetail.getHalfprice());
		}
	}
	
	/**
	 * Caches the row's TextViews so that a recycled row can be refilled without looking them up
	 * again.
	 */
	private static final class ViewHolder {
		TextView passengerName = null;
		TextView ticketTypeName = null;
		TextView ticketPrice = null;
	}
	
}
