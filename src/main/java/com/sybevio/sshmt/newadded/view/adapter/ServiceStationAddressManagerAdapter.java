/*
 * Shows a list of station name strings in a RecyclerView. Tapping a row sets RESULT_OK with the
 * chosen name under "station" and finishes the activity, so the context must be an Activity. The
 * holder's views are filled by ButterKnife from the item layout.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

import java.util.List;

public class ServiceStationAddressManagerAdapter extends RecyclerView.Adapter<ServiceStationAddressManagerAdapter.ViewHolder> {
    private Context context;
    private List<String> addressEntities;
    public ServiceStationAddressManagerAdapter(Context context,List<String> addressEntities) {
        this.context = context;
        this.addressEntities=addressEntities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching it keeps the item layout's parameters and
        // leaves adding the view to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_servicestation, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String content=addressEntities.get(position);
        holder.textview.setText(content);
        // The listener is set on every bind, so a recycled holder always returns the string at its
        // current position.
        holder.viewParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("station",content);
                ((Activity) context).setResult(Activity.RESULT_OK,intent);
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressEntities.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.textview)
        TextView  textview;
        @Bind(R.id.view_parent)
        LinearLayout viewParent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
