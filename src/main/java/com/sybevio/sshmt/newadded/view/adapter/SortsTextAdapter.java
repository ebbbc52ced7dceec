/*
 * Backs a column of category names. addData appends and clearData empties, and each then calls
 * notifyDataSetChanged. getView writes the name at a position into a row that is inflated once and
 * reused afterwards.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybevio.sshmt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页左侧的一级分类名称列表，每行一个名称。
 */
public class SortsTextAdapter extends BaseAdapter {

    private List<String> data = new ArrayList<String>();
    private LayoutInflater inflater;

    public SortsTextAdapter(Context context) {
        // The inflater is taken from the context once and reused for every new row.
        inflater = LayoutInflater.from(context);
    }

    /**
     * 追加名称并刷新列表
     */
    public void addData(List<String> texts) {
        // Appends rather than replaces, so to reload call clearData first or the old names stay
        // above the new ones.
        data.addAll(texts);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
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
        // Position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself.
            convertView = inflater.inflate(R.layout.item_sorts_text, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text_sort_name);
        textView.setText(data.get(position));
        return convertView;
    }
}
