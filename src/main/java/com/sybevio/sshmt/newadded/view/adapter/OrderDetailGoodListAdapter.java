/*
 * Lists the products of an OrderDetailNotPayedItem in a RecyclerView, one row per product with its
 * image, name, price and quantity. Tapping a row opens the goods detail screen for that product.
 * Rows start empty and are filled through addAddressEntities, and clear empties them; both redraw
 * the whole list.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.model.order.OrderDetailNotPayedItem;
import com.sybevio.sshmt.newadded.view.activity.shop.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailGoodListAdapter extends RecyclerView.Adapter<OrderDetailGoodListAdapter.ViewHolder> {
    private Context context;
    /**
     * Product rows in display order; positions index straight into this list.
     */
    private List<OrderDetailNotPayedItem.BodyEntity.DataEntity.ProductsEntity> addressEntities;

    public OrderDetailGoodListAdapter(Context context) {
        this.context = context;
        addressEntities = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching it. The row gets the parent's layout
        // params, and the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_orderlistdetail, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final OrderDetailNotPayedItem.BodyEntity.DataEntity.ProductsEntity content = addressEntities.get(position);
        // The image loads asynchronously from the product's image string. On completion the bitmap
        // is set on the holder's ImageView; the other callbacks do nothing.
        ImageLoader.getInstance().displayImage(content.getImage(), holder.imgGoodPic, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                holder.imgGoodPic.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        holder.textGoodName.setText(content.getName());

        // Concatenation turns the value into a String, so it is shown as text and never reaches
        // the setText(int) overload that reads a resource id.
        holder.textMoney.setText(""+content.getPrice());
        holder.textQuantity.setText(""+content.getQuantity());
        // The listener holds this position's product, and each bind of a reused row replaces it,
        // so a tap opens the product the row currently shows.
        holder.viewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("data", content.getProduct_id());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return addressEntities.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.view_content)
        LinearLayout viewContent;
        @Bind(R.id.img_good_pic)
        ImageView imgGoodPic;
        @Bind(R.id.text_good_name)
        TextView textGoodName;
        @Bind(R.id.text_quantity)
        TextView textQuantity;
        @Bind(R.id.text_money)
        TextView textMoney;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns the live list. Edits made through it do not redraw until the caller notifies the
     * adapter.
     */
    public List<OrderDetailNotPayedItem.BodyEntity.DataEntity.ProductsEntity> getAddressEntities() {
        return addressEntities;
    }

    public void addAddressEntities(List<OrderDetailNotPayedItem.BodyEntity.DataEntity.ProductsEntity> addressEntities) {
        this.addressEntities.addAll(addressEntities);
        notifyDataSetChanged();
    }

    public void clear(){
        addressEntities.clear();
        notifyDataSetChanged();
    }
}
