/*
 * Grid adapter that shows one drawable per cell and reuses cells through a tag holder. The list is
 * supplied with setDataSource, and the grid counts as empty until then.
 */
package com.sybevio.sshmt.test;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sybevio.sshmt.R;

import java.util.List;

public class GridAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater inflater = null;
	private List<Drawable> drawableList = null;
	
	public GridAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return drawableList != null ? drawableList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, a position outside the list throws from List.get instead of returning
		// null.
		return drawableList != null ? drawableList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		
		if (convertView == null) {
			row = inflater.inflate(R.layout.test, null);
			ViewHolder holder = new ViewHolder();
			holder.iconImageView = (ImageView) row.findViewById(R.id.grid_icon);
			row.setTag(holder);
		} else {
			row = convertView;
			ViewHolder holder = (ViewHolder) row.getTag();
		}
		((ViewHolder) row.getTag()).iconImageView.setImageDrawable(drawableList.get(position));
		
		return row;
	}
	
	class ViewHolder {
		ImageView iconImageView;
		View rightLineView;
	}

	/**
	 * Stores the list without notifying, so set it before the adapter is attached or refresh
	 * afterwards.
	 */
	public void setDataSource(List<Drawable> list) {
		drawableList = list;
	}
}
