/*
 * Binds a list of convenience news items to a ListView, showing each item's title, its release
 * time and an optional type label shared by all rows. The list is filled or replaced through
 * updateListView, the addData overloads and removeAndAdd. Some of these call notifyDataSetChanged
 * and some leave that to the caller. Tapping a row decodes the item's Base64 content to UTF-8 and
 * opens ConvenientNewsInfo with the title, time and decoded text. The context given to the
 * constructor must be an Activity, because the click handler casts it to start that screen.
 */
package com.sybevio.sshmt.convenientnews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.ui.activity.ConvenientNewsInfo;
import com.sybevio.sshmt.utils.AlgorithmUtil;

import java.util.ArrayList;
import java.util.List;

public class ConvenientNewsAdapter extends BaseAdapter {
	private Context context;
	private List<ConvenientNews> convenientNewsList;//便民新闻总列表
	private String typeText;
	public ConvenientNewsAdapter(Context context) {
		this.context = context;
		this.convenientNewsList = new ArrayList<ConvenientNews>();//便民新闻总列表
	}
	/**
	 * Keeps the caller's list object itself, so later add, remove and clear calls here change that
	 * list. Passing null makes getCount throw until removeAndAdd creates a new list.
	 */
	public void updateListView(List<ConvenientNews> convenientNewsList) {
		this.convenientNewsList = convenientNewsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return convenientNewsList.size();
	}

	@Override
	public Object getItem(int position) {
		return convenientNewsList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view,ViewGroup parent) {
		final ConvenientNews convenientNews = convenientNewsList.get(position);
		ViewHolder holder = null;
		// A row is inflated and its views cached in a ViewHolder tag only when no recycled view is
		// passed in; recycled rows reuse the cached holder.
		if (view == null) {
			view= LayoutInflater.from(context).inflate(R.layout.convenient_base_list,null);
			holder = new ViewHolder();
			holder.titleName = (TextView) view.findViewById(R.id.title_name);
			holder.timeName = (TextView) view.findViewById(R.id.time_name);
			holder.text_type = (TextView) view.findViewById(R.id.text_type);
			view.setTag(holder);
		} else {
			holder = (ConvenientNewsAdapter.ViewHolder) view.getTag();
		} 
		 if (convenientNews != null && holder != null) {
			holder.titleName.setText(convenientNews.getTitle());
			holder.timeName.setText(convenientNews.getReleasetime());
			// The type label is written only once a type text has been set, and the same text goes
			// on every row.
			if(typeText != null){
				holder.text_type.setText(getTypeText());
			}
			// A new listener is attached on each bind, so a recycled row opens the item it now
			// shows.
			view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String title = convenientNews.getTitle();
							String time = convenientNews.getReleasetime();
							String content = convenientNews.getContent();
							// The content is held Base64-encoded and is decoded before it goes
							// into the bundle under the key "context".
							String contentValue = AlgorithmUtil.getUTF8StringByBase64String(content);
							Intent intent = new Intent(context,ConvenientNewsInfo.class);
							Bundle bundle = new Bundle(); 
							bundle.putString("context",contentValue); 
							bundle.putString("time", time);
						    bundle.putString("title", title);
							intent.putExtras(bundle); 
							((Activity) context).startActivity(intent);
						}
					});
			}
		return view;
	}

	/**
	 * @return the typeText
	 */
	public String getTypeText() {
		return typeText;
	}
	/**
	 * @param typeText the typeText to set
	 */
	public void setTypeText(String typeText) {
		this.typeText = typeText;
	}
	/*便民新闻添加*/
	public void addConvenientNews(ConvenientNews convenientNews){
		// Appends without refreshing the list view; call notifyDataSetChanged or a method that
		// refreshes afterwards.
		convenientNewsList.add(convenientNews);
	}
	/*便民新闻移除*/
	public void removeConvenientNews(){
		// Empties the list from the end backwards, also without refreshing the view.
		for(int i=(convenientNewsList.size()-1);i>=0;i--){
		convenientNewsList.remove(i);
		}
	}
	class ViewHolder {
		TextView titleName,text_type;
		TextView timeName;
	}
	/**
	 * With insertHead, a non-empty batch goes to the top and a toast reports its size, so 3 items
	 * give "有3条更新"; an empty batch shows "没有新更新". Without insertHead the batch is appended with no
	 * toast, and the view refreshes only when the batch is non-empty.
	 */
	public void addData(List<ConvenientNews> list,boolean insertHead) {
		if(insertHead){
			if(list.size()>0){
				convenientNewsList.addAll(0,list);
				Toast.makeText(context, "有"+list.size()+"条更新", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context,"没有新更新", Toast.LENGTH_SHORT).show();
			}
		}else{
			convenientNewsList.addAll(list);
		}
		if(list.size() > 0){
			notifyDataSetChanged();
		}
		
	}
	/**
	 * Appends by rebuilding the list from a copy of the current items followed by the new ones,
	 * then refreshes; the list object itself stays the same.
	 */
	public void addData(List<ConvenientNews> list) {
		List<ConvenientNews> temps = new ArrayList<ConvenientNews>();
		temps.addAll(convenientNewsList);
		temps.addAll(list);
		convenientNewsList.clear();
		convenientNewsList.addAll(temps);
		notifyDataSetChanged();
	}
	/**
	 * headOrFoot true inserts at index 0 and false appends; no refresh is triggered here.
	 */
	public void addData(ConvenientNews list,boolean headOrFoot) {
		//是否添加到索引0的位置，也就是添加列表的头部
		if(headOrFoot)
		{
			convenientNewsList.add(0,list);
		}else{
			convenientNewsList.add(list);
		}
		
	}
	
	/**
	 * 
	 * 清空原来数据
	 * 
	 */
	public void clearData() {
		convenientNewsList.clear();
		notifyDataSetChanged();
	}
	/**
	 * Replaces the contents with the given items, creating a new list if the field is null, then
	 * refreshes; the items are copied in and the given list is not kept.
	 */
	public void removeAndAdd(List<ConvenientNews> convenientNewsLists) {
		if(convenientNewsList != null){
			convenientNewsList.clear();
		}else{
			convenientNewsList = new ArrayList<ConvenientNews>();
		}
		convenientNewsList.addAll(convenientNewsLists);
		notifyDataSetChanged();
	}
	
}
