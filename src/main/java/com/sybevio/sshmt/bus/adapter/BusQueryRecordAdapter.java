/*
 * Feeds a ListView with past bus queries, one text row per record. Each record is a map whose
 * KEY_DEPARTURE and KEY_DESTINATION values are Gson LinkedTreeMaps; getView turns them into a
 * BusStation and a BusDestination through BeansUtil.map2Bean and joins their names. The adapter
 * holds the list passed in rather than a copy.
 */
package com.sybevio.sshmt.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.bus.po.BusDestination;
import com.sybevio.sshmt.bus.po.BusStation;
import com.sybevio.sshmt.utils.BeansUtil;

import java.util.List;
import java.util.Map;

public class BusQueryRecordAdapter extends BaseAdapter{

    private List<Map<String,Object>> queryRecords ;

    private Context context;

    public BusQueryRecordAdapter(Context context,List<Map<String,Object>> queryRecords){
        this.context = context;
        this.queryRecords = queryRecords;
    }

    @Override
    public int getCount() {
        return queryRecords.size();
    }

    @Override
    public Object getItem(int i) {
        return queryRecords.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are stable only while the list order is
        // unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Map<String,Object> map = queryRecords.get(i);
        ViewHolder holder ;
        // Rows are inflated only when no recycled view is offered; the holder caches the TextView
        // so recycled rows skip findViewById.
        if(view == null){
            holder = new ViewHolder();
            view  = LayoutInflater.from(context).inflate(R.layout.bus_latest_query_list_item,null);
            holder.record = (TextView) view.findViewById(R.id.query_record);
            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }
        LinkedTreeMap departureMap = null;
        LinkedTreeMap destinationMap = null;
        BusStation departureBusStation = null;
        BusDestination busDestination = null;
        // Both casts fail with ClassCastException if a record holds any Map type other than
        // LinkedTreeMap under these keys.
        departureMap = (LinkedTreeMap)(map.get("KEY_DEPARTURE"));
        destinationMap = (LinkedTreeMap)(map.get("KEY_DESTINATION"));
        departureBusStation = (BusStation) BeansUtil.map2Bean(departureMap,BusStation.class);
        busDestination = (BusDestination) BeansUtil.map2Bean(destinationMap,BusDestination.class);

        // Departure station name and destination Chinese name are joined by a hyphen, e.g. "A-B".
        holder.record.setText(departureBusStation.getName()+"-"+busDestination.getCnName());

        return view;
    }


    static class ViewHolder{
        TextView record;
    }
}
