/*
 * Shows the same shopping-cart product rows through a BaseAdapter that reuses convertView and
 * keeps its ViewHolder in the view's tag. Quantity changes go to the refresh controller as request
 * 102 and icon taps to the selection controller as request 101. Only the selection side registers
 * a listener here; it is kept in the holder so the next getView for that view can remove it.
 * Selection replies are posted to the UI thread, so context must be an Activity, and a reply
 * repaints the icon only while the holder still points at the listener that received it.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.Utils;
import com.sybevio.sshmt.newadded.controllers.ProcessController;
import com.sybevio.sshmt.newadded.controllers.ShopCarGoodSelectedController;
import com.sybevio.sshmt.newadded.controllers.ShopcarRefreshController;
import com.sybevio.sshmt.newadded.model.order.NotSelectedItem;
import com.sybevio.sshmt.newadded.model.order.ShopListItem;
import com.sybevio.sshmt.newadded.view.activity.shop.GoodsDetailActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.NumberPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopListItemAdapterNew extends BaseAdapter {
	private Context context;
	/**
	 * Owned by the adapter; addData and clear replace its contents, and getData returns this same
	 * list.
	 */
	private List<ShopListItem.BodyEntity.DataEntity.ProductsEntity> data;
	private ShopcarRefreshController shopcarRefreshController;
	private ShopCarGoodSelectedController selectedController;
	public ShopListItemAdapterNew(Context context,ShopcarRefreshController controller,ShopCarGoodSelectedController selectedController) {
		this.context = context;
		this.data = new ArrayList<>();
		this.shopcarRefreshController = controller;
		this.selectedController = selectedController;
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
		// Position serves as the id, so ids shift whenever the list is replaced.
		return position;
	}
	private boolean isEditMode = false;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// First use inflates the layout and stores the holder in the tag; a recycled view reuses
		// its holder, so every field below is set again for the new product.
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop,null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShopListItem.BodyEntity.DataEntity.ProductsEntity content = data.get(position);
		final ViewHolder capturedHolder = holder;
		final ProcessController.ProcessListener<NotSelectedItem> seletctedListener = new ProcessController.ProcessListener<NotSelectedItem>() {
			@Override
			public void onSucess(final int requestCode, final NotSelectedItem result) {
				// Kept so the runnable can compare the holder's current listener with the one that
				// received this reply.
				final Object self = this;
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The row's icon is touched only while the holder is still bound to this listener.
						final boolean bound = capturedHolder.selectedListener == self;
						if (result.getBody().getCode() == 1000){
							// Example: keys [a, c] and this row's key b gives no match, so b is
							// marked selected; the row with key a returns early as not selected.
							if (requestCode == 101){
								// keys in the result are the items that are not selected
								for (String temp : result.getBody().getData().getKey()){
									if (temp.equals(content.getKey())){
										if (bound) capturedHolder.imageLeftOrder.setImageResource(R.drawable.icon_item_notselected);
										// Status is written even when the icon is not repainted,
										// so the flag is already right when the row is shown
										// again.
										content.setStatus(false);
										return;
									}
								}
								if (bound) capturedHolder.imageLeftOrder.setImageResource(R.drawable.icon_selected);
								content.setStatus(true);
							}else if (requestCode == 103){
								if (bound) capturedHolder.imageLeftOrder.setImageResource(R.drawable.icon_item_notselected);
								// Every row changes, also rows out of view that have no listener now.
								for (ShopListItem.BodyEntity.DataEntity.ProductsEntity item : data) item.setStatus(false);
							}else if (requestCode == 102){
								for (ShopListItem.BodyEntity.DataEntity.ProductsEntity item : data) item.setStatus(true);
								if (bound) capturedHolder.imageLeftOrder.setImageResource(R.drawable.icon_selected);
							}
						}
					}
				});
			}

			@Override
			public void onFailed(String message) {

			}

			@Override
			public void onFinally() {

			}

			@Override
			public void onProgress() {

			}



			@Override
			public void onSucess(NotSelectedItem result) {

			}
		};
		holder.textGoodName.setText(content.getName());
		holder.textGoodPrice.setText(content.getPrice());
		holder.numberpicker.setMinNumber(1);
		// The old callback is detached before setNumber, so if setting the number reports a
		// change, no listener built for another product sends a request.
		holder.numberpicker.setNumberChanged(null);
		holder.numberpicker.setNumber(content.getQuantity());
		holder.numberpicker.setNumberChanged(new NumberPicker.NumberChanged() {
			@Override
			public void onChanged(String newnumber) {
				Map<String,String> maps = new HashMap<String, String>();
				maps.put("key",content.getKey());
				maps.put("quantity",newnumber);
				// Sends this product's key and the new quantity; the total shown is taken from the
				// product as of this getView.
				shopcarRefreshController.execute(102, Utils.getMessage(maps));

			}
		});
		holder.text_good_single_count.setText(content.getTotal());
		if(isEditMode){
			if(content.isNeedDelete()) {
				holder.imageLeftOrder.setImageResource(R.drawable.icon_selected);
			} else {
				holder.imageLeftOrder.setImageResource(R.drawable.icon_item_notselected);
			}
			// Removing and nulling mean a late selection reply fails the bound check and leaves
			// this edit-mode icon alone.
			if (holder.selectedListener != null) selectedController.removeListener(holder.selectedListener);
			holder.selectedListener = null;
			// Local toggle of needDelete and the icon, with no request sent.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (content.isNeedDelete()){
						capturedHolder.imageLeftOrder.setImageResource(R.drawable.icon_item_notselected);
						content.setNeedDelete(false);
					}else {
						capturedHolder.imageLeftOrder.setImageResource(R.drawable.icon_selected);
						content.setNeedDelete(true);
					}
				}
			};
			holder.view_item.setOnClickListener(onClickListener);
			holder.view_seletecd.setOnClickListener(onClickListener);
		}else {
			if (content.isStatus()) {
				holder.imageLeftOrder.setImageResource(R.drawable.icon_selected);
			} else {
				holder.imageLeftOrder.setImageResource(R.drawable.icon_item_notselected);
			}
			// Removing the listener of the product previously shown in this view keeps the
			// controller from gaining one more listener on every getView call.
			if (holder.selectedListener != null) selectedController.removeListener(holder.selectedListener);
			holder.selectedListener = seletctedListener;
			selectedController.addListeners(seletctedListener);
			holder.imageLeftOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, String> maps = new HashMap<>();
					maps.put("key", content.getKey());
					// Request 101 carries only the key; the reply's list of unselected keys is
					// handled by the listener above.
					selectedController.execute(101, Utils.getMessage(maps));
				}
			});
			holder.view_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GoodsDetailActivity.class);
					// The detail screen receives the product id under the extra name "data".
					intent.putExtra("data", content.getProduct_id());
					context.startActivity(intent);
				}
			});
		}
		ImageLoader.getInstance().displayImage(content.getThumb(), holder.imgGoodPic, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				// Sets the loaded bitmap through the holder captured in this getView.
				capturedHolder.imgGoodPic.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
		return convertView;
	}

	/**
	 * Replaces rather than appends: old items are cleared, the new ones copied in, then the list
	 * is redrawn.
	 */
	public void addData(List<ShopListItem.BodyEntity.DataEntity.ProductsEntity> data){
		this.data.clear();
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	public void clear(){
		this.data.clear();
		notifyDataSetChanged();
	}
	/**
	 * Kept in the view's tag; only the selection listener is tracked, because only that one is
	 * registered by this adapter.
	 */
	public static class ViewHolder {
		@Bind(R.id.image_left_order)
		ImageView imageLeftOrder;
		@Bind(R.id.img_good_pic)
		ImageView imgGoodPic;
		@Bind(R.id.text_good_name)
		TextView textGoodName;
		@Bind(R.id.text_good_price)
		TextView textGoodPrice;
		@Bind(R.id.numberpicker)
		NumberPicker numberpicker;
		@Bind(R.id.text_good_single_count)
		TextView text_good_single_count;
		@Bind(R.id.view_item)
		View view_item;
		@Bind(R.id.view_seletecd)
		View view_seletecd;
		ProcessController.ProcessListener<NotSelectedItem> selectedListener;
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}


	public boolean isEditMode() {
		return isEditMode;
	}

	/**
	 * Redraws all rows so each getView takes the branch for the new mode and adds or drops its
	 * selection listener.
	 */
	public void setIsEditMode(boolean isEditMode){
		this.isEditMode = isEditMode;
		notifyDataSetChanged();
	}

	public int size(){
		return data.size();
	}

	/**
	 * Returns the live list, not a copy, so changes through it appear only after the next
	 * notifyDataSetChanged.
	 */
	public List<ShopListItem.BodyEntity.DataEntity.ProductsEntity> getData() {
		return data;
	}
}
