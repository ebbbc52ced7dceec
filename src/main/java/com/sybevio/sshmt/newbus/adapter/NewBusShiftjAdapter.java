/*
 * Shows bus shifts as rows with remaining seats, price, shift, boarding and alighting stations and
 * a formatted start time, and keeps one chosen row through ISingleSelectedAdapter. selectedIndex
 * is the shared state: getView highlights that position, getSelectedItem resolves it against the
 * current list, and updateListView resets it when the list is replaced. Shifts whose seat count is
 * exactly "0" are disabled and drawn in near-white, even when selected.
 */
package com.sybevio.sshmt.newbus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.adapter.ISingleSelectedAdapter;
import com.sybevio.sshmt.newbus.po.NewBusShift;

import java.util.List;

/**
 * 线路数据展示支持。
 */
public class NewBusShiftjAdapter extends BaseAdapter implements ISingleSelectedAdapter<NewBusShift>{
	
	/**
	 * Replaced wholesale by updateListView; a null list shows no rows.
	 */
	private List<NewBusShift> busShiftList = null;
	private Context context = null;
	
	public NewBusShiftjAdapter(List<NewBusShift> busShiftList, Context context) {
		this.busShiftList = busShiftList;
		this.context = context;
	}

	/**
	 * -1 means nothing is selected; any value of 0 or more is read as a position in busShiftList.
	 */
	private int selectedIndex = -1;

	@Override
	public int getCount() {
		return busShiftList != null ? busShiftList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return busShiftList != null ? busShiftList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewBusShift content = busShiftList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The six TextViews are found once per inflated row and kept in the tag, so a recycled
			// row goes straight to the else branch.
			convertView = LayoutInflater.from(context).inflate(R.layout.bus_query_list_item, null);
			viewHolder.availablenum = (TextView) convertView.findViewById(R.id.availablenum);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.shift = (TextView) convertView.findViewById(R.id.shift);
			viewHolder.onstation = (TextView) convertView.findViewById(R.id.onstation);
			viewHolder.starttime = (TextView) convertView.findViewById(R.id.starttime);
			viewHolder.offstation = (TextView) convertView.findViewById(R.id.offstation);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The selection colour is applied first, so the sold-out check below can override it.
		if (position == selectedIndex) {
			convertView.setBackgroundColor(Color.parseColor("#6479a1")); // 选中。
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}
		
		// A string comparison: only exactly "0" counts as sold out, and getAvailablenum must not
		// be null here.
		if (content.getAvailablenum().equals("0")){
			convertView.setEnabled(false);
			convertView.setBackgroundColor(Color.parseColor("#fffffe"));
			viewHolder.availablenum.setTextColor(Color.parseColor("#c2c2c2"));
		}
		else{
			// Re-enabling is needed because a recycled view may have been disabled while it showed
			// a sold-out shift.
			convertView.setEnabled(true);
			viewHolder.availablenum.setTextColor(Color.parseColor("#3CA278"));
		}
		
		// A count of "3" shows as "余票3张".
		viewHolder.availablenum.setText("余票"+content.getAvailablenum()+"张");
		viewHolder.price.setText("¥ "+content.getPrice());
		viewHolder.shift.setText(content.getShift());
		viewHolder.onstation.setText(content.getOnstation());
		String dateStr = content.getStarttime();
		String formateDateStr = "";
		if (dateStr != null) {
			// The first two characters become the hour, and the rest follows the colon: "0830"
			// gives "08:30", "5" gives "00:5", "" gives "00:" and null leaves the field empty.
			if (dateStr.length() >= 2) {
				formateDateStr = dateStr.substring(0, 2) + ":" + dateStr.substring(2);
			} else {
				formateDateStr = "00:" + dateStr;
			}
		}
		viewHolder.starttime.setText(formateDateStr);
		viewHolder.offstation.setText(content.getOffstation());
		
		return convertView;
	}
	
	/**
	 * 更新数据列表支持。
	 * @param busShiftList 数据列表。
	 */
	public void updateListView(List<NewBusShift> busShiftList) {
		// selectedIndex is reset, because a position in the old list means nothing in the new one.
		this.selectedIndex = -1;
		this.busShiftList = busShiftList;
		// Triggers a redraw, so the rows are rebuilt from the new list with no highlight.
		this.notifyDataSetChanged();
	}

	@Override
	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public void setSelectedIndex(int selectedIndex) {
		// Only stores the index; the caller must refresh the list, for example with
		// notifyDataSetChanged, before the highlight appears.
		this.selectedIndex = selectedIndex;
	}

	@Override
	public NewBusShift getSelectedItem() {
		NewBusShift selectedItem = null;
		// With -1, the result is null; an index of 0 or more must lie within the current list, or
		// List.get throws.
		if (selectedIndex >= 0) {
			selectedItem = busShiftList.get(selectedIndex);
		}
		return selectedItem;
	}
	
	private static final class ViewHolder {
		TextView shift;
		TextView price;
		TextView onstation;
		TextView offstation;
		TextView starttime;
		TextView availablenum;
	}
}
