/*
 * Feeds a RecyclerView with the goods of a pending order. addAddressEntities appends the order's
 * products and redraws, and each bind sets the name, quantity and image on a holder that is made
 * once per inflated row.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.model.order.OrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单页横向的商品条：每件商品显示图片、名称和数量。
 */
public class OrderGoodsAdapter extends RecyclerView.Adapter<OrderGoodsAdapter.ViewHolder> {
    private Context context;
    private List<OrderItem.BodyEntity.DataEntity.ProductEntity> products = new ArrayList<>();

    public OrderGoodsAdapter(Context context) {
        this.context = context;
    }

    /**
     * 追加商品并刷新；null 时不变。
     */
    public void addAddressEntities(List<OrderItem.BodyEntity.DataEntity.ProductEntity> list) {
        if (list != null) {
            // This appends instead of replacing, so calling it twice for the same order shows
            // every good twice.
            products.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderItem.BodyEntity.DataEntity.ProductEntity product = products.get(position);
        holder.textGoodName.setText(product.getName());
        // The quantity shows as "x" plus the count, so "2" becomes "x2", and a missing quantity
        // shows nothing instead of "xnull".
        holder.textQuantity.setText(product.getQuantity() == null ? "" : "x" + product.getQuantity());
        // The placeholder goes in first so that a recycled holder does not show the previous
        // good's picture while the new one loads.
        holder.imgGoodPic.setImageResource(R.drawable.icon_sort_loading);
        ImageLoader.getInstance().displayImage(product.getImage(), holder.imgGoodPic);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgGoodPic;
        TextView textGoodName;
        TextView textQuantity;

        /**
         * Views are looked up once here, when the row is inflated, instead of on every bind.
         */
        ViewHolder(View view) {
            super(view);
            imgGoodPic = (ImageView) view.findViewById(R.id.img_good_pic);
            textGoodName = (TextView) view.findViewById(R.id.text_good_name);
            textQuantity = (TextView) view.findViewById(R.id.text_quantity);
        }
    }
}
