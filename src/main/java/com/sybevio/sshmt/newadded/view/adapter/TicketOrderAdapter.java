/*
 * Lists a user's bus ticket orders with date, price, stations, gate, state text and passenger
 * name, plus one action button whose label, enabled state and click behaviour follow the order's
 * state code. Unpaid orders older than thirty minutes are switched to the expired code in place
 * before the button is set up. For a repayable order a confirm dialog leads to a payment number
 * request through the shared TicketBookingRequest, and its success opens the payment screen with
 * the order details. Missing passenger names are fetched per row through the same request object
 * and cached on the order, and a view tag check makes late replies land only on the row still
 * showing that order.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.bus.po.BusOrder;
import com.sybevio.sshmt.newadded.domain.request.TicketBookingRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.ui.activity.newbus.NewBusPaySuccessAction;
import com.sybevio.sshmt.ui.activity.newbus.NewUPPayActivity;
import com.sybevio.sshmt.utils.DateUtil;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TicketOrderAdapter extends BaseAdapter {
    List<BusOrder> busOrders;
    Context context;
    TicketBookingRequest request;

    public TicketOrderAdapter(final Context context, List<BusOrder> busOrders, TicketBookingRequest request) {
        this.busOrders = busOrders;
        this.context = context;
        this.request=request;
    }

    @Override
    public int getCount() {
        return busOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return busOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BusOrder content = (BusOrder) getItem(position);
        BusTicketOrdersViewHolder busTicketOrdersViewHolder= null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_bus_ticket_orders_cancel_listview_item, null);
            busTicketOrdersViewHolder= new BusTicketOrdersViewHolder();
            busTicketOrdersViewHolder.ordersDate = (TextView)convertView.findViewById(R.id.order_date);
            busTicketOrdersViewHolder.price = (TextView)convertView.findViewById(R.id.price);
            busTicketOrdersViewHolder.passengerName = (TextView)convertView.findViewById(R.id.passenger_name);
            busTicketOrdersViewHolder.orderState= (TextView) convertView.findViewById(R.id.order_state);
            busTicketOrdersViewHolder.busStart = (TextView)convertView.findViewById(R.id.start_station);
            busTicketOrdersViewHolder.busDestination = (TextView)convertView.findViewById(R.id.destination_station);
            busTicketOrdersViewHolder.ticketEntrance = (TextView)convertView.findViewById(R.id.ticket_entrance);
            busTicketOrdersViewHolder.order_id= (TextView) convertView.findViewById(R.id.order_id);
            busTicketOrdersViewHolder.text_view_order= (TextView) convertView.findViewById(R.id.text_view_order);
            busTicketOrdersViewHolder.text_repay_order= (TextView) convertView.findViewById(R.id.text_repay_order);
            convertView.setTag(busTicketOrdersViewHolder);
        }else{
            busTicketOrdersViewHolder= (BusTicketOrdersViewHolder) convertView.getTag();
        }
        final BusTicketOrdersViewHolder holder=busTicketOrdersViewHolder;
        Date orderDate = content.getCreatetime();
        long curTime = System.currentTimeMillis();
       //将超过30分钟未支付的订单状态设置为已过期
        if (curTime > orderDate.getTime()+1000*60*30 && content.getState().equals("01")) {
            content.setState("06");
        }
        // Only "01" and "02" leave the button enabled. The other handled codes disable it and give
        // it a fixed label.
        if(content.getState().equals("01")) {
            enableComfirmButton(holder.text_repay_order, true, "重新支付");
            // Each tap first asks for confirmation in a dialog; the casts to Activity here and in
            // the failure path require the adapter's context to be an Activity.
            holder.text_repay_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                ViewUtils.showDialogMessage((Activity) context, "订单未支付,现在支付？", new View.OnClickListener() {
                    @Override
                    public void onClick(final View v1) {
                      // Disabling the button as soon as payment starts keeps a second tap from
                      // sending another payment number request while the first is pending.
                      enableComfirmButton(holder.text_repay_order,false,"支付中");
                        request.makeBusOrderTnRequest(content.getOrderid(), content.getPrice(),new TicketBookingRequest.PayCallBack() {
                            @Override
                            public void onSucess(Object tnObject) {
                                enableComfirmButton(holder.text_repay_order,false,"正在跳转");
                                Intent intent=new Intent(context, NewUPPayActivity.class);
                                intent.putExtra("tn", tnObject.toString());
                                intent.putExtra("orderId", content.getOrderid());
                                intent.putExtra("price", content.getPrice());
                                // The whole order goes along as an extra, which only compiles
                                // because BusOrder is Serializable or Parcelable; "style" is "0"
                                // here and "1" in the view-order branch below.
                                intent.putExtra("busOrderV", content);
                                intent.putExtra("style", "0");
                                context.startActivity(intent);
                            }

                            @Override
                            public void onFailed(String message) {
                                // After a failure the button stays disabled with the failure label
                                // until the row is bound again, and the request's message is shown
                                // in a dialog whose button adds no action.
                                enableComfirmButton(holder.text_repay_order,false,"支付失败");
                                ViewUtils.showDialogMessage((Activity) context,message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v2) {

                                    }
                                });

                            }

                            @Override
                            public void onFinally() {

                            }
                        });
                    }
                });
            }
        });
        }else if(content.getState().equals("02")) {
            enableComfirmButton(busTicketOrdersViewHolder.text_repay_order,true,"查看订单");
            busTicketOrdersViewHolder.text_repay_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, NewBusPaySuccessAction.class);
                    intent.putExtra("style", "1");
                    intent.putExtra("orderId", content.getOrderid());
                    context.startActivity(intent);
                }
            });
        }else if(content.getState().equals("06")){
            // A disabled view does not perform clicks, so a listener left on a recycled row by an
            // earlier "01" or "02" order cannot fire for this order.
            enableComfirmButton(busTicketOrdersViewHolder.text_repay_order,false,"订单已过期");
        }else if(content.getState().equals("03")){
            enableComfirmButton(busTicketOrdersViewHolder.text_repay_order,false,"出票失败");
        }else if(content.getState().equals("04")){
            enableComfirmButton(busTicketOrdersViewHolder.text_repay_order,false,"支付成功");
        }else if(content.getState().equals("05")){
            enableComfirmButton(busTicketOrdersViewHolder.text_repay_order,false,"支付失败");
        }

        busTicketOrdersViewHolder.orderState.setText(content.getState_zh());
        busTicketOrdersViewHolder.order_id.setText(content.getOrderid());
        busTicketOrdersViewHolder.ordersDate.setText(DateUtil.formatDate(orderDate, "yyyy-MM-dd HH:mm:ss"));
        busTicketOrdersViewHolder.price.setText(content.getPrice());
        busTicketOrdersViewHolder.busStart.setText(content.getOnstation());
        busTicketOrdersViewHolder.busDestination.setText(content.getOffstation());
        busTicketOrdersViewHolder.ticketEntrance.setText(content.getGate());
        // The order itself is the tag, so the asynchronous callbacks below can compare by
        // reference whether this view still shows the same order; once the view is recycled and
        // rebound the tag changes and the late reply is dropped.
        holder.passengerName.setTag(content);
        if(StringUtils.isBlank(content.getPassengerName())) {
           // Clearing the text first keeps a recycled row from showing the previous order's name
           // while the request is pending.
           holder.passengerName.setText("");
           request.makePassengerRequest(content.getOrderid(),new TicketBookingRequest.TicketOrderPassengerRequestCallBack() {
                @Override
                public void onSucess(String name) {
                    // Caching the name on the order sends later binds to the else branch without a
                    // request; after a failure the name stays blank and the next bind asks again.
                    content.setPassengerName(name);
                    if (holder.passengerName.getTag() == content) {
                        holder.passengerName.setText(content.getPassengerName());
                    }
                }

                @Override
                public void onFailed(String message) {
                    if (holder.passengerName.getTag() == content) {
                        holder.passengerName.setText("");
                    }
                }

                @Override
                public void onFinally() {}
            });
       }else{
            busTicketOrdersViewHolder.passengerName.setText(content.getPassengerName());
        }
        return convertView;
    }
    /**
     * Sets label, enabled flag and background together: the enabled look uses the
     * style_btn_bg_login drawable and the disabled look the color_button_disable colour.
     */
    private void enableComfirmButton(TextView button,boolean isEnable,String message){
        if(!isEnable){
            button.setEnabled(false);
            button.setBackgroundResource(R.color.color_button_disable);
            button.setText(message);
        }else{
            button.setText(message);
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }
    private class BusTicketOrdersViewHolder{
        TextView ordersDate;
        TextView price;
        TextView passengerName;
        TextView busStart;
        TextView busDestination;
        TextView orderState;
        TextView ticketEntrance;
        TextView order_id,text_view_order,text_repay_order;
    }
}
