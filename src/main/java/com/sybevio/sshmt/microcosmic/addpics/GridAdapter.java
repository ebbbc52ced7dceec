/*
 * Adapter showing the selected pictures from Bimp.bmp followed by one add-picture cell, capped at
 * six cells in all. Count, item and view are each computed from the current list on every call.
 */
package com.sybevio.sshmt.microcosmic.addpics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sybevio.sshmt.R;

/**
 * 发布求助页的图片格子：先是 Bimp.bmp 里的每张图，然后（不满 6 张时）在下标 Bimp.bmp.size() 处是“添加图片”格。
 * 每次都读 Bimp.bmp 本身，因为发布页会换掉这个列表。
 */
public class GridAdapter extends BaseAdapter {
    /** 一次最多 6 张图 */
    private static final int MAX_PICTURES = 6;
    private LayoutInflater inflater;

    public GridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        int size = Bimp.bmp.size();
        // Example: 3 pictures give 4 cells, the last being the add cell; 6 or more give exactly 6
        // cells and no add cell, so pictures past the sixth are not shown.
        return size < MAX_PICTURES ? size + 1 : MAX_PICTURES;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item and yields null.
        return position < Bimp.bmp.size() ? Bimp.bmp.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled; both branches below set the image, so a reused cell does not keep an
        // old bitmap.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
        if (position < Bimp.bmp.size()) {
            image.setImageBitmap(Bimp.bmp.get(position));
        } else {
            image.setImageResource(R.drawable.icon_addpic_unfocused);
        }
        return convertView;
    }
}
