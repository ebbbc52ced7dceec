/*
 * Lists bus shifts as rows showing departure time, start and end stations, price and tickets left,
 * each row with a booking button. setBusShiftList swaps in a new list and asks the attached view
 * to redraw. Tapping a row's button first stores that shift in the shared TicketBookingLogic
 * instance and then opens the passenger choice screen, so the chosen shift is handed over through
 * that shared object rather than through Intent extras.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.logic.TicketBookingLogic;
import com.sybevio.sshmt.newadded.view.activity.ticketbooking.ChoosePassengerActivity;
import com.sybevio.sshmt.newbus.po.NewBusShift;

import java.util.List;

public class TicketListsAdapter extends BaseAdapter {
    private List<NewBusShift> busShiftList;
    private Context context;

    public TicketListsAdapter(final Context context,List<NewBusShift> busShiftList) {
        this.context=context;
        this.busShiftList=busShiftList;
    }

    @Override
    public int getCount() {
        return busShiftList.size();
    }

    @Override
    public Object getItem(int position) {
        return busShiftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem indexes the current list, so positions must lie within the list set last by the
        // constructor or by setBusShiftList.
        final NewBusShift content= (NewBusShift) getItem(position);
        ViewHolder viewHolder=null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bus_ticket_info, null);
            viewHolder.text_time= (TextView) convertView.findViewById(R.id.text_time);
            viewHolder.text_startstaion= (TextView) convertView.findViewById(R.id.text_startstation);
            viewHolder.text_destionation= (TextView) convertView.findViewById(R.id.text_destination);
            viewHolder.text_cost= (TextView) convertView.findViewById(R.id.text_cost);
            viewHolder.text_ticket_left= (TextView) convertView.findViewById(R.id.text_ticket_left);
            viewHolder.btn_booking= (Button) convertView.findViewById(R.id.btn_booking);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.text_time.setText(getFormatTime(content.getStarttime()));
        viewHolder.text_startstaion.setText(content.getOnstation());
        viewHolder.text_destionation.setText(content.getOffstation());
        viewHolder.text_cost.setText(content.getPrice());
        viewHolder.text_ticket_left.setText(content.getAvailablenum());
        // Rebinding the listener on every call keeps a recycled row from booking the shift it
        // showed before.
        viewHolder.btn_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ChoosePassengerActivity.class);
                // The shift is stored before startActivity, so it is already set when the next
                // screen is launched.
                TicketBookingLogic.getLogicInstance().setBusShift(content);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public List<NewBusShift> getBusShiftList() {
        return busShiftList;
    }

    public void setBusShiftList(List<NewBusShift> busShiftList) {
        // notifyDataSetChanged makes the attached list view call getCount and getView again
        // against the new list.
        this.busShiftList = busShiftList;
        notifyDataSetChanged();
    }
     static private final class ViewHolder{
       Button btn_booking;
        TextView text_time;
        TextView text_startstaion;
        TextView text_destionation;
        TextView text_cost;
        TextView text_ticket_left;
    }

    /**
     * Puts a colon after the first two characters of a compact time, so "0830" gives "08:30" and
     * "1205" gives "12:05". A one-character value is prefixed with "00:", so "5" gives "00:5";
     * null gives an empty string and "" gives "00:".
     */
    private String getFormatTime(String time){
        if(time==null)
            return "";
        if(time.length()>=2){
            return time.substring(0, 2)+":"+time.substring(2);
        }else{
            return "00:"+time;
        }
    }
}
