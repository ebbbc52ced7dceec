/*
 * Adapts a list of HotAnswers items for an Android list view, showing each item's name, time and
 * source in a row inflated from knowledge_base_list. Tapping a row decodes the item's Base64
 * content to UTF-8 and opens ConvenientNewsInfo with that text and the name. Only updateListView
 * and addData call notifyDataSetChanged, so changes made through the other mutators appear only
 * after a later notify.
 */
package com.sybevio.sshmt.knowledgebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.ui.activity.ConvenientNewsInfo;
import com.sybevio.sshmt.utils.AlgorithmUtil;

import java.util.ArrayList;
import java.util.List;

public class HotAnswersAdapter extends BaseAdapter {
	private Context context;
    private List<HotAnswers> hotAnswersList;
    public HotAnswersAdapter(Context context) {
    	this.context = context;
    	hotAnswersList = new ArrayList<HotAnswers>();
    }
    /**
     * Keeps the caller's list itself rather than a copy, so later addData or clearData calls
     * change that same list.
     */
    public void updateListView(List<HotAnswers> hotAnswersList) {
    	this.hotAnswersList = hotAnswersList;
    	notifyDataSetChanged();
    }
    public void addData(List<HotAnswers> hotAnswersLists){
		// The copy holds the old items while the backing list is cleared, so the result is the old
		// items followed by the new ones.
		List<HotAnswers> temps = new ArrayList<HotAnswers>();
		temps.addAll(hotAnswersList);
		temps.addAll(hotAnswersLists);
		
		hotAnswersList.clear();
		hotAnswersList.addAll(temps);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return hotAnswersList.size();
	}

	@Override
	public Object getItem(int position) {
		return hotAnswersList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HotAnswers hotanswers = hotAnswersList.get(position);
		ViewHolder viewHolder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.knowledge_base_list, null);
			viewHolder = new ViewHolder();
			viewHolder.titleName = (TextView) convertView.findViewById(R.id.title_name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.text_time);
			viewHolder.source = (TextView) convertView.findViewById(R.id.text_source);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The listener is set on every bind because a recycled row was last bound to another item;
		// the captured final item ties it to this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			//点击的是哪一项
			@Override
			public void onClick(View v) {
				String contentValue = AlgorithmUtil.getUTF8StringByBase64String(hotanswers.getContent());
				String title = hotanswers.getName();
				Intent intent = new Intent(context, ConvenientNewsInfo.class);
				Bundle bundle = new Bundle();
				bundle.putString("context", contentValue);
				bundle.putString("title", title);
				intent.putExtras(bundle);
				((Activity)context).startActivity(intent);
			}
		});
		
		
		if(hotanswers != null && viewHolder != null) {	
			viewHolder.titleName.setText(hotanswers.getName());
			viewHolder.time.setText(hotanswers.getTime());
			viewHolder.source.setText(hotanswers.getSource());
		}
		return convertView;
	}
	public void addHotAnswers(HotAnswers hotAnswers) {
		hotAnswersList.add(hotAnswers);
	}
	/**
	 * Unlike updateListView and addData, neither this method nor clearData notifies the view.
	 */
	public void removeAllHotAnswers() {
		for(int i = hotAnswersList.size() - 1; i >= 0; --i) {
			hotAnswersList.remove(i);
		}
	}
	public void clearData() {
		hotAnswersList.clear();
	}
	public class ViewHolder {
		TextView titleName;
		TextView time;
		TextView source;

	}
}
