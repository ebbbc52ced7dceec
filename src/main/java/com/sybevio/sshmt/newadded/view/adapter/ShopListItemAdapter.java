/*
 * Shows shopping-cart products in a RecyclerView and links each row to two controllers: quantity
 * changes go to the refresh controller as request 102, and taps on the selection icon go to the
 * selection controller as request 101. Each bind registers per-row listeners with those
 * controllers and keeps them in the ViewHolder, so the next bind of that holder can unregister
 * them first. Replies arrive through those listeners and are posted to the UI thread, so context
 * must be an Activity. setIsEditMode switches taps from server selection to local delete marking,
 * and callers read the needDelete flags back through getData.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ShopListItemAdapter extends RecyclerView.Adapter<ShopListItemAdapter.ViewHolder> {
	private Context context;
	/**
	 * Owned by the adapter: addData and clear replace its contents, and getData hands out this
	 * same list.
	 */
	private List<ShopListItem.BodyEntity.DataEntity.ProductsEntity> data;	
	private ShopcarRefreshController shopcarRefreshController;
	private ShopCarGoodSelectedController selectedController;
	public ShopListItemAdapter(Context context,ShopcarRefreshController controller,ShopCarGoodSelectedController selectedController) {
		this.context = context;
		this.data = new ArrayList<>();
		this.shopcarRefreshController = controller;
		this.selectedController = selectedController;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop,parent,false));
	}

	/**
	 * When true, taps only toggle each product's needDelete flag; when false, the icon asks the
	 * server to toggle selection and a tap on the row opens the product's detail screen.
	 */
	private boolean isEditMode = false;
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, int position) {
		final ShopListItem.BodyEntity.DataEntity.ProductsEntity content = data.get(position);
		final ViewHolder holder =viewHolder;
		// Built on every bind but registered only outside edit mode; every registered row receives
		// the same reply, so each listener decides only for its own product.
		final ProcessController.ProcessListener<NotSelectedItem> seletctedListener = new ProcessController.ProcessListener<NotSelectedItem>() {
			@Override
			public void onSucess(final int requestCode, final NotSelectedItem result) {
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 1000 is the only reply code acted on; any other code, and onFailed,
						// leave the icon and status as they were.
						if (result.getBody().getCode() == 1000){
							if (requestCode == 101){
								// keys in the result are the items that are not selected
								for (String temp : result.getBody().getData().getKey()){
									if (temp.equals(content.getKey())){
										holder.imageLeftOrder.setImageResource(R.drawable.icon_item_notselected);
										content.setStatus(false);
										return;
									}
								}
								holder.imageLeftOrder.setImageResource(R.drawable.icon_selected);
								content.setStatus(true);
							}else if (requestCode == 103){
								holder.imageLeftOrder.setImageResource(R.drawable.icon_item_notselected);
								// Every row changes, also rows out of view that have no listener now.
								for (ShopListItem.BodyEntity.DataEntity.ProductsEntity item : data) item.setStatus(false);
							}else if (requestCode == 102){
								for (ShopListItem.BodyEntity.DataEntity.ProductsEntity item : data) item.setStatus(true);
								holder.imageLeftOrder.setImageResource(R.drawable.icon_selected);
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
		holder.numberpicker.setNumber(content.getQuantity());
		holder.numberpicker.setMinNumber(1);
		holder.text_good_single_count.setText(content.getTotal());
		// The callback is replaced on each bind, so it always carries the key of the product now
		// shown; the new total comes back through the refresh listener below.
		holder.numberpicker.setNumberChanged(new NumberPicker.NumberChanged() {
			@Override
			public void onChanged(String newnumber) {
				Map<String,String> maps = new HashMap<String, String>();
				maps.put("key",content.getKey());
				maps.put("quantity",newnumber);
				shopcarRefreshController.execute(102, Utils.getMessage(maps));

			}
		});
		if(isEditMode){
			if(content.isNeedDelete()) {
				holder.imageLeftOrder.setImageResource(R.drawable.icon_selected);
			} else {
				holder.imageLeftOrder.setImageResource(R.drawable.icon_item_notselected);
			}
			// Dropping the selection listener means server selection replies no longer repaint
			// this row while it shows the delete mark.
			if (holder.selectedListener != null) {
				selectedController.removeListener(holder.selectedListener);
				holder.selectedListener = null;
			}
			// Marking stays local: it flips needDelete and the icon without sending any request.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (content.isNeedDelete()){
						holder.imageLeftOrder.setImageResource(R.drawable.icon_item_notselected);
						content.setNeedDelete(false);
					}else {
						holder.imageLeftOrder.setImageResource(R.drawable.icon_selected);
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
			// A recycled holder still has the listener of its previous product; removing it first
			// keeps replies for that product from repainting this row.
			if (holder.selectedListener != null) {
				selectedController.removeListener(holder.selectedListener);
			}
			holder.selectedListener = seletctedListener;
			selectedController.addListeners(seletctedListener);
			holder.imageLeftOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, String> maps = new HashMap<>();
					maps.put("key", content.getKey());
					// Request 101 carries only this product's key; the reply lists the keys that
					// are not selected and is handled by the listener above.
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
		// Same unregister-then-register order as the selection listener, so the controller holds
		// at most one refresh listener for this holder.
		if (holder.refreshListener != null) {
			shopcarRefreshController.removeListener(holder.refreshListener);
		}
		holder.refreshListener = new ProcessController.ProcessListener<ShopListItem>() {
			@Override
			public void onSucess(final int requestCode, final ShopListItem result) {
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only replies to quantity updates change the row; the reply's product
						// list is matched by product_id, not by key, and the matched total
						// replaces the one shown.
						if (requestCode == 102){
							List<ShopListItem.BodyEntity.DataEntity.ProductsEntity> products = result.getBody().getData().getProducts();
							for (ShopListItem.BodyEntity.DataEntity.ProductsEntity temp : products){
								if (temp.getProduct_id().equals(content.getProduct_id())){
									holder.text_good_single_count.setText(temp.getTotal());
								}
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
			public void onSucess(ShopListItem result) {

			}
		};
		shopcarRefreshController.addListeners(holder.refreshListener);
		ImageLoader.getInstance().displayImage(content.getThumb(), holder.imgGoodPic, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				// Sets the loaded bitmap through the holder captured at bind time.
				holder.imgGoodPic.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	/**
	 * Replaces rather than appends: old items are cleared, the new list's elements are copied in,
	 * then every row is redrawn.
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
	 * ButterKnife fills the annotated views in the constructor; the two listener fields remember
	 * what this holder registered last so a rebind can remove them.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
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
		ProcessController.ProcessListener<ShopListItem> refreshListener;
		public ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}


	/**
	 * Same count as getItemCount.
	 */
	public int size(){
		return data.size();
	}

	public boolean isEditMode() {
		return isEditMode;
	}

	/**
	 * Redraws every row so each bind takes the branch for the new mode and registers or drops
	 * listeners to match.
	 */
	public void setIsEditMode(boolean isEditMode){
		this.isEditMode = isEditMode;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy; changes made through it are not announced to the
	 * RecyclerView.
	 */
	public List<ShopListItem.BodyEntity.DataEntity.ProductsEntity> getData() {
		return data;
	}
}
