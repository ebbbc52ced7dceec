/*
 * Backs a RecyclerView list of address strings that highlights one row at a time. Rows are
 * inflated from item_address_text, and their views are bound through ButterKnife. Each bind resets
 * the row background and installs a click handler. That handler whitens the clicked row, restores
 * the row clicked before it, and reports the bound position to the optional listener. lastView is
 * the only selection state and is shared by all rows; clear drops it together with the data.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newbus.slide.OnItemClickedListioner;

import java.util.ArrayList;
import java.util.List;

public class AddressDataTextAdapter extends RecyclerView.Adapter<AddressDataTextAdapter.ViewHolder> {

    private Context context;
    private List<String> data;
    private OnItemClickedListioner onItemClickedListioner;
    /**
     * The view_text of the row clicked last, kept so that a click on another row can restore its
     * background.
     */
    private View lastView;

    public AddressDataTextAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_text, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The click handler below captures this position, so the listener receives the position
        // from this bind.
        String content = data.get(position);

        holder.view_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new row is whitened and the old one is reset only when it is a different
                // row, so clicking the same row twice keeps it white.
                holder.view_text.setBackgroundResource(R.color.white);

                if (lastView != null && lastView != holder.view_text) {
                    lastView.setBackgroundResource(R.color.bg_layout);
                }

                lastView = holder.view_text;

                if (onItemClickedListioner != null) {
                    onItemClickedListioner.onClick(position);
                }
            }
        });


        // Every bind resets the background, so a recycled row never keeps the white highlight of
        // its earlier item, and a highlighted row that is scrolled away and rebound loses its
        // white too.
        holder.view_text.setBackgroundResource(R.color.bg_layout);

        holder.text_string.setText(content);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    //provide other class to get parameter
    public OnItemClickedListioner getOnItemClickedListioner() {
        return onItemClickedListioner;
    }

    public void setOnItemClickedListioner(OnItemClickedListioner onItemClickedListioner) {
        this.onItemClickedListioner = onItemClickedListioner;
    }

    public List<String> getData() {
        return data;
    }

    /**
     * Appends to the current items instead of replacing them, then redraws the whole list.
     */
    public void addAddressEntities(List<String> addressEntities) {
        data.addAll(addressEntities);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
        // Forgets the highlighted view, so a later click does not restore the background of a row
        // from the discarded data.
        lastView = null;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.text_string)
        TextView text_string;

        @Bind(R.id.view_text)
        View view_text;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


}
