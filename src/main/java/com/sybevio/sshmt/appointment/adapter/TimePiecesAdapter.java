/*
 * Binds time slots to list rows, each showing the slot's "begin-end" text and its price. There is
 * no selection state here; the caller owns the list and reacts to row clicks. Rows are recycled
 * through convertView, and both text views are rewritten on every call.
 */
package com.sybevio.sshmt.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.TimePiece;

import java.util.List;

/**
 * 可预约时间段列表，每行显示"开始-结束"时间和价格。
 */
public class TimePiecesAdapter extends BaseAdapter {

	private Context context;
	private List<TimePiece> timePieces;

	public TimePiecesAdapter(Context context, List<TimePiece> timePieces) {
		this.context = context;
		this.timePieces = timePieces;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows; getItem and getView still expect a non-null list.
		return timePieces == null ? 0 : timePieces.size();
	}

	@Override
	public Object getItem(int position) {
		return timePieces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.appt_timepiece_list_item, parent, false);
		}
		// The time text comes from TimePiece.toString, e.g. begin "08:00" and end "08:30" give
		// "08:00-08:30"; the price is shown exactly as stored on the piece.
		TimePiece piece = timePieces.get(position);
		((TextView) convertView.findViewById(R.id.timepiece_time)).setText(piece.toString());
		((TextView) convertView.findViewById(R.id.timepiece_price)).setText(piece.getPrice());
		return convertView;
	}
}
