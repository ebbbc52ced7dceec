/*
 * Feeds the grid of homemaking categories. Each cell reuses its views through a ViewHolder and
 * binds the category's name and an icon looked up by its code. On each bind a click listener is
 * attached that starts the order screen with the category in the intent extras.
 */
package com.sybevio.sshmt.ui.activity.homemarking.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.data.DataProvider;
import com.sybevio.sshmt.ui.activity.homemarking.HomeMarkingSbumitOrderActivity;
import com.sybevio.sshmt.ui.activity.homemarking.po.Category;

import java.util.List;

/**
 * 旧版家政首页的分类宫格：每格显示分类图标和名称，点击后打开旧版下单页，
 * 分类以 Serializable 放在 "category" 键下（下单页从该键读取）。
 */
public class HomeMarkingMainAdapter extends BaseAdapter {

	private Activity activity;
	private List<Category> categoryList;

	public HomeMarkingMainAdapter(Activity activity, List<Category> categoryList) {
		this.activity = activity;
		this.categoryList = categoryList;
	}

	@Override
	public int getCount() {
		// The list is read directly, so changes to the caller's list appear after
		// notifyDataSetChanged; a null list would fail here.
		return categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final Category category = categoryList.get(position);
		ViewHolder viewHolder;
		// A fresh cell is inflated with its holder stored as the tag; a recycled cell takes its
		// holder from the tag, so finding the views happens once per cell.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.item_smallsort_index_gridview, parent, false);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.image_small_index);
			viewHolder.textView = (TextView) view.findViewById(R.id.text_small_title_index);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.textView.setText(category.getSelectText());
		viewHolder.imageView.setImageResource(DataProvider.getResIdById(category.getSelectCode()));
		// The listener is replaced on every bind so a recycled cell opens the category it now
		// shows, not the one it was first built for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, HomeMarkingSbumitOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("category", category);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		return view;
	}

	static final class ViewHolder {
		ImageView imageView;
		TextView textView;
	}
}
