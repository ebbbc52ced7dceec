/*
 * Feeds a list of bus destinations, shows a catalog header over the first row of each
 * initial-letter group, and filters rows by typed text. Each row's key is the uppercased first
 * character of its capital pinyin, or '#' when that character is a digit; getView shows the header
 * when a row's position equals the first position holding its key. Headers mark each group once
 * only when rows sharing a key are adjacent, as ordering by capital pinyin gives. The filter keeps
 * its own source list and publishes by replacing destinationList, which getCount, getItem and
 * getView then read.
 */
package com.sybevio.sshmt.newbus.adapter;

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
import com.sybevio.sshmt.newbus.po.NewBusDestination;
import com.sybevio.sshmt.utils.CharacterParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NewBusDestinationAdapter extends BaseAdapter implements SectionIndexer, Filterable {

    private List<NewBusDestination> destinationList = null;
    private Context context;
    private Filter filter;

    public NewBusDestinationAdapter(Context context, List<NewBusDestination> destinationList) {
        this.context = context;
        this.destinationList = destinationList;
    }

    /**
     * Replaces the shown list. A filter already created filters the new list from then on.
     */
    public void updateListView(List<NewBusDestination> dataList) {
        this.destinationList = dataList;
        if (this.filter != null) {
            ((BusDestinationFilter) this.filter).originalDestinationList = dataList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // destinationList must not be null; neither this nor getView checks it.
        return this.destinationList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.destinationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {


        NewBusDestination content = this.destinationList.get(position);

        final ViewHolder viewHolder;

        // Inflated rows keep their TextViews in a ViewHolder tag, so recycled rows skip the id
        // lookups.
        if (view == null) {
            viewHolder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.bus_destination_item, null);

            viewHolder.title = (TextView) view.findViewById(R.id.title);

            viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        int section = getSectionForPosition(position);

        // Keys "bj", "bd", "cs" give B, B, C: row 1 has key B, first found at 0, so its header is
        // hidden; row 2 has key C, first found at 2, so it shows "C".
        if (position == getPositionForSection(section)) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(getCaptalStringFromBusDestination(this.destinationList.get(position)));
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
        }

        viewHolder.title.setText(content.getCnName());

        return view;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Returns the key character as an int, such as 66 for 'B', rather than an index into
        // getSections.
        return getCaptalCharFromBusDestination(this.destinationList.get(i));
    }

    /*
      获取pinyin的首字母
     */
    private String getCaptalStringFromBusDestination(NewBusDestination busDestination) {
        // Throws when the capital pinyin is empty; a leading "7" becomes "#" and "b" becomes "B".
        String captal = busDestination.getCaptalPinYin().substring(0, 1);
        // 首字母为数字时归入 "#"
        if (StringUtils.isNumeric(captal)) {
            return "#";
        } else {
            return captal.toUpperCase();
        }
    }

    private char getCaptalCharFromBusDestination(NewBusDestination busDestination) {
        String captal = busDestination.getCaptalPinYin().substring(0, 1);
        // 首字母为数字时归入 '#'
        if (StringUtils.isNumeric(captal)) {
            return '#';
        } else {
            char c = captal.toUpperCase().charAt(0);
            return c;
        }
    }

    /**
     * Linear scan for the first row whose section key equals sectionIndex.
     * Returns -1 if none does.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Called from each getView, so each row costs a scan from the top to its group's first
        // row.
        for (int i = 0; i < getCount(); i++) {
            if (sectionIndex == getCaptalCharFromBusDestination(this.destinationList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Empty or all-space input throws; otherwise gives the trimmed first character uppercased when
     * it is A to Z, else "#".
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        // No section array is offered; callers get null.
        return null;
    }

    @Override
    public Filter getFilter() {
        // Created once, over the list held at that moment. Later updateListView calls replace
        // what it filters.
        if (this.filter == null) {
            this.filter = new BusDestinationFilter(this.destinationList);
        }
        return this.filter;
    }

    private class BusDestinationFilter extends Filter {

        private List<NewBusDestination> originalDestinationList;

        public BusDestinationFilter(List<NewBusDestination> list) {
            originalDestinationList = list;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // An empty constraint publishes the source list itself, not a copy.
            if (constraint == null || constraint.length() == 0) {
                results.values = originalDestinationList;
                results.count = originalDestinationList.size();
            } else {
                List<NewBusDestination> mList = new ArrayList<NewBusDestination>();
                // A destination passes if its capital pinyin starts with the constraint's initials
                // or its full pinyin starts with the constraint's full pinyin; when the constraint
                // holds Chinese, its Chinese name must also start with the constraint. Only the
                // constraint is lowercased, so destination pinyin must already be lowercase to
                // match.
                String constraintCaptal = CharacterParser.getInstance().getCaptalSelling(constraint.toString()).toLowerCase();
                String constraintQuanpin = CharacterParser.getInstance().getSelling(constraint.toString()).toLowerCase();
                Boolean isHanzi = CharacterParser.containsChinese(constraint.toString());
                for (NewBusDestination destination : originalDestinationList) {
                    if (destination.getCaptalPinYin().startsWith(constraintCaptal)
                            || destination.getPinYin().startsWith(constraintQuanpin)) { // 搜索拼音或数字
                        if (isHanzi) {
                            if (destination.getCnName().startsWith(constraint.toString())) {
                                mList.add(destination);
                            }
                        } else {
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
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; from here getCount and getView read the filtered list until
            // another filter pass or updateListView replaces it.
            destinationList = (List<NewBusDestination>) results.values;
            notifyDataSetChanged();
        }
    }

    final static class ViewHolder {
        TextView title;
        TextView catalog;
    }
}
