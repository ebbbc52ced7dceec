/*
 * Lists bus shifts, one row each, and tracks a single selected row through ISingleSelectedAdapter.
 * selectedIndex is -1 when nothing is selected, and getView paints the row at that index blue-grey
 * and every other row white. updateListView swaps in a new list, clears the selection and
 * refreshes, while setSelectedIndex only records the index.
 */
package com.sybevio.sshmt.bus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.bus.po.BusShift;
import com.sybevio.sshmt.common.adapter.ISingleSelectedAdapter;

import java.util.List;

public class BusShiftjAdapter extends BaseAdapter implements ISingleSelectedAdapter<BusShift> {
	
	
	private Context context;
	private List<BusShift> busShiftList;
    /**
     * -1 means no selection; getSelectedItem returns null in that state.
     */
    private int selectedIndex = -1;
	
	public BusShiftjAdapter(List<BusShift> busShiftList, Context context) {
		this.busShiftList = busShiftList;
		this.context = context;	}
	
	@Override
	public int getCount() {
		// A null list shows as zero rows, but getView itself assumes the list is non-null.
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
		ViewHolder viewHolder = null;
		BusShift content = busShiftList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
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

        // The background is set in both branches because a recycled view may still carry another
        // row's highlight.
        if (position == selectedIndex) {
            convertView.setBackgroundColor(Color.parseColor("#6479a1"));
        }
        else {
            convertView.setBackgroundColor(Color.WHITE);
        }

		// The count is concatenated unparsed, so availablenum "5" shows as "余票5张".
		viewHolder.availablenum.setText("余票"+content.getAvailablenum()+"张");
		viewHolder.price.setText("¥ " + content.getPrice());
		viewHolder.shift.setText(content.getShift());
		viewHolder.onstation.setText(content.getOnstation());

		// The first two characters are taken as the hour: "0830" becomes "08:30", a single
		// character "5" becomes "00:5", and null leaves the field empty.
		String dateStr = content.getStarttime();
		String formateDateStr = "";
		if(dateStr != null){
			if(dateStr.length() >= 2){
				formateDateStr = dateStr.substring(0, 2) + ":" + dateStr.substring(2);
			}else{
				formateDateStr = "00:"+dateStr;
			}
		}
		viewHolder.starttime.setText(formateDateStr);
		viewHolder.offstation.setText(content.getOffstation());
		
		return convertView;
	}

	
	/**
	 * selectedIndex is reset to -1, since a position in the old list does not carry over to the new one.
	 */
	public void updateListView(List<BusShift> busShiftList){
		this.busShiftList = busShiftList;
		this.selectedIndex = -1;
		this.notifyDataSetChanged();
	}

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void setSelectedIndex(int position) {
        // No range check and no refresh; the caller must call notifyDataSetChanged for the
        // highlight to move.
        selectedIndex = position;
    }

    @Override
    public BusShift getSelectedItem() {
        BusShift selectedItem = null;
        // An index past the end of the current list makes get throw IndexOutOfBoundsException.
        if (selectedIndex >= 0){
            selectedItem = busShiftList.get(selectedIndex);
        }
        return selectedItem;
    }

	private static final class ViewHolder {
		TextView availablenum;
		TextView price;
		TextView shift;
		TextView onstation;
		TextView starttime;
		TextView offstation;
	}
}
