/*
 * Binds a list of Department objects to list rows, one name per row. getCount and getView read the
 * same depts list, and selectedPosition, set from outside, picks the single row drawn with the
 * highlight background and green text. Every other row gets a transparent background and the
 * normal text color. The adapter never refreshes itself, so a caller changes the selection and
 * then redraws the list.
 */
package com.sybevio.sshmt.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.Department;

import java.util.List;

/**
 * 科室列表（一级科室或子科室），每行显示科室名称；setSelectedPosition 标记的行高亮显示。
 */
public class DeptListAdapter extends BaseAdapter {

	private Context context;
	private List<Department> depts;
	private int selectedPosition = -1;// 没有选中行时为-1

	public DeptListAdapter(Context context, List<Department> depts) {
		this.context = context;
		this.depts = depts;
	}

	/**
	 * 标记选中的行，调用方随后 notifyDataSetChanged() 重绘。
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be built before data arrives;
		// getItem and getView still expect a non-null list.
		return depts == null ? 0 : depts.size();
	}

	@Override
	public Object getItem(int position) {
		return depts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow positions and change whenever the list
		// is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled view is offered; attachToRoot is false because the
			// list view adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.appt_dept_list_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.dept_item_name);
		name.setText(depts.get(position).getDepartName());
		boolean selected = position == selectedPosition;
		// Both branches set the background and the text color on every call, because a recycled
		// row may still carry the highlight from an earlier position. For example, with
		// selectedPosition 2, a view reused from row 2 for row 7 is reset to transparent and
		// normal text.
		convertView.setBackgroundColor(context.getResources().getColor(
				selected ? R.color.appt_dept_selected_bg : android.R.color.transparent));
		name.setTextColor(context.getResources().getColor(
				selected ? R.color.glass_green : R.color.color_text_normal));
		return convertView;
	}
}
