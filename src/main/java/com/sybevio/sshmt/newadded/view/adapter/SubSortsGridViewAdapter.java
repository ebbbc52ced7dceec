/*
 * Shows each sub-category of a list as a grid cell with its name and a thumbnail loaded through
 * Universal Image Loader, and opens the goods list for that sub-category when the cell is tapped.
 * getView inflates a cell only when no recycled view is offered, and caches the cell's two child
 * views in a ViewHolder stored as the view's tag. Later binds reuse that holder and only reset the
 * text, the image and the click listener.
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
import com.sybevio.sshmt.newadded.model.SortItem.BodyEntity.MainSortEntity.SubSortEntity;
import com.sybevio.sshmt.newadded.view.activity.shop.SortGoodsListActivity;

import java.util.List;

public class SubSortsGridViewAdapter extends BaseAdapter {
    private List<SubSortEntity> subSortEntities;
    private Activity activity;

    public SubSortsGridViewAdapter(Activity activity, List<SubSortEntity> subSortEntities) {
        this.activity = activity;
        this.subSortEntities = subSortEntities;
    }

    @Override
    public int getCount() {
        return subSortEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return subSortEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SubSortEntity subSortEntity=subSortEntities.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflation and the findViewById lookups run once per cell view; recycled cells go
            // straight to the getTag lookup below.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_subsort_index_gridview, null);
            viewHolder.imageView= (ImageView) convertView.findViewById(R.id.image_small_index);
            viewHolder.textView= (TextView) convertView.findViewById(R.id.text_small_title_index);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new listener is set on every bind, so a recycled cell always opens the entity at its
        // current position rather than the one it first showed. The category id and name travel as
        // extras under "category_id" and "sortname".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, SortGoodsListActivity.class);
                intent.putExtra("category_id", subSortEntity.getCategory_id());
                intent.putExtra("sortname", subSortEntity.getName());
                activity.startActivity(intent);
            }
        });
        viewHolder.textView.setText(subSortEntity.getName());
        // Anonymous classes can capture only final or effectively final locals, and viewHolder is
        // assigned twice, so it is copied into a final variable for the listener.
        final ViewHolder finalViewHolder = viewHolder;
        // The listener shows the loading icon when the load starts, the failure icon on error and
        // the loaded bitmap on success; a cancelled load leaves the image as it is.
        ImageLoader.getInstance().displayImage(subSortEntity.getThumb(), viewHolder.imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                finalViewHolder.imageView.setImageResource(R.drawable.icon_sort_loading);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                finalViewHolder.imageView.setImageResource(R.drawable.icon_sort_loadfailed);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                finalViewHolder.imageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        return convertView;
    }
    static final class ViewHolder{
        ImageView imageView;
        TextView textView;
    }
}
