/*
 * Lists shipping addresses for picking one. Each bind shows a default tag on flagged addresses and
 * a check mark on the address whose id equals currentSelectedId. As a side effect it records those
 * entities in defaultAddress and selectedAddress, so those getters reflect only rows bound so far.
 * Tapping a row returns it under "data" with RESULT_OK and finishes the activity, and the edit
 * icon opens the edit screen with code 102. The context must be an Activity. Data comes in through
 * addAddressEntities, which replaces the list.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.model.order.AddressListItem;
import com.sybevio.sshmt.newadded.view.activity.shop.address.AddressEditActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopAddressManagerAdapter extends RecyclerView.Adapter<ShopAddressManagerAdapter.ViewHolder> {
    private Context context;
    private List<AddressListItem.BodyEntity.DataEntity.AddressEntity> addressEntities;
    /**
     * Filled only while rows are bound and reset by addAddressEntities.
     */
    private AddressListItem.BodyEntity.DataEntity.AddressEntity defaultAddress,selectedAddress;
    /**
     * A value of -1 shows no check mark unless some address has id -1.
     */
    private int currentSelectedId=-1;
    public ShopAddressManagerAdapter(Context context) {
        this.context = context;
        addressEntities = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_address_shopcar, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AddressListItem.BodyEntity.DataEntity.AddressEntity content=addressEntities.get(position);
        // If several addresses are flagged as default, the last one bound becomes defaultAddress.
        if (content.isIs_defualt()){
            defaultAddress=content;
            holder.text_default.setVisibility(View.VISIBLE);
        } else {
            holder.text_default.setVisibility(View.GONE);
        }
        // Example: with currentSelectedId 7, only the row whose address_id is 7 shows the check
        // and is stored as selectedAddress. setCurrentSelectedId does not redraw, so the caller
        // must notify afterwards.
        if (currentSelectedId==content.getAddress_id()){
            selectedAddress=content;
            holder.imgChoose.setVisibility(View.VISIBLE);
        } else {
            holder.imgChoose.setVisibility(View.GONE);
        }
        holder.textName.setText(content.getFirstname());
        holder.textPhone.setText(content.getPhone());
        // A null or empty station shows a prompt to choose a service station instead of the
        // delivery line.
        if (!TextUtils.isEmpty(content.getStation())){
            holder.textAddress.setText("配送至:"+content.getStation());
        }else{
            holder.textAddress.setText("请选择服务站");
        }

        // Opens the edit screen with 102 both as the "code" extra and as the request code; the
        // activity's result handler receives the edited address.
        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddressEditActivity.class);
                intent.putExtra("code", 102);
                intent.putExtra("data", content);
                ((Activity) context).startActivityForResult(intent, 102);
            }
        });

        // Both listeners are reset on every bind, so a recycled holder acts on the address now at
        // its position.
        holder.view_detail_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("data", content);
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressEntities.size();
    }

    /**
     * Null until a default-flagged row has been bound since the last addAddressEntities.
     */
    public AddressListItem.BodyEntity.DataEntity.AddressEntity getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(AddressListItem.BodyEntity.DataEntity.AddressEntity defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    /**
     * Null until the row matching currentSelectedId has been bound since the last
     * addAddressEntities.
     */
    public AddressListItem.BodyEntity.DataEntity.AddressEntity getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(AddressListItem.BodyEntity.DataEntity.AddressEntity selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    public int getCurrentSelectedId() {
        return currentSelectedId;
    }

    public void setCurrentSelectedId(int currentSelectedId) {
        this.currentSelectedId = currentSelectedId;
    }

    /**
     * Returns the adapter's own list, so changes made through it need a notify call to show.
     */
    public List<AddressListItem.BodyEntity.DataEntity.AddressEntity> getAddressEntities() {
        return addressEntities;
    }

    /**
     * Replaces the contents rather than appending: the old rows are cleared and the given items
     * are copied into the adapter's own list. The default and selected addresses are forgotten
     * until the new rows are bound.
     */
    public void addAddressEntities(List<AddressListItem.BodyEntity.DataEntity.AddressEntity> addressEntities) {
        this.addressEntities.clear();
        defaultAddress = null;
        selectedAddress = null;
        this.addressEntities.addAll(addressEntities);
        notifyDataSetChanged();
    }
    /**
     * Clears only the rows; defaultAddress and selectedAddress keep their last values.
     */
    public void clear(){
        addressEntities.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.img_choose)
        ImageView imgChoose;
        @Bind(R.id.text_name)
        TextView textName;
        @Bind(R.id.text_phone)
        TextView textPhone;
        @Bind(R.id.text_address)
        TextView textAddress;
        @Bind(R.id.img_edit)
        ImageView imgEdit;
        @Bind(R.id.text_default)
        TextView  text_default;
        /**
         * Kept as a plain View because it only serves as the row's click target.
         */
        @Bind(R.id.view_detail_item)
        View view_detail_item;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
