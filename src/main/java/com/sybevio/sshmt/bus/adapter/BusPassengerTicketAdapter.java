/*
 * Shows chosen passengers with a toggle for full or half fare, stored on each BusPassenger as
 * passenger type "0" for full and "1" for half. Fare name and price come from the BusShift of the
 * hosting AddPassenger activity; with any other context the fare views are not written. When the
 * toggle changes, the listener updates the passenger, redraws that row's fare and asks
 * AddPassenger to recompute the total.
 */
package com.sybevio.sshmt.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.bus.po.BusPassenger;
import com.sybevio.sshmt.bus.po.BusShift;
import com.sybevio.sshmt.ui.activity.AddPassenger;

import java.util.List;

/**
 * 乘车人选择适配器 BusPassengerTicketAdapter
 */
public class BusPassengerTicketAdapter extends BaseAdapter {
	private List<BusPassenger> busPassengerList = null;
	private Context context;

	public BusPassengerTicketAdapter(List<BusPassenger> busPassengerList,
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
					R.layout.bus_selected_passenger_list_item, null);
			viewHolder.passengerName = (TextView) convertView
					.findViewById(R.id.passenger_name);

			viewHolder.ticketTypeName = (TextView) convertView
					.findViewById(R.id.ticket_type_name);

			viewHolder.ticketPrice = (TextView) convertView
					.findViewById(R.id.ticket_price);

			viewHolder.ticketType = (ToggleButton) convertView
					.findViewById(R.id.tick_type);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.passengerName.setText(busPassenger.getName());

		// 复用的视图上旧的监听器不能响应本次的状态刷新
		viewHolder.ticketType.setOnCheckedChangeListener(null);
		
		// This must run while no listener is attached, because setChecked inside it would
		// otherwise fire the listener of the item this row showed before.
		updateTicket( viewHolder, busPassenger);

		// The listener is attached after the state is set, so only user taps reach
		// notifyCountTotalprice and binding a row does not.
		viewHolder.ticketType
				.setOnCheckedChangeListener(new TicketButtonOnCheckedChangeListener(
						position, viewHolder));

		return convertView;
	}
	
	private void updateTicket(ViewHolder viewHolder,
			 BusPassenger busPassenger) {
		// Without an AddPassenger context or a BusShift nothing is written, so the fare views keep
		// whatever they last showed.
		if (busPassenger == null || context == null
				|| context instanceof AddPassenger == false)
			return;

		AddPassenger  addPassengerContext = (AddPassenger) context;
		BusShift busShift = addPassengerContext.getBusShift();
		if (busShift != null) {
			// Example: type "0" shows 全票, the full price and the toggle off; any other value,
			// including null, shows 半票, the half price and the toggle on.
			if ("0".equals(busPassenger.getPassengertype())) {
				viewHolder.ticketTypeName.setText("全票");
				viewHolder.ticketPrice.setText("¥" + busShift.getPrice());
				viewHolder.ticketType.setChecked(false);
			} else {
				viewHolder.ticketTypeName.setText("半票");
				viewHolder.ticketPrice.setText("¥" + busShift.getHalfprice());
				viewHolder.ticketType.setChecked(true);
			}
		}
	}

	private class TicketButtonOnCheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {
		/**
		 * The row position captured at bind time; the range check in onCheckedChanged skips it if
		 * the list has since become shorter.
		 */
		private int index = -1;
		private ViewHolder viewHolder = null;

		public TicketButtonOnCheckedChangeListener(int index,
				ViewHolder viewHolder) {
			this.index = index;
			this.viewHolder = viewHolder;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (busPassengerList != null && index >= 0
					&& index < busPassengerList.size()) {
				BusPassenger busPassenger = busPassengerList.get(index);
				if (isChecked) {
					busPassenger.setPassengertype("1");
				} else {
					busPassenger.setPassengertype("0");
				}

				// setChecked inside updateTicket matches the state just chosen, and CompoundButton
				// notifies only on a real change, so this listener is not fired again.
				updateTicket(viewHolder, busPassenger);

				if (context != null && context instanceof AddPassenger) {

					AddPassenger addPassengerContext = (AddPassenger) context;
					// Called after the passenger type changes, so the host's total uses the new
					// fare.
					addPassengerContext.notifyCountTotalprice();
				}
			}
		}
	}

	private final static class ViewHolder {
		ToggleButton ticketType = null;
		TextView passengerName = null;
		TextView ticketTypeName = null;
		TextView ticketPrice = null;
	}
}
