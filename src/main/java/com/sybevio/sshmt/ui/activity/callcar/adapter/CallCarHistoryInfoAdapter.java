/*
 * Feeds a ListView with taxi orders, one row per order. getView inflates or reuses a row and
 * caches its TextViews in a ViewHolder tag. It then fills the order number, time, status label,
 * places and plate from the TaxiOrder at that position. Rows in states 0 or 1 get a cancel
 * control, which sends a cancel request through the single CallCarRequest built in the constructor
 * and reports the outcome in a dialog. The adapter keeps the caller's list by reference, so
 * clearData and outside changes to that list act on the same items.
 */
package com.sybevio.sshmt.ui.activity.callcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.HomeKeepingRequest;
import com.sybevio.sshmt.newadded.domain.request.CallCarRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.ui.activity.callcar.entiry.TaxiOrder;

import java.util.List;

/**
 * 历史叫车记录Adapter
 */
public class CallCarHistoryInfoAdapter extends BaseAdapter {
    /**
     * Must be an Activity whenever a cancel result is shown, because both cancel callbacks cast it
     * to Activity.
     */
    private Context mContext;
    /**
     * Held by reference, not copied; getCount, getItem and getView index straight into it.
     */
    private List<TaxiOrder> mTaxiOrdersList;
    /**
     * One request object serves every row's cancel click.
     */
    CallCarRequest request ;

    public CallCarHistoryInfoAdapter(Context context, List<TaxiOrder> taxiOrders) {
        mContext = context;
        mTaxiOrdersList = taxiOrders;
        request = new CallCarRequest(context);
    }

    @Override
    public int getCount() {
        return mTaxiOrdersList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTaxiOrdersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow list order rather than order identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final TaxiOrder content = mTaxiOrdersList.get(position);
        // A null convertView means there is no row to recycle, so a fresh layout is inflated and
        // its views are looked up once; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.history_info, null);
            holder.orderID = (TextView) convertView
                    .findViewById(R.id.textViewOrderID);
            holder.orderTime = (TextView) convertView
                    .findViewById(R.id.textViewTime);
            holder.orderStatus = (TextView) convertView
                    .findViewById(R.id.textViewStatus);
            holder.outset = (TextView) convertView
                    .findViewById(R.id.textViewOutset);
            holder.dest = (TextView) convertView.findViewById(R.id.textViewDest);
            holder.textViewLicense = (TextView) convertView.findViewById(R.id.textViewLicense);
            holder.text_cancel_order = (TextView) convertView.findViewById(R.id.text_cancel_order);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The double order id is truncated to an int for display, so 1234.0 is shown as "1234".
        holder.orderID.setText(String.valueOf((int) Double.valueOf(content.getOrderId()).intValue()));
        // Empty strings are skipped, which leaves whatever text the row already holds.
        if (!"".equals(content.getWaitedCarTime())) {
            holder.orderTime.setText(content.getWaitedCarTime());
        }

        // Only states 0 and 1 (dispatching and dispatched) offer cancelling; other rows hide it.
        if (content.getState() == 0 || content.getState() == 1) {
            holder.text_cancel_order.setVisibility(View.VISIBLE);
            holder.text_cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The id is sent as the truncated int in string form. The result only drives a
                    // dialog and changes neither this row nor the list.
                    request.makeCancelOrderRequest("" + (int) content.getOrderId(), new HomeKeepingRequest.SimpleCallback() {
                        @Override
                        public void onSucessed() {
                            ViewUtils.showDialogMessage((Activity) mContext, "订单" + (int) content.getOrderId() + "已取消");

                        }

                        @Override
                        public void onFailed() {
                            ViewUtils.showDialogMessage((Activity) mContext, "订单" + (int) content.getOrderId() + "取消失败");
                        }
                    });
                }
            });
        } else {
            // A recycled row of a finished order must not keep the cancel control.
            holder.text_cancel_order.setVisibility(View.GONE);
        }


        holder.orderStatus.setText(orderStateConvert(content.getState()));
        if (!"".equals(content.getPickupPlace())) {
            holder.outset.setText(content.getPickupPlace());
        }
        if (!"".equals(content.getDestination())) {
            holder.dest.setText(content.getDestination());
        }
        if (!"".equals(content.getCarNo())) {
            holder.textViewLicense.setText(content.getCarNo());
        }
        return convertView;
    }

    /**
     * Caches a row's TextViews so findViewById runs only when the row is first inflated.
     */
    public final class ViewHolder {
        public TextView orderID;
        public TextView orderTime;
        public TextView orderStatus;
        public TextView outset;
        public TextView dest;
        public TextView textViewLicense;
        public TextView text_cancel_order;
    }

    /**
     * Truncates the state to int and maps codes 0 to 5 onto status labels, so 1.0 gives the
     * dispatched label. Any other value, such as 7 or -1, matches no case and yields an empty
     * string.
     */
    private String orderStateConvert(double type) {
        String result = "";
        switch ((int) type) {
            case 0:
                result = "调派中";
                break;
            case 1:
                result = "已调派";
                break;
            case 2:
                result = "已取消";
                break;
            case 3:
                result = "无供";
                break;
            case 4:
                result = "完成";
                break;
            case 5:
                result = "放空";
                break;
        }
        return result;
    }

    /**
     * Empties the same list the caller passed in; a null list is left alone.
     */
    public void clearData() {
        if (mTaxiOrdersList != null)
            mTaxiOrdersList.clear();
    }
}
