/*
 * Goods list for category and search pages. Each fetched page is appended and only clear empties
 * the list, and both redraw it. getView fills a reused row through a ViewHolder kept in the row's
 * tag, sets a placeholder image and then loads the thumbnail with Universal Image Loader,
 * switching to a failure image on error.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.model.GoodsItem;
import com.sybevio.sshmt.newadded.view.activity.shop.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表（分类商品、搜索结果）的 ListView 适配器。每行显示缩略图、名称、简介和价格，
 * 点击打开 GoodsDetailActivity（extra "data" = product_id）。分页结果逐页追加。
 */
public class GoodListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The list grows with every page; only clear shrinks it.
     */
    private List<GoodsItem.BodyEntity.DataEntity> goods = new ArrayList<>();

    public GoodListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 追加一页商品；null（服务器没有 data）时不变。
     */
    public void addGoodsItemList(List<GoodsItem.BodyEntity.DataEntity> list) {
        if (list != null) {
            goods.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        goods.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GoodsItem.BodyEntity.DataEntity good = goods.get(position);
        final ViewHolder holder;
        // On first use a row is inflated and its four views are cached in a holder on the tag, so
        // a reused row gets the holder back instead of searching for the views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_goods_list, parent, false);
            holder = new ViewHolder();
            holder.imgGoodPic = (ImageView) convertView.findViewById(R.id.img_good_pic);
            holder.textGoodName = (TextView) convertView.findViewById(R.id.text_good_name);
            holder.textGoodDesc = (TextView) convertView.findViewById(R.id.text_good_desc);
            holder.textGoodPrice = (TextView) convertView.findViewById(R.id.text_good_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textGoodName.setText(good.getName());
        holder.textGoodDesc.setText(good.getDescription());
        // Prefixing "" makes setText receive the price as text whatever type getPrice returns,
        // instead of treating an int as a resource id.
        holder.textGoodPrice.setText("" + good.getPrice());
        // 复用的行先换回占位图，避免短暂显示上一件商品的图
        holder.imgGoodPic.setImageResource(R.drawable.icon_sort_loading);
        // Only failure is handled here; the start, completion and cancellation callbacks do
        // nothing.
        ImageLoader.getInstance().displayImage(good.getThumb(), holder.imgGoodPic, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.imgGoodPic.setImageResource(R.drawable.icon_sort_loadfailed);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        // The listener is set again on each bind, so a tap carries the product now shown in this
        // row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GoodsDetailActivity.class);
                intent.putExtra("data", good.getProduct_id());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    static final class ViewHolder {
        ImageView imgGoodPic;
        TextView textGoodName;
        TextView textGoodDesc;
        TextView textGoodPrice;
    }
}
