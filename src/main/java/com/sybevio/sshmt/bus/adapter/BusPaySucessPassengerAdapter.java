/*
 * Lists the passengers of a paid bus order, read-only, showing each one's name, fare type and
 * price. The fare type comes from the passenger type, and the price comes from the BusOrderDetail
 * of the hosting BusPaySuccessAction. With any other context, or with no order detail, the fare
 * views are not written.
 */
package com.sybevio.sshmt.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.bus.po.BusOrderDetail;
import com.sybevio.sshmt.bus.po.BusPassenger;
import com.sybevio.sshmt.ui.activity.bus.BusPaySuccessAction;

import java.util.List;

public class BusPaySucessPassengerAdapter extends BaseAdapter {

	/**
	 * Kept by reference; getCount and getItem treat null as an empty list.
	 */
	private List<BusPassenger> busPassengerList = null;
	private Context context;

	public BusPaySucessPassengerAdapter(List<BusPassenger> busPassengerList,
			Context context) {
		this.busPassengerList = busPassengerList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.busPassengerList != null ? busPassengerList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.busPassengerList != null ? this.busPassengerList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BusPassenger busPassenger = this.busPassengerList.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bus_pay_sucess_item, null);
			viewHolder.passengerName = (TextView) convertView
					.findViewById(R.id.passenger_name);

			viewHolder.ticketTypeName = (TextView) convertView
					.findViewById(R.id.ticket_type_name);

			viewHolder.ticketPrice = (TextView) convertView
					.findViewById(R.id.ticket_price);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.passengerName.setText(busPassenger.getName());

		updateTicket(viewHolder, busPassenger);

		return convertView;
	}

	/**
	 * Type "0" shows 全票 with getPrice, and any other value, including null, shows 半票 with
	 * getHalfprice. Example: a type "1" passenger shows "¥" followed by the order's half price.
	 */
	private void updateTicket(ViewHolder viewHolder, BusPassenger busPassenger) {
		// The instanceof test has to come before the cast below, because a plain Context would
		// make the cast throw ClassCastException.
		if (busPassenger == null || context == null
				|| context instanceof BusPaySuccessAction == false)
			return;

		BusPaySuccessAction buyPaySucessContext = (BusPaySuccessAction) context;
		BusOrderDetail  busOrderDetail = buyPaySucessContext.getBusOrderDetail();
		if ( busOrderDetail != null) {
			if ("0".equals(busPassenger.getPassengertype())) {
				viewHolder.ticketTypeName.setText("全票");
				viewHolder.ticketPrice.setText("¥" + busOrderDetail.getPrice());
			} else {
				viewHolder.ticketTypeName.setText("半票");
				viewHolder.ticketPrice.setText("¥" + busOrderDetail.getHalfprice());
			}
		}
	}


	/**
	 * Caches a row's child views so each inflated row is searched only once.
	 */
	private final static class ViewHolder {
		TextView passengerName = null;
		TextView ticketTypeName = null;
		TextView ticketPrice = null;
	}
}
