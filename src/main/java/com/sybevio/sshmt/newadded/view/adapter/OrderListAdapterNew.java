/*
 * Supplies order entries to an AdapterView such as a ListView, using the item_orderlist layout,
 * and opens an order detail screen when a row is tapped. addData appends entries and clear empties
 * the list; each is followed by notifyDataSetChanged so the list redraws. getView reuses recycled
 * rows through a holder stored as the view's tag and loads the product image asynchronously. It
 * also shows a finished badge for one particular status text. It then chooses the paid-detail
 * screen (request code 102) or the unpaid-detail screen (request code 101) by whether the entry
 * has an order id. The context must be an Activity, because the click handlers cast it to start
 * activities for a result.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapterNew extends BaseAdapter {
    private Context context;
    // 数据集合
    private List<OrderListItem.BodyEntity.DataEntity.OrderEntity> data;


    public List<OrderListItem.BodyEntity.DataEntity.OrderEntity> getData() {
        return data;
    }


    public void addData(List<OrderListItem.BodyEntity.DataEntity.OrderEntity> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public OrderListAdapterNew(Context context) {
        this.context = context;
        data=new ArrayList<>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not stay stable across addData or clear.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and bound. A recycled row already carries its holder as its
        // tag, which saves the view lookups.
        if (convertView == null) {
            convertView= LayoutInflater.from(context).inflate(R.layout.item_orderlist,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final OrderListItem.BodyEntity.DataEntity.OrderEntity content=data.get(position);
        // This final copy lets the anonymous image listener capture the holder; holder itself is
        // reassigned above and so cannot be captured.
        final ViewHolder holder1=holder;
        ImageLoader.getInstance().displayImage(content.getHref(), holder.imgGoodPic, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                holder1.imgGoodPic.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        holder.textGoodName.setText(content.getProducts());
        holder.textMoney.setText(content.getTotal());
        holder.textOrderState.setText(content.getStatus());
        // The badge is set in both branches because a recycled row keeps the visibility from the
        // entry it showed last.
        if(content.getStatus().equals("已提取")){
            holder.img_order_finished.setVisibility(View.VISIBLE);
        }else {
            holder.img_order_finished.setVisibility(View.GONE);
        }
        if((content.getOrder_id()!=null)&&(!content.getOrder_id().equals(""))){
            holder.textPay.setVisibility(View.GONE);
            // Paid entries show the order id after a fixed prefix label; for example, an id of
            // "A1" becomes that label followed by "A1". The whole row then opens the paid detail
            // screen, with the id passed under the "data" extra.
            holder.textOrderId.setText("订单号:"+content.getOrder_id());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, OrderDetailPayedActivity.class);
                    intent.putExtra("data",content.getOrder_id());
                    ((Activity)context).startActivityForResult(intent, 102);
                }
            });
        }else {
            holder.textPay.setVisibility(View.VISIBLE);
            // Entries without an id show a fixed label in the id field and a visible pay button.
            // Both the button and the row open the unpaid detail screen.
            holder.textOrderId.setText("查看详情");
            holder.textPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, OrderDetailNotPayedActivity.class);
                    ((Activity)context).startActivityForResult(intent, 101);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, OrderDetailNotPayedActivity.class);
                    ((Activity)context).startActivityForResult(intent, 101);
                }
            });
        }
        return convertView;
    }
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
    static class ViewHolder {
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
        LinearLayout viewContent;
        @Bind(R.id.img_order_finished)
        ImageView img_order_finished;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
