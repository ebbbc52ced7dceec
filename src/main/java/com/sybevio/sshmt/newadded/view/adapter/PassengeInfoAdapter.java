/*
 * Lists passengers and lets the user either pick passengers to add or, in edit mode, mark
 * passengers for deletion or open one for editing. The caller supplies the list and both buttons,
 * and the selection flags are stored on each NewBusPassenger object. getView sets up each row and
 * its click handler according to inEditMode. In edit mode, a tap toggles the passenger's selected
 * flag and its id in selectedDeleteIds, then refreshes the delete button. Otherwise, a tap toggles
 * the added-to-list flag and the passenger in selectedPassengers, then refreshes the add button.
 * setInEditMode does not redraw anything, so callers need notifyDataSetChanged afterwards for rows
 * to switch mode.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.app.Activity;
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
import com.sybevio.sshmt.newadded.view.activity.ticketbooking.PassengerAddActivity;
import com.sybevio.sshmt.newbus.po.NewBusPassenger;

import java.util.ArrayList;
import java.util.List;

public class PassengeInfoAdapter extends BaseAdapter {
        private Context context;
        /**
         * False by default, so rows start in pick-to-add mode.
         */
        private boolean inEditMode=false;
        private List<NewBusPassenger> passengers;
        private List<NewBusPassenger> selectedPassengers;
        /**
         * Holds the ids of passengers marked for deletion; getSelectedPassengers returns this
         * list.
         */
        private List<String> selectedDeleteIds;
        private Button deleteButton;
        private Button btn_add_passenger;


   public PassengeInfoAdapter(Context context, List<NewBusPassenger> passengers,Button deleteButton,Button btn_add_passenger){
        this.context=context;
        this.passengers=passengers;
       this.deleteButton=deleteButton;
       this.btn_add_passenger=btn_add_passenger;
       selectedPassengers=new ArrayList<>();
       selectedDeleteIds=new ArrayList<>();
        }

   @Override
    public int getCount() {
        return passengers.size();
        }

   @Override
    public Object getItem(int position) {
        return passengers.get(position);
        }

   @Override
    public long getItemId(int position) {
        return position;
        }

   @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder viewHolder;
       final NewBusPassenger content=passengers.get(position);
       if(convertView==null){
           viewHolder=new ViewHolder();
           convertView=LayoutInflater.from(context).inflate(R.layout.item_passenger_info,null);
           viewHolder.text_passenger_name=(TextView)convertView.findViewById(R.id.text_passenger_name);
           viewHolder.text_passenger_id=(TextView)convertView.findViewById(R.id.text_passenger_id);
           viewHolder.text_passenger_mobile=(TextView)convertView.findViewById(R.id.text_passenger_mobile);
           viewHolder.text_price_type=(TextView)convertView.findViewById(R.id.text_price_type);
           viewHolder.img_selected=(ImageView)convertView.findViewById(R.id.img_selected);
           viewHolder.image_left_order=(ImageView)convertView.findViewById(R.id.image_left_order);
           viewHolder.image_right_order=(ImageView)convertView.findViewById(R.id.image_right_order);
           convertView.setTag(viewHolder);
       }else{
           viewHolder=(ViewHolder)convertView.getTag();
       }

    viewHolder.text_passenger_name.setText(content.getName());
    viewHolder.text_passenger_id.setText(content.getCardnum());
    viewHolder.text_passenger_mobile.setText(content.getPhonenumber());
    // Type "0" shows one fixed price label and type "1" shows another. Any other value leaves the
    // label unset, so a reused row keeps the text it had before.
    if(content.getPassengertype().equals("0")){
        viewHolder.text_price_type.setText("全票");
        }else if(content.getPassengertype().equals("1")){
        viewHolder.text_price_type.setText("半票");
        }

    if(isInEditMode()){
        viewHolder.img_selected.setVisibility(View.GONE);
        viewHolder.image_right_order.setVisibility(View.VISIBLE);
        viewHolder.image_left_order.setVisibility(View.VISIBLE);
        final ViewHolder finalViewHolder = viewHolder;
            convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the passenger object, so the selection survives row recycling
                // and is redrawn from it below.
                if(content.isSelected()){
                    selectedDeleteIds.remove(content.getPassengerid());
                    content.setSelected(false);
                    finalViewHolder.image_left_order.setImageResource(R.drawable.icon_item_notselected);
                        }else{
                    // Example: selecting two passengers puts both ids here, and
                    // updateDeleteButtonState then enables the delete button with a count of 2 in
                    // its text. Deselecting both disables the button again.
                    selectedDeleteIds.add(content.getPassengerid());
                    content.setSelected(true);
                    finalViewHolder.image_left_order.setImageResource(R.drawable.icon_selected);
                        }
                updateDeleteButtonState();
                }
        });
            // The icon is set from the flag every time, because a reused row may still show the
            // previous passenger's icon.
            if(content.isSelected()){
            finalViewHolder.image_left_order.setImageResource(R.drawable.icon_selected);
        }else{
            finalViewHolder.image_left_order.setImageResource(R.drawable.icon_item_notselected);
        }
        viewHolder.image_right_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, PassengerAddActivity.class);
                // Request code 102 is passed both as the "requestcode" extra and to
                // startActivityForResult, with the passenger itself as the "passenger" extra. For
                // that extra to compile, NewBusPassenger must be Serializable or Parcelable.
                intent.putExtra("requestcode",102);
                intent.putExtra("passenger",content);
                ((Activity)context).startActivityForResult(intent, 102);
                }
        });
        }else{
            viewHolder.image_right_order.setVisibility(View.GONE);
            viewHolder.image_left_order.setVisibility(View.GONE);
            final ViewHolder finalViewHolder = viewHolder;
            // Outside edit mode, the tick mirrors the passenger's added-to-list flag, so a reused
            // row shows the right state.
            if(content.isAddedTolist()){
            finalViewHolder.img_selected.setVisibility(View.VISIBLE);
            }else {
                finalViewHolder.img_selected.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(content.isAddedTolist()){
                        content.setIsAddedTolist(false);
                        // Removes the same object that the other branch adds, which keeps the list
                        // in step with the flag.
                        selectedPassengers.remove(content);
                        finalViewHolder.img_selected.setVisibility(View.GONE);
                    }else{
                        content.setIsAddedTolist(true);
                        selectedPassengers.add(content);
                        finalViewHolder.img_selected.setVisibility(View.VISIBLE);
                    }
                    updateAddButtonState();
                }
            });
        }
    return convertView;
        }
        public boolean isInEditMode() {
                return inEditMode;
                }

        public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
        }

        private class ViewHolder{
        TextView text_passenger_name;
        TextView text_passenger_id;
        TextView text_passenger_mobile;
        TextView text_price_type;
        ImageView img_selected;
        ImageView image_left_order;
        ImageView image_right_order;
        }

        /**
         * Returns the live list of ids marked for deletion, not passenger objects.
         */
        public List<String> getSelectedPassengers() {
                return selectedDeleteIds;
                }

        /**
         * Returns the live list of passengers picked for adding.
         */
        public List<NewBusPassenger> getSelectedAddIds() {
                return selectedPassengers;
                }
        /**
         * An empty selection disables the button and shows its plain label. Otherwise, the label
         * is followed by the count in brackets; for example, three selected ids show 3.
         */
        public void updateDeleteButtonState(){
        if(selectedDeleteIds.size()==0){
        enableComfirmButton(false,"删除");
        }else{
        enableComfirmButton(true,"删除("+selectedDeleteIds.size()+"项)");
        }
    }
        /**
         * Enables the add button and swaps its background only while at least one passenger is
         * picked.
         */
        public void updateAddButtonState(){
        if(selectedPassengers.size()==0){
            btn_add_passenger.setEnabled(false);
            btn_add_passenger.setBackgroundResource(R.color.color_button_disable);
        }else{
            btn_add_passenger.setEnabled(true);
            btn_add_passenger.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }
    /**
     * Both branches set the text, so the label always matches the current count; only the enabled
     * state and the background differ.
     */
    private void enableComfirmButton(boolean isEnable,String message){
        if(!isEnable){
            deleteButton.setEnabled(false);
            deleteButton.setBackgroundResource(R.color.color_button_disable);
            deleteButton.setText(message);
        }else{
            deleteButton.setEnabled(true);
            deleteButton.setBackgroundResource(R.drawable.style_btn_bg_login);
            deleteButton.setText(message);
        }
    }
}
