/*
 * Lists saved bus passengers with masked ID and phone numbers, a marker for the signed-in user's
 * own entry, a ticket-type label and a selection mark. A row's delete button passes its position
 * to the OnDeleteListioner; its edit button has the hosting NewBusCommonPassenger record the
 * selected passengers and then opens NewEditPassenger for result with the passenger as an extra.
 * currentClickPosition and the delete and edit flags are only stored here and read back through
 * accessors.
 */
package com.sybevio.sshmt.newbus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newbus.po.NewBusPassenger;
import com.sybevio.sshmt.newbus.slide.OnDeleteListioner;
import com.sybevio.sshmt.ui.activity.newbus.NewBusCommonPassenger;
import com.sybevio.sshmt.ui.activity.newbus.NewEditPassenger;

import java.util.List;

public class NewBusPassengerAdapter extends BaseAdapter{

    private List<NewBusPassenger> busPassengerList = null;
    private Context context;
    /**
     * -1 until setCurrentClickPosition is called.
     */
    private int currentClickPosition = -1;
    private OnDeleteListioner mOnDeleteListioner;
    private boolean delete;
    private boolean edit;


    public NewBusPassengerAdapter(List<NewBusPassenger> busPassengerList,Context context) {
        this.busPassengerList = busPassengerList;
        this.context = context;
    }

    /**
     * Sets the same field as setOnDeleteListioner; whichever runs last wins.
     */
    public void setmOnDeleteListioner(OnDeleteListioner mOnDeleteListioner) {
        this.mOnDeleteListioner = mOnDeleteListioner;
    }

    public int getCurrentClickPosition() {
        return currentClickPosition;
    }

    public void setCurrentClickPosition(int currentClickPosition) {
        this.currentClickPosition = currentClickPosition;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setOnDeleteListioner(OnDeleteListioner mOnDeleteListioner) {
        this.mOnDeleteListioner = mOnDeleteListioner;
    }



    @Override
    public int getCount() {
        // A null list counts as zero rows, so no row is drawn.
        return busPassengerList != null ? busPassengerList.size() : 0 ;
    }

    @Override
    public Object getItem(int position) {
        return busPassengerList != null ? busPassengerList.get(position) : null ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final NewBusPassenger busPassenger = busPassengerList.get(position);
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.new_bus_passenger_item, null);

            viewHolder.passengerName = (TextView) convertView.findViewById(R.id.passenger_Name);
            viewHolder.passengerCard = (TextView) convertView.findViewById(R.id.passenger_id_no);
            viewHolder.passengerPhone = (TextView) convertView.findViewById(R.id.passenger_phone_no);
            viewHolder.passengertype = (TextView) convertView.findViewById(R.id.passenger_type);
            viewHolder.myself = (TextView) convertView.findViewById(R.id.my_self);
            viewHolder.deleted = (Button) convertView.findViewById(R.id.deleted);
            viewHolder.edited = (Button) convertView.findViewById(R.id.edited);
            viewHolder.selectedA = (ImageView) convertView.findViewById(R.id.selected_a);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new listener per bind captures this position, so a recycled row reports the row it now
        // shows; with no listener set the click does nothing.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDeleteListioner != null){
                    mOnDeleteListioner.onDelete(position);
                }
            }
        };

        viewHolder.deleted.setOnClickListener(mOnClickListener);

        viewHolder.passengerName.setText(busPassenger.getName());

        // Matches 3, 9 and 6 digits, so "123456789012345678" becomes "123*********345678"; a
        // 17-digit number ending in a letter has no 18-digit run and stays unmasked.
        String cardRegex = "(\\d{3})(\\d{9})(\\d{6})";
        String cardReplace = busPassenger.getCardnum().replaceAll(cardRegex, "$1*********$3");
        viewHolder.passengerCard.setText(cardReplace);

        // Masks the middle five of 11 digits, so "12345678901" becomes "123*****901"; a string
        // with no run of 11 digits stays as is.
        String phoneRegex = "(\\d{3})(\\d{5})(\\d{3})";
        String phoneReplace = busPassenger.getPhonenumber().replaceAll(phoneRegex, "$1*****$3");
        viewHolder.passengerPhone.setText(phoneReplace);

        //证件号与当前用户相同则显示为本人
        if(busPassenger.getCardnum().equals(UserSession.getInstance().getUserAuth().getIdcardcode())){
            viewHolder.myself.setVisibility(View.VISIBLE);
        }else{
            viewHolder.myself.setVisibility(View.GONE);
        }

        // Casts context to NewBusCommonPassenger, so the adapter must be built with that activity;
        // request code 100 is what that activity receives back with the result.
        viewHolder.edited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewBusCommonPassenger)context).recordSelectedPassengers();
                Intent intent = new Intent(context, NewEditPassenger.class);
                intent.putExtra("busPassenger", busPassenger);
                ((NewBusCommonPassenger) context).startActivityForResult(intent, 100);
            }
        });

        // Only "0" and "1" set a label; any other type leaves whatever text the recycled row last
        // showed.
        if (busPassenger.getPassengertype().equals("0")){
            viewHolder.passengertype.setText("全票");
        }
        else if (busPassenger.getPassengertype().equals("1")){
            viewHolder.passengertype.setText("半票");
        }

        // Set both ways so a recycled row never keeps a previous row's mark.
        if ( busPassenger.isSelected() ){
            viewHolder.selectedA.setVisibility(View.VISIBLE);
        }else {
            viewHolder.selectedA.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches a row's views in its tag so getView looks them up once per inflated row.
     */
    private final static class ViewHolder {
        TextView passengerName;
        TextView passengerCard;
        TextView passengerPhone;
        TextView passengertype;
        TextView myself;
        Button deleted;
        Button edited;
        ImageView selectedA;

    }

}
