/*
 * Shows each passenger of a bus booking as a row with name, card number, ticket-type label and the
 * matching fare from one shared bus shift. The constructor keeps the list and shift by reference,
 * so later edits to the caller's list appear once the adapter is notified. Rows are recycled
 * through a holder stored in the view tag, so child lookups run only when a row is first inflated.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newbus.po.NewBusPassenger;
import com.sybevio.sshmt.newbus.po.NewBusShift;

import java.util.List;

public class PassengerListAdapter extends BaseAdapter {
    private Context context;
    private List<NewBusPassenger> passengers;
    /**
     * Supplies both fares; the passenger type chooses which one a row shows.
     */
    private NewBusShift busShift;

    public PassengerListAdapter(Context context,List<NewBusPassenger> passengers,NewBusShift busShift){
        this.context=context;
        this.passengers=passengers;
        this.busShift=busShift;
    }

    @Override
    public int getCount() {
        return passengers.size();
    }

    @Override
    public Object getItem(int i) {
        return passengers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids follow the list order and do not stay with a passenger if
        // the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final NewBusPassenger content=passengers.get(i);;
        ViewHolder viewHolder=null;
        // A null convertView means nothing can be reused, so the row is inflated and its holder is
        // stored in the tag for later binds.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_passenger,null);
            viewHolder.text_passenger_name= (TextView) convertView.findViewById(R.id.text_passenger_name);
            viewHolder.text_passenger_id= (TextView) convertView.findViewById(R.id.text_passenger_id);
            viewHolder.text_price= (TextView) convertView.findViewById(R.id.text_price);
            viewHolder.text_price_type= (TextView) convertView.findViewById(R.id.text_price_type);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.text_passenger_name.setText(content.getName());
        viewHolder.text_passenger_id.setText(content.getCardnum());
        // Type "1" gets the half-ticket label and half price, and "0" gets the full-ticket label
        // and full price. Any other value leaves both text views as they were.
        if ("1".equals(content.getPassengertype())){
            viewHolder.text_price_type.setText("半票");
            viewHolder.text_price.setText(busShift.getHalfprice());
        }else if ("0".equals(content.getPassengertype())){
            viewHolder.text_price_type.setText("全票");
            viewHolder.text_price.setText(busShift.getPrice());
        }
        return convertView;
    }

    private class ViewHolder{
        TextView text_passenger_name,text_passenger_id,text_price,text_price_type;

    }
}
