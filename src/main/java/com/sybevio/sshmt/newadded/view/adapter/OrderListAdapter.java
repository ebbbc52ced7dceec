/*
 * Feeds order entries into a RecyclerView using the item_orderlist layout, and opens an order
 * detail screen when a row is tapped. Callers fill the list through addAddressEntities and empty
 * it through clear; each of these then triggers a full redraw via notifyDataSetChanged.
 * onBindViewHolder loads the product picture asynchronously with Universal Image Loader, then
 * picks one of two branches by whether the entry has an order id. Entries with an id start the
 * paid-order detail screen with request code 102; entries without one start the unpaid-order
 * detail screen with request code 101. The context must be an Activity, because the click handlers
 * cast it to start activities for a result.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.model.order.OrderListItem;
import com.sybevio.sshmt.newadded.view.activity.shop.order.OrderDetailNotPayedActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.order.OrderDetailPayedActivity;
import com.sybevio.sshmt.newbus.slide.OnItemClickedListioner;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder>{
    private Context context;
    /**
     * The backing list is created empty in the constructor and never replaced, so getData returns
     * the same live list the adapter reads.
     */
    private List<OrderListItem.BodyEntity.DataEntity.OrderEntity> data;
    private View lastView;
    private OnItemClickedListioner onItemClickedListioner;
    public OrderListAdapter(Context context){
        this.context=context;
        data=new ArrayList<>();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder's constructor binds its fields right after inflation. attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_orderlist,parent,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
            final OrderListItem.BodyEntity.DataEntity.OrderEntity content=data.get(position);
            ImageLoader.getInstance().displayImage(content.getHref(), holder.imgGoodPic, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Sets the decoded bitmap on the holder's image view once loading completes;
                    // the other three callbacks are empty.
                    holder.imgGoodPic.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            holder.textGoodName.setText(content.getProducts());
            holder.textMoney.setText(content.getTotal());
            holder.textOrderState.setText(content.getStatus());
            // A null or an empty order id both count as having no order id. Example: an id of "A1"
            // shows "A1" in the id field, hides the pay button, and routes taps to the paid detail
            // screen with "A1" as the "data" extra.
            if((content.getOrder_id()!=null)&&(!content.getOrder_id().equals(""))){
                holder.textPay.setVisibility(View.GONE);
                holder.textOrderId.setText(content.getOrder_id());
                holder.view_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, OrderDetailPayedActivity.class);
                        intent.putExtra("data",content.getOrder_id());
                        ((Activity)context).startActivityForResult(intent, 102);
                    }
                });
            }else {
                holder.textPay.setVisibility(View.VISIBLE);
                // Without an order id, the id field shows a fixed label instead, and the pay
                // button is shown.
                holder.textOrderId.setText("查看详情");
                holder.textPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, OrderDetailNotPayedActivity.class);
                        ((Activity)context).startActivityForResult(intent, 101);
                    }
                });
                holder.view_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, OrderDetailNotPayedActivity.class);
                        ((Activity)context).startActivityForResult(intent, 101);
                    }
                });
            }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public OnItemClickedListioner getOnItemClickedListioner() {
        return onItemClickedListioner;
    }

    public void setOnItemClickedListioner(OnItemClickedListioner onItemClickedListioner) {
        this.onItemClickedListioner = onItemClickedListioner;
    }

    public List<OrderListItem.BodyEntity.DataEntity.OrderEntity> getData() {
        return data;
    }

    /**
     * Appends rather than replaces, so call clear first to show a fresh list.
     */
    public void addAddressEntities(List<OrderListItem.BodyEntity.DataEntity.OrderEntity> addressEntities) {
        data.addAll(addressEntities);
        notifyDataSetChanged();
    }
    public void clear() {
        data.clear();
        notifyDataSetChanged();
        lastView = null;
    }
    /**
     * Holds the row's views. ButterKnife fills the annotated fields in the constructor, which is
     * why they are package-private rather than private.
     */
    public  static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_order_id)
        TextView textOrderId;
        @Bind(R.id.img_good_pic)
        ImageView imgGoodPic;
        @Bind(R.id.text_good_name)
        TextView textGoodName;
        @Bind(R.id.text_money)
        TextView textMoney;
        @Bind(R.id.text_order_state)
        TextView textOrderState;
        @Bind(R.id.text_pay)
        TextView textPay;
        @Bind(R.id.view_content)
        View view_content;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
