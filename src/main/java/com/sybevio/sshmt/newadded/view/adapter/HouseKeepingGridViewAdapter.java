/*
 * Fills a grid of housekeeping categories whose cells open an order screen behind a login check. A
 * cell with select text shows that text and an icon looked up by its select code. Clicking it asks
 * UniformLoginManager for a login, and HouseKeepingOrderActivity starts with the Category only
 * from the isLogined callback. Cells reuse a tagged holder, and each bind sets or clears the text,
 * icon and listener.
 */
package com.sybevio.sshmt.newadded.view.adapter;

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
import com.sybevio.sshmt.newadded.domain.UniformLoginManager;
import com.sybevio.sshmt.newadded.view.activity.housemaking.HouseKeepingOrderActivity;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.sybevio.sshmt.ui.activity.homemarking.po.Category;

import java.util.List;

public class HouseKeepingGridViewAdapter extends BaseAdapter {

	private List<Category> hmCategoryList;
	
	Activity activity;

	
	
	public HouseKeepingGridViewAdapter(Activity activity,List<Category> hmCategoryList) {
		this.activity=activity;
		this.hmCategoryList=hmCategoryList;
	}

	@Override
	public int getCount() {
		return hmCategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return hmCategoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final Category category=hmCategoryList.get(position);
		
		ViewHolder viewHolder;
	    if (view==null) {
	    	viewHolder=new ViewHolder();
	    	view=LayoutInflater.from(activity).inflate(R.layout.item_smallsort_index_gridview, null);
	    	viewHolder.imageView=(ImageView) view.findViewById(R.id.image_small_index);
	    	viewHolder.textView=(TextView) view.findViewById(R.id.text_small_title_index);
		    view.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) view.getTag();
		}
	    
	    // Categories with empty select text are shown blank, with no icon or click listener.
	    if (!"".equals(category.getSelectText().toString())) {
			viewHolder.textView.setText(category.getSelectText().toString());
			// getResIdById maps the category's select code to the drawable resource shown in the
			// cell.
			viewHolder.imageView.setImageResource(DataProvider.getResIdById(category.getSelectCode()));
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a login, notLoginingTip shows a toast and isNotLogined does nothing,
					// so the order screen opens only when isLogined is called.
					UniformLoginManager.requestLogin(new UniformLoginManager.LoginedCallBack() {
						
						@Override
						public void notLoginingTip() {
							BaiduMapApplication.getInstance().showToastMessage("需要登录才能继续操作哦！");
						}
						
						@Override
						public void isNotLogined() {
							
						}
						
						@Override
						public void isLogined() {
							Intent intent=new Intent(activity, HouseKeepingOrderActivity.class);
							Bundle bundle = new Bundle();
					        // The Category travels to the order screen as a Serializable under the
					        // key category.
					        bundle.putSerializable("category", category);
					        intent.putExtras(bundle);
					        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					        activity.startActivity(intent);
						}
					}, activity);
		
			      
				}
			});
		} else {
			// A recycled cell may still hold the text, icon and listener of another category, so
			// all three are cleared.
			viewHolder.textView.setText("");
			viewHolder.imageView.setImageDrawable(null);
			view.setOnClickListener(null);
		}
	   
	    
		return view;
	}
	
	
	 /**
	  * Holds a cell's icon and title views in the view tag, so reused cells skip the lookups.
	  */
	 static final class ViewHolder{
    	
         ImageView imageView;
         
         TextView textView;
	}

}
