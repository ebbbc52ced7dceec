/*
 * Backs a list view of evaluated home-service orders by keeping an in-memory list of
 * HomemarkingEvaluation records that getView binds to recycled row views. Callers fill the list
 * through addData (prepend or append), removeAndAdd (replace) or clearData, and each asks the view
 * to redraw when the contents change. Each row shows company, service field, request date, comment
 * and row ID, and turns the numeric satisfaction string into a star count and a label through two
 * lookups that share the same clamping and codes.
 */
package com.sybevio.sshmt.homemarking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.homemarking.po.HomemarkingEvaluation;

import java.util.ArrayList;
import java.util.List;

/**
 * 已评价订单列表适配器
 * 
 */
public class HomemarkingOrderEvaluationListAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and to show the toasts in addData.
	 */
	private Context context;
	/**
	 * Backing list, whose order is the on-screen row order.
	 */
	private List<HomemarkingEvaluation> homemarkingOrders;

	public HomemarkingOrderEvaluationListAdapter(Context context) {
		super();
		this.context = context;
		this.homemarkingOrders = new ArrayList<HomemarkingEvaluation>();
	}

	@Override
	public int getCount() {
		return homemarkingOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return homemarkingOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the ID, so IDs shift when addData prepends rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HaveEvaluationViewItemHolder holder = null;
		final HomemarkingEvaluation homemarkingOrder = homemarkingOrders
				.get(position);

		// A fresh row is inflated and its child views cached in a holder stored as the tag, and a
		// recycled row reuses that holder, so findViewById runs once per row view.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.homemarking_order_evaluationlist_item, null);
			
			holder = new HaveEvaluationViewItemHolder();
			holder.housekeepingCompany = (TextView) convertView.findViewById(R.id.housekeeping_company);
			holder.housekeepingCharge = (TextView) convertView.findViewById(R.id.housekeeping_charge);
			holder.housekeepingService = (TextView) convertView.findViewById(R.id.housekeeping_service);
			holder.orderDate = (TextView) convertView.findViewById(R.id.date);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			holder.evaluationContent = (TextView) convertView.findViewById(R.id.evaluation_content);
			holder.satisfaction  = (TextView) convertView.findViewById(R.id.satisfaction);
			holder.rowid  = (TextView) convertView.findViewById(R.id.rowid);
			convertView.setTag(holder);

		} else {

			holder = (HaveEvaluationViewItemHolder) convertView.getTag();

		}

		holder.housekeepingCompany.setText(homemarkingOrder.getComName());
		holder.housekeepingService.setText(homemarkingOrder.getComServiceField());
		holder.orderDate.setText("成交时间:" + homemarkingOrder.getRequestDate());
		
		holder.ratingBar.setRating(getSatisfactionRating(homemarkingOrder.getSatisfaction()));
		holder.satisfaction.setText(getSatisfactionText(homemarkingOrder.getSatisfaction()));
		// The empty text in the null case keeps a recycled row from showing the previous order's
		// comment.
		if (homemarkingOrder.getComment() != null) {
			holder.evaluationContent.setText("评价内容:" + homemarkingOrder.getComment());
		} else {
			holder.evaluationContent.setText("");
		}
		holder.rowid.setText("订单号:" + homemarkingOrder.getRowID());
		
		return convertView;
	}
	
	/*
	满意度文本、星级与请求值的对应关系如下：
	非常满意， 5星级， 10
	比较满意， 4星级， 20
	基本满意， 3星级， 25
	一般， 2星级， 30
	我要投诉， 1星级， 40
	 */
	private float getSatisfactionRating(String satisfaction) {
		// The string must parse as an integer, or Integer.valueOf throws NumberFormatException and
		// the row fails to render.
		int value = Integer.valueOf(satisfaction);
		int rating;
		
		// Out-of-range codes are clamped before lookup, so 55 becomes 40 and shows one star, while
		// -3 becomes 0 and shows none.
		if (value < 0) {
			value = 0;
		} else if (value > 40) {
			value = 40;
		}
		switch (value) {
		case 0:
			rating = 0;
			break;
		case 10:
			rating = 5;
			break;
		case 20: 
			rating = 4;
			break;
		case 25:
			rating = 3;
			break;
		case 30:
			rating = 2;
			break;
		case 40:
			rating = 1;
			break;

		// Any in-range code outside the table, such as 15, yields zero stars.
		default:
			rating = 0;
			break;
		}
		return rating;
	}
	
	private String getSatisfactionText(String satisfaction) {
		int value = Integer.valueOf(satisfaction);
		String respond;
		
		if (value < 0) {
			value = 0;
		} else if (value > 40) {
			value = 40;
		}
		switch (value) {
		case 0:
			respond = "未评价";
			break;
		case 10:
			respond = "非常满意";
			break;
		case 20: 
			respond = "比较满意";
			break;
		case 25:
			respond = "基本满意";
			break;
		case 30:
			respond = "一般";
			break;
		case 40:
			respond = "我要投诉";
			break;

		// An unlisted in-range code such as 15 still reads as evaluated, unlike 0, which reads as
		// not evaluated.
		default:
			respond = "已评价";
			break;
		}
		return respond;
	}

	public void addData(List<HomemarkingEvaluation> listDatas,boolean isHead) {		
		// Only head insertion reports how many rows arrived, and appending stays silent.
		if (isHead) {
			//插入到列表头部
			if (listDatas.size() > 0) {				
				this.homemarkingOrders.addAll(0, listDatas);
				Toast.makeText(context, "有" + listDatas.size() + "条更新", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "没有新更新", Toast.LENGTH_LONG).show();
			}
		} else {
			this.homemarkingOrders.addAll(listDatas);
		}
		// An empty batch leaves the list unchanged, so the redraw is skipped.
		if (listDatas.size() > 0)
			notifyDataSetChanged();
	}

	public void removeAndAdd(List<HomemarkingEvaluation> listDatas) {

		// Clearing in place keeps the same list instance, and a new one is created only if the
		// field is null.
		if (this.homemarkingOrders != null)
			this.homemarkingOrders.clear();
		else
			this.homemarkingOrders = new ArrayList<HomemarkingEvaluation>();
		this.homemarkingOrders.addAll(listDatas);
		notifyDataSetChanged();
	}

	public void clearData() {
		this.homemarkingOrders.clear();
		notifyDataSetChanged();
	}

	
	/**
	 * Caches one row's child views so getView can rebind them without searching the layout again.
	 */
	class HaveEvaluationViewItemHolder {

		private TextView housekeepingCompany;
		private TextView housekeepingCharge;
		private TextView housekeepingService;
		private TextView orderDate;
		private RatingBar ratingBar;
		private TextView evaluationContent;
		private TextView satisfaction;
		private TextView rowid;

	}

}
