/*
 * Shows bus passengers by name in one of two modes. Select mode marks rows whose position is in a
 * set of chosen indexes, and edit mode hides the mark and shows an edit icon instead. The
 * selection is a lazily created set of list positions managed by the IMultiSelectedAdapter
 * methods, and getSelectedItem maps it back to passengers. None of the mode or selection methods
 * calls notifyDataSetChanged, so a caller must do that for rows to redraw.
 */
package com.sybevio.sshmt.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.bus.po.BusPassenger;
import com.sybevio.sshmt.common.adapter.IMultiSelectedAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BusPassengerAdapter extends BaseAdapter implements
		IMultiSelectedAdapter<BusPassenger>
{
	/**
	 * The two states are 1 and 2 and are compared with == as distinct values, never combined as
	 * bit flags.
	 */
	private static int EDIT_STATE = 1;
	private static int SELECT_STATE = EDIT_STATE << 1;

	/**
	 * The adapter starts in select mode.
	 */
	private int state = SELECT_STATE;

	private List<BusPassenger> busPassengerList = null;

	/**
	 * The set is null until the first selection and again after clearSelectedIndexes; both null
	 * and empty mean nothing is selected.
	 */
	private Set<Integer> selectIndexSet = null;

	private Context context;

	public BusPassengerAdapter(List<BusPassenger> busPassengerList, Context context)
	{
		this.busPassengerList = busPassengerList;
		this.context = context;
	}

	public void enableEditaState()
	{
		this.state = EDIT_STATE;
	}

	public boolean isEditaState()
	{
		return this.state == EDIT_STATE;
	}

	public void enableSelectState()
	{
		this.state = SELECT_STATE;
	}

	public boolean isSelectState()
	{
		return this.state == SELECT_STATE;
	}

	public int getCount()
	{
		return this.busPassengerList != null ? busPassengerList.size() : 0;
	}

	public Object getItem(int position)
	{
		return this.busPassengerList != null ? this.busPassengerList.get(position)
				: null;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		final BusPassenger busPassenger = this.busPassengerList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.add_passenger_list_item, null);
			viewHolder.passengerName = (TextView) convertView
					.findViewById(R.id.passenger_name);
			viewHolder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.selected_icon);
			viewHolder.edit_passenger = (ImageView) convertView
					.findViewById(R.id.edit_passenger);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.passengerName.setText(busPassenger.getName());

		if (this.state == SELECT_STATE)
		{

			viewHolder.edit_passenger.setVisibility(View.GONE);
			// Unselected rows use INVISIBLE rather than GONE, so the icon keeps its space and
			// names stay aligned with selected rows.
			if (this.selectIndexSet != null && this.selectIndexSet.contains(position))
			{
				viewHolder.selectedIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
			}
		}
		else if (this.state == EDIT_STATE)
		{
			// Edit mode only hides the marks and keeps the selection set, so switching back to
			// select mode shows the same marks.
			viewHolder.selectedIcon.setVisibility(View.GONE);
			viewHolder.edit_passenger.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public Set<Integer> getSelectedIndexes()
	{
		// Returns the live set or null, so any change the caller makes to it changes what getView
		// marks.
		return this.selectIndexSet;
	}

	@Override
	public void addSelectedIndex(int selectedIndex)
	{
		// Indexes outside 0..size-1 are ignored. Adding an index that is already present changes
		// nothing, because the collection is a set.
		if (selectedIndex >= 0 && this.busPassengerList != null
				&& selectedIndex < this.busPassengerList.size())
		{
			if (this.selectIndexSet == null)
			{
				this.selectIndexSet = new HashSet<Integer>();
			}
			this.selectIndexSet.add(selectedIndex);
		}
	}

	/**
	 * Example: toggling 2 twice from no selection first creates the set {2}, then removes 2 and
	 * leaves an empty set, not null.
	 */
	@Override
	public void togleSelectedIndex(int selectedIndex)
	{
		if (selectedIndex >= 0 && this.busPassengerList != null
				&& selectedIndex < this.busPassengerList.size())
		{
			if (this.selectIndexSet != null)
			{
				if (this.selectIndexSet.contains(selectedIndex))
				{
					// Set has only remove(Object), so the int is boxed and removed as a value, not
					// as a position.
					this.selectIndexSet.remove(selectedIndex);
				}
				else
				{
					this.selectIndexSet.add(selectedIndex);
				}
			}
			else
			{
				this.selectIndexSet = new HashSet<Integer>();
				this.selectIndexSet.add(selectedIndex);
			}
		}
	}

	@Override
	public List<BusPassenger> getSelectedItem()
	{
		// Returns null rather than an empty list when nothing is selected. HashSet keeps no order,
		// so the passengers are not sorted by position.
		List<BusPassenger> selectedBusPassengerList = null;
		if (this.selectIndexSet != null && this.selectIndexSet.size() > 0)
		{
			selectedBusPassengerList = new ArrayList<BusPassenger>();
			for (Integer indexObj : this.selectIndexSet)
			{
				if (indexObj != null)
				{
					int index = indexObj.intValue();
					selectedBusPassengerList.add(busPassengerList.get(index));
				}
			}
		}
		return selectedBusPassengerList;
	}

	@Override
	public void clearSelectedIndexes()
	{
		if (this.selectIndexSet != null)
		{
			this.selectIndexSet.clear();
			// Setting the set to null restores the initial state, so getSelectedIndexes also
			// returns null afterwards.
			this.selectIndexSet = null;
		}
	}

	private final static class ViewHolder
	{
		TextView passengerName;
		ImageView selectedIcon;
		ImageView edit_passenger;
	}

}
