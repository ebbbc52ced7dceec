/*
 * Binds the passengers chosen for a booking to rows that show name, ticket type and price. Unlike
 * the paid-order adapter, it reads no prices from an activity: the caller pushes the full and half
 * fares in through setPrice and setHalfPrice, and getView prints them next to each passenger. Rows
 * are recycled through a ViewHolder stored in the view tag.
 */
package com.sybevio.sshmt.newbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newbus.po.NewBusPassenger;

import java.util.List;

/**
 * 乘车人数据适配器。
 */
public class NewBusSelectedPassengerAdapter extends BaseAdapter {
	
	private List<NewBusPassenger> busPassengerList = null;
	private Context context = null;
	
	/**
	 * Full fare as text, shown as-is after the currency sign for type "0" rows; it should be set
	 * before the list is drawn.
	 */
	private String price;
	/**
	 * Half fare as text, used for type "1" rows in the same way as price.
	 */
	private String halfPrice;
	
	public NewBusSelectedPassengerAdapter(List<NewBusPassenger> busPassengerList,Context context) {
		this.busPassengerList = busPassengerList;
		this.context = context;
	}
	
	public String getHalfPrice() {
		return halfPrice;
	}

	public void setHalfPrice(String halfPrice) {
		this.halfPrice = halfPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of an error.
		return busPassengerList != null ? busPassengerList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return busPassengerList != null ? busPassengerList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewBusPassenger busPassenger = busPassengerList.get(position);
		ViewHolder viewHolder;
		// A new row is inflated only when there is nothing to recycle; its views are cached in the
		// tag for reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.new_bus_selected_passenger_item, null);
			viewHolder.passengerName = (TextView) convertView.findViewById(R.id.passenger_name);
			viewHolder.passengertype = (TextView) convertView.findViewById(R.id.ticket_type_name);
			viewHolder.ticketPrice = (TextView) convertView.findViewById(R.id.ticket_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.passengerName.setText(busPassenger.getName());
		// Only "1" and "0" are handled; for any other passenger type, neither the label nor the
		// price is set in this call.
		if("1".equals(busPassenger.getPassengertype())){  //半票
			viewHolder.passengertype.setText("半票");
			// For example, a halfPrice of "6" shows "￥6".
			viewHolder.ticketPrice.setText("￥"+halfPrice);
		}else if("0".equals(busPassenger.getPassengertype())){ //全票
			viewHolder.passengertype.setText("全票");
			viewHolder.ticketPrice.setText("￥"+price);
		}
		return convertView;
	}
	
	private static final class ViewHolder {
		TextView passengerName;
		TextView passengertype;
		TextView ticketPrice;
	}
}
