/*
 * Feeds a ListView with plain query strings. Callers append with addAdd or empty the list with
 * clear, and both refresh the attached view. getView then binds each string into a row that is
 * recycled when the ListView offers one.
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
 * 商品搜索历史的 ListView 适配器：每行一条历史查询文字，顺序与传入的列表相同。
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter: addAdd copies the caller's elements in, so later changes to the
     * caller's list do not show here.
     */
    private List<String> records = new ArrayList<>();

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        records.clear();
        notifyDataSetChanged();
    }

    /**
     * 追加历史记录。
     */
    public void addAdd(List<String> list) {
        // Duplicates are kept and go to the end, so the same query can appear twice. Passing a
        // null list throws here.
        records.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change meaning after the records are cleared and
        // reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the ListView has none to recycle. parent supplies layout
        // params, but the row is not attached to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_history)).setText(records.get(position));
        return convertView;
    }
}
