/*
 * Backs a ListView of housekeeping service orders. Each row shows the order number, provider,
 * service and request time, plus one action button whose text, style and click behavior depend on
 * the order's status_zh string. In the "评价" state the button flips the order's visable flag and
 * rebinds, which shows or hides an inline panel with a star rating and a comment box. Submitting
 * sends a HomemarkingEvaluation through HomeKeepingRequest and writes the outcome into the button
 * text. Each holder remembers the order it shows, so reused rows reset their inputs and late
 * callbacks skip rows now showing another order.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.homemarking.po.HomemakingOrder;
import com.sybevio.sshmt.homemarking.po.HomemarkingEvaluation;
import com.sybevio.sshmt.newadded.domain.HomeKeepingRequest;
import com.sybevio.sshmt.ui.activity.homemarking.HomeMakingConfirm;
import com.sybevio.sshmt.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseMakingOrderAdapter extends BaseAdapter {

    /**
     * Backing list in display order. getView reads it by position, so changes must go through
     * addData or clear, or be followed by notifyDataSetChanged, before the list redraws.
     */
    List<HomemakingOrder> homemakingOrders = new ArrayList<>();
    Context context;


    public HouseMakingOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy. addData and clear change that same list, and the
     * caller's later edits show up at the next redraw.
     */
    public HouseMakingOrderAdapter(Context context, List<HomemakingOrder> data) {
        this.homemakingOrders = data;
        this.context = context;
    }

    /**
     * Appends after the existing orders and redraws, so earlier rows keep their positions.
     */
    public void addData(List<HomemakingOrder> homemakingOrders){
        this.homemakingOrders.addAll(homemakingOrders);
        notifyDataSetChanged();
    }

    public void clear(){
        this.homemakingOrders.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return homemakingOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return homemakingOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HomemakingOrder homemarkingOrder = (HomemakingOrder) getItem(position);
        HomeMakingOrdersViewHolder homeMakingOrdersViewHolder;
        // A new row inflates the layout once and caches every child view in a holder stored as the
        // row's tag. A reused row takes its holder back from the tag, so child lookups run only at
        // inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_homemaking_orders, null);
            homeMakingOrdersViewHolder = new HomeMakingOrdersViewHolder();
            homeMakingOrdersViewHolder.orderId = (TextView) convertView.findViewById(R.id.orderId);
            homeMakingOrdersViewHolder.serviceProvider = (TextView) convertView.findViewById(R.id.housekeeping_company);
            homeMakingOrdersViewHolder.serviceName = (TextView) convertView.findViewById(R.id.housekeeping_service);
            homeMakingOrdersViewHolder.ordersDate = (TextView) convertView.findViewById(R.id.date);
            homeMakingOrdersViewHolder.button = (TextView) convertView.findViewById(R.id.button);

            homeMakingOrdersViewHolder.opinion = (EditText) convertView.findViewById(R.id.evaluation_content);
            homeMakingOrdersViewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
            homeMakingOrdersViewHolder.satisfaction = (TextView) convertView.findViewById(R.id.satisfaction);
            homeMakingOrdersViewHolder.submitOpinion = (Button) convertView.findViewById(R.id.submit_opinion);
            homeMakingOrdersViewHolder.evaluationLinearLayout  = (LinearLayout) convertView.findViewById(R.id.evaluation_linearLayout);

            convertView.setTag(homeMakingOrdersViewHolder);
        } else {
            homeMakingOrdersViewHolder = (HomeMakingOrdersViewHolder) convertView.getTag();
        }

        // With a company name, the provider line shows that name and the second line shows the
        // service field. Without one, the service field moves up to the provider line and the
        // second line is hidden.
        if (homemarkingOrder.getComName() != null && !homemarkingOrder.getComName().equals("")
                ) {
            homeMakingOrdersViewHolder.serviceName
                    .setVisibility(View.VISIBLE);
            homeMakingOrdersViewHolder.serviceProvider
                    .setText(homemarkingOrder.getComName());
            homeMakingOrdersViewHolder.serviceName.setText(homemarkingOrder
                    .getComServiceField());

        } else {
            homeMakingOrdersViewHolder.serviceProvider
                    .setText(homemarkingOrder.getComServiceField());
            homeMakingOrdersViewHolder.serviceName.setVisibility(View.GONE);
        }


        homeMakingOrdersViewHolder.orderId.setText("订单号：" + homemarkingOrder.getRowID());
        homeMakingOrdersViewHolder.serviceName.setText(homemarkingOrder.getComServiceField());
        // The raw request date string is parsed by DateUtil.StringToDate and reformatted with the
        // yyyy-MM-dd HH:mm:ss pattern after the "成交时间：" prefix.
        homeMakingOrdersViewHolder.ordersDate.setText("成交时间：" + DateUtil.formatDate(DateUtil.StringToDate(homemarkingOrder.getRequestDate()),"yyyy-MM-dd HH:mm:ss"));
        final HomeMakingOrdersViewHolder holder = homeMakingOrdersViewHolder;

        // The button is chosen by exact match on status_zh. A status matching none of the five
        // branches leaves the button's text, style and listener as the reused row last had them.
        if (homemarkingOrder.getStatus_zh().equals("确认订单")) {

            // The helper enables the button with a default background, which the next lines
            // replace with this status's color and drawable.
            enableComfirmButton(homeMakingOrdersViewHolder.button, true);
            homeMakingOrdersViewHolder.button.setText("确认订单");
            homeMakingOrdersViewHolder.button.setTextColor(context.getResources().getColor(R.color.glass_green));
            homeMakingOrdersViewHolder.button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.homemaking_evaluate_button));
            homeMakingOrdersViewHolder.button.setEnabled(true);
            homeMakingOrdersViewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the confirm screen with the whole order under "myOrder". The cast
                    // needs the adapter's context to be an Activity, and that activity gets the
                    // result with request code 101.
                    Intent intent = new Intent(context, HomeMakingConfirm.class);
                    intent.putExtra("myOrder", homemarkingOrder);
                    ((Activity)context).startActivityForResult(intent, 101);
                }
            });
        } else if (homemarkingOrder.getStatus_zh().equals("评价")) {
            enableComfirmButton(homeMakingOrdersViewHolder.button, true);
            homeMakingOrdersViewHolder.button.setText("评价");
            homeMakingOrdersViewHolder.button.setTextColor(context.getResources().getColor(R.color.red));
            homeMakingOrdersViewHolder.button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.edit_patient_cancel_button));
            homeMakingOrdersViewHolder.button.setEnabled(true);
            homeMakingOrdersViewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the order and rebinds, so the panel follows the flag.
                    if (homemarkingOrder.isVisable()) {
                        homemarkingOrder.setVisable(false);
                    } else {
                        homemarkingOrder.setVisable(true);
                    }
                    notifyDataSetChanged();

                }
            });
        } else if (homemarkingOrder.getStatus_zh().equals("已评价")) {
            // In these states the button is disabled on the grey background with a fixed label. No
            // listener is set here, and a disabled button delivers no clicks.
            enableComfirmButton(homeMakingOrdersViewHolder.button, false,"已评价");

        } else if (homemarkingOrder.getStatus_zh().equals("处理中...")) {
            enableComfirmButton(homeMakingOrdersViewHolder.button, false,"正在处理");

        } else if (homemarkingOrder.getStatus_zh().equals("暂无商家")) {
            enableComfirmButton(homeMakingOrdersViewHolder.button, false,"无服务商");

        }

        // A row now showing another order starts with an empty rating, comment and label.
        if (homeMakingOrdersViewHolder.boundOrder != homemarkingOrder) {
            // Stored by reference, so rebinding the same order object, as after the toggle's
            // notifyDataSetChanged, skips this reset and keeps the user's unsent rating and
            // comment.
            homeMakingOrdersViewHolder.boundOrder = homemarkingOrder;
            homeMakingOrdersViewHolder.ratingBar.setRating(0f);
            homeMakingOrdersViewHolder.opinion.setText("");
            homeMakingOrdersViewHolder.satisfaction.setVisibility(View.GONE);
        }

        // The panel follows the order's flag, not the row, so it stays open wherever that order is
        // shown. Opening it makes the comment field editable and moves focus to it.
        if(homemarkingOrder.isVisable()){
            homeMakingOrdersViewHolder.evaluationLinearLayout.setVisibility(View.VISIBLE);
            homeMakingOrdersViewHolder.opinion.setClickable(true);
            homeMakingOrdersViewHolder.opinion.setFocusable(true);
            homeMakingOrdersViewHolder.opinion.setFocusableInTouchMode(true);
            homeMakingOrdersViewHolder.opinion.requestFocus();
        }else{
            homeMakingOrdersViewHolder.evaluationLinearLayout.setVisibility(View.GONE);
        }

       // A rating of zero stops with a toast. Otherwise the evaluation carries the order's row id,
       // the code from getSatisfaction and the comment text; for example, 3.5 stars truncates to 3
       // and sends "25".
       final View.OnClickListener mSubmitOrderOnClickListener= new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.ratingBar.getRating() <= 0) {
                    Toast.makeText(context, "评价星级不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    HomemarkingEvaluation  hmOrder = new HomemarkingEvaluation();
                    hmOrder.setRowID(homemarkingOrder.getRowID());
                    hmOrder.setSatisfaction(getSatisfaction(holder.ratingBar.getRating()));
                    hmOrder.setComment(holder.opinion.getText().toString());
                    // The callbacks change the button only while the holder still shows this
                    // order. A reply that arrives after the row was reused for another order
                    // leaves that row untouched.
                    HomeKeepingRequest.getInstance().makeSubmitOrderRequest(hmOrder, new HomeKeepingRequest.SimpleCallback() {
                        @Override
                        public void onSucessed() {
                            if (holder.boundOrder == homemarkingOrder) {
                                holder.button.setText("已评价");
                            }
                        }

                        @Override
                        public void onFailed() {
                            if (holder.boundOrder == homemarkingOrder) {
                                holder.button.setText("评价失败");
                            }
                        }
                    });
                }
            }

       };
        homeMakingOrdersViewHolder.submitOpinion.setOnClickListener(mSubmitOrderOnClickListener);


        // Shows the label for the whole-star part of the rating. For example, 4.5 truncates to 4
        // and shows "基本满意", and 0 shows "未评价".
        RatingBar.OnRatingBarChangeListener mRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                if (rating >= 0) {
                    holder.satisfaction.setVisibility(View.VISIBLE);
                    holder.satisfaction
                            .setText(getSatisfactionText(Float.valueOf(rating).intValue()));
                } else {
                    holder.satisfaction.setVisibility(View.GONE);
                }
            }
        };

        homeMakingOrdersViewHolder.ratingBar.setOnRatingBarChangeListener(mRatingBarChangeListener);
        return convertView;
    }

    /**
     * Disabled means the grey background with the given text. Enabled means the same text on the
     * default button background, which the status branches may then override.
     */
    private void enableComfirmButton(TextView button, boolean isEnable,String message) {
        if (!isEnable) {
            button.setEnabled(false);
            button.setBackgroundResource(R.color.color_button_disable);
            button.setText(message);
        } else {
            button.setText(message);
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }

    /**
     * Maps a star rating to the satisfaction code sent with the evaluation. The fraction is
     * dropped first, so 2.9 counts as 2 and gives "30". Codes fall as stars rise, from "40" at one
     * star to "10" at five, and 0 or any value outside 0 to 5 gives "0".
     */
    private  String getSatisfaction(float satisficaton){
        int satis = Float.valueOf(satisficaton).intValue();
        String result = "0";
        switch (satis){
            case 0:
                result  = "0";
                break;
            case 1:
                result  = "40";
                break;
            case 2:
                result  = "30";
                break;
            case 3:
                result  = "25";
                break;
            case 4:
                result  = "20";
                break;
            case 5:
                result  = "10";
                break;
            default:break;

        }

        return result;
    }

    /**
     * Gives the label beside the rating bar for a whole number of stars. 0 and anything outside 1
     * to 5 give "未评价".
     */
    private  String getSatisfactionText(int  satisficaton){

        String result = "未评价";
        switch (satisficaton){
            case 0:
                result  = "未评价";
                break;
            case 1:
                result  = "需要投诉";
                break;
            case 2:
                result  = "不满意";
                break;
            case 3:
                result  = "其他";
                break;
            case 4:
                result  = "基本满意";
                break;
            case 5:
                result  = "非常满意";
                break;
            default:break;

        }
        return result;
    }

    /**
     * Works like the three-argument form but leaves the text alone, for callers that set it right
     * after.
     */
    private void enableComfirmButton(TextView button, boolean isEnable) {
        if (!isEnable) {
            button.setEnabled(false);
            button.setBackgroundResource(R.color.color_button_disable);
        } else {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }

    /**
     * Row views and the order they show, stored as the tag of each inflated row.
     */
    private class HomeMakingOrdersViewHolder {
        TextView orderId;
        TextView serviceProvider;
        TextView serviceName;
        TextView ordersDate;
        TextView button;
        private EditText opinion;
        private TextView satisfaction;
        private RatingBar ratingBar;
        private Button submitOpinion;
        private LinearLayout evaluationLinearLayout;
        /**
         * The order this row was last bound to. getView and the submit callbacks compare it by
         * reference to tell whether the row still shows that order.
         */
        private HomemakingOrder boundOrder;
    }

}
