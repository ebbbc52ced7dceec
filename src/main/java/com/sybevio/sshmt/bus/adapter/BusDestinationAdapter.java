/*
 * Lists BusDestination rows by Chinese name, grouped under a header taken from the first character
 * of each item's captal pinyin, with '#' for a digit. getView shows the header only on the first
 * row of its group, which a linear scan in getPositionForSection finds. Filtering goes through a
 * lazily built BusDestinationFilter. That filter matches the input against pinyin initials and
 * full pinyin, and also against the Chinese name prefix when the input contains Chinese.
 * publishResults swaps the displayed list, while the filter keeps the unfiltered one.
 */
package com.sybevio.sshmt.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.bus.po.BusDestination;
import com.sybevio.sshmt.utils.CharacterParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BusDestinationAdapter extends BaseAdapter implements SectionIndexer,
		Filterable
{

	private Context context;
	/**
	 * This is the list currently shown; publishResults and updateListView both replace it, while
	 * the filter holds its own unfiltered list.
	 */
	private List<BusDestination> destinationList = null;
	private Filter filter;

	public BusDestinationAdapter(Context context, List<BusDestination> list)
	{
		this.context = context;
		this.destinationList = list;
	}

	/**
	 * The whole new list is shown at once, even if a filter constraint was active, because the
	 * constraint is not applied again here.
	 */
	public void updateListView(List<BusDestination> list)
	{
		this.destinationList = list;
		if (filter != null)
		{
			((BusDestinationFilter) filter).originalDestinationList = list;
		}
		notifyDataSetChanged();
	}

	public int getCount()
	{
		return this.destinationList.size();
	}

	public Object getItem(int position)
	{
		return destinationList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Each bind calls getPositionForSection, which scans from the top, so binding row n costs up
	 * to n+1 comparisons.
	 */
	public View getView(int position, View view, ViewGroup arg2)
	{
		final BusDestination content = destinationList.get(position);
		ViewHolder viewHolder = null;
		if (view == null)
		{
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.bus_destination_item, null);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section))
		{
			// Example: for captal pinyin "bj", "bd", "cq" in that order, both b rows give 'B' and
			// the scan returns 0, so row 0 shows header B, row 1 hides its header, and row 2 shows
			// C.
			viewHolder.catalog.setVisibility(View.VISIBLE);
			viewHolder.catalog.setText(getCaptalStringFromBusDestination(destinationList.get(position)));
		}
		else
		{
			viewHolder.catalog.setVisibility(View.GONE);
		}

		viewHolder.title.setText(content.getCnName());

		return view;

	}

	/**
	 * 获取selection上的char 值
	 */
	public int getSectionForPosition(int position)
	{
		// The header char is widened to int, so it compares equal to the int that
		// getPositionForSection receives when both come from the same item.
		return getCaptalCharFromBusDestination(destinationList.get(position));
	}
	
	
	/**
	 * 获取字符串
	 */
	private String getCaptalStringFromBusDestination(BusDestination busDestination)
	{
		// substring(0, 1) throws on an empty captal pinyin. Example: "1hao" gives "#" and "nj"
		// gives "N".
		String captal = busDestination.getCaptalPinYin().substring(0, 1);
		return StringUtils.isNumeric(captal) ? "#" : captal.toUpperCase();
	}
	
	
	private char getCaptalCharFromBusDestination(BusDestination busDestination)
	{
		// Must produce the same header as getCaptalStringFromBusDestination, because this char
		// decides where headers appear and that string is the text they show.
		String captal = busDestination.getCaptalPinYin().substring(0, 1);
		return StringUtils.isNumeric(captal) ? '#' : captal.toUpperCase().charAt(0);
	}

	/**
	 * 根据Catalog的char值获取相应的位置
	 */
	public int getPositionForSection(int section)
	{
		// Returns the first index whose section ('#' for a digit initial, else the uppercased
		// initial) equals section, or -1. Rows sharing an initial form one block only if the list
		// is sorted by captal pinyin.
		for (int i = 0; i < getCount(); i++)
		{
			char firstChar = getCaptalCharFromBusDestination(destinationList.get(i));
			if (firstChar == section)
			{
				return i;
			}
		}
		return -1;
	}

	private String getAlpha(String str)
	{
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]"))
		{
			return sortStr;
		}
		else
		{
			return "#";
		}
	}

	@Override
	public Object[] getSections()
	{
		return null;
	}

	final static class ViewHolder
	{
		/**
		 * 所属的分类名称
		 */
		TextView catalog;
		TextView title;

	}

	public Filter getFilter()
	{
		// The filter is created once. Every later filtering starts from the latest list given to
		// the constructor or to updateListView.
		if (filter == null)
		{
			filter = new BusDestinationFilter(destinationList);
		}
		return filter;
	}

	private class BusDestinationFilter extends Filter
	{
		/**
		 * This is the unfiltered source that performFiltering reads on each run; updateListView
		 * overwrites it.
		 */
		private List<BusDestination> originalDestinationList;

		public BusDestinationFilter(List<BusDestination> list)
		{
			this.originalDestinationList = list;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			FilterResults results = new FilterResults();
			// A null or empty constraint returns the source list itself as the result, not a
			// filtered copy.
			if (constraint == null || constraint.length() == 0)
			{
				results.values = originalDestinationList;
				results.count = originalDestinationList.size();
			}
			else
			{
				List<BusDestination> mList = new ArrayList<BusDestination>();
				// 获取输入的汉字拼音首字母
				String constraintCaptal = CharacterParser.getInstance()
						.getCaptalSelling(constraint.toString()).toLowerCase();
				// 获取输入的汉字全拼拼音
				String constraintQuanpin = CharacterParser.getInstance()
						.getSelling(constraint.toString()).toLowerCase();
				// 获取输入字符中是否包含汉字
				Boolean isHanzi = CharacterParser.getInstance().containsChinese(constraint.toString());
				// An item passes if its captal pinyin starts with the input's initials or its full
				// pinyin starts with the input's full pinyin. If the input contains Chinese, its
				// Chinese name must also start with the input. Both input forms are lowercased, so
				// the stored pinyin must be lowercase to match.
				for (BusDestination destination : originalDestinationList)
				{
					// 过滤同时也要支持拼音的过滤
					if (destination.getCaptalPinYin().startsWith(constraintCaptal)
							|| destination.getPinYin().startsWith(constraintQuanpin))
					{
						// 如果包含汉字,那就校验汉字前缀
						if (isHanzi)
						{
							if (destination.getCnName().startsWith(constraint.toString()))
								mList.add(destination);
						}
						else
						{
							// 如果没有汉字只要判断等于拼音的
							mList.add(destination);
						}
					}
				}
				results.values = mList;
				results.count = mList.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results)
		{
			// results.values is always the List<BusDestination> that performFiltering set, either
			// the source list or the new filtered list.
			destinationList = (List<BusDestination>) results.values;
			notifyDataSetChanged();
		}

	}
}
