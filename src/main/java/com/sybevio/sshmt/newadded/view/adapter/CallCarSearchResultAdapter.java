/*
 * Shows POI search results as rows of name and address. setLists swaps in a whole result list and
 * clear empties it, and both redraw the list. Tapping a row returns its coordinates and name
 * through the activity's result and then closes the activity.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.sybevio.sshmt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 叫车地点检索结果列表。点击一行即把该地点作为结果交回打开检索页的界面：
 * RESULT_OK，附带 "lat"、"lng"（double）和 "des"（地点名称），然后关闭检索页。
 */
public class CallCarSearchResultAdapter extends BaseAdapter {

    private Activity activity;
    private List<PoiInfo> lists = new ArrayList<>();

    public CallCarSearchResultAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setLists(List<PoiInfo> lists) {
        // The list is held by reference, not copied, and getCount calls size() on it, so it must
        // not be null.
        this.lists = lists;
        notifyDataSetChanged();
    }

    public void clear() {
        lists = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PoiInfo poiInfo = lists.get(position);
        // Rows are reused without a holder, so both TextViews are looked up again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_callcar_search_result, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.text_poi_name_callcar);
        TextView address = (TextView) convertView.findViewById(R.id.text_poi_address_callcar);
        name.setText(poiInfo.name);
        address.setText(poiInfo.address);
        // The listener is set again on each bind, so a reused row returns its current POI and not
        // the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("lat", poiInfo.location.latitude);
                data.putExtra("lng", poiInfo.location.longitude);
                // des is never null, because a nameless POI sends an empty string. lat and lng go
                // in as doubles, so whoever reads them must use getDoubleExtra.
                data.putExtra("des", poiInfo.name == null ? "" : poiInfo.name);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
        return convertView;
    }
}
