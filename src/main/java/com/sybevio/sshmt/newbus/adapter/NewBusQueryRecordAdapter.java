/*
 * Lists saved ticket requests. Each row shows the station name and destination name joined by a
 * dash, in a TextView cached through a ViewHolder tag.
 */
package com.sybevio.sshmt.newbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.request.TicketBookingRequest;

import java.util.List;

/**
 * Adapter over saved ticket queries (TicketBookingLogic history). Each record shows as one
 * "station-destination" row.
 */
public class NewBusQueryRecordAdapter extends BaseAdapter {

    /**
     * Stored as given, not copied, so the caller's later edits show after notifyDataSetChanged. A
     * null list makes getCount throw.
     */
    private List<TicketBookingRequest.TicketRequestInfo> queryRecords;

    private Context context;

    public NewBusQueryRecordAdapter(Context context, List<TicketBookingRequest.TicketRequestInfo> queryRecords) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TicketBookingRequest.TicketRequestInfo record = queryRecords.get(i);
        ViewHolder holder;
        // On first use a row is inflated and its TextView stored in the tag; recycled rows read it
        // back and skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.bus_latest_query_list_item, viewGroup, false);
            holder.record = (TextView) view.findViewById(R.id.query_record);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // String concatenation turns a missing name into the word null, for example "null-"
        // followed by the destination.
        holder.record.setText(record.stationName + "-" + record.destinationCnName);
        return view;
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    static class ViewHolder {
        TextView record;
    }
}
