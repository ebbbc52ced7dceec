package com.sybevio.sshmt.homemarking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.homemarking.po.HomemarkingEvaluation;

import java.util.ArrayList;
import java.util.List;

/**
 * 未评价订单列表适配器
 * 
 */
public class HomemarkingOrderNoEvaluationListAdapter extends BaseAdapter {

	private Context context;//在构造方法当中，初始化
	private List<HomemarkingEvaluation> homemarkingOrders;	//Adapter依赖的数据源
	
	private int currentPosition = -1;
	
	//提交评价回调接口实例对象
    private EvaluationSubmitOrderCallback mEvaluationSubmitOrderCallback;

    /**
     * Receives the evaluation built when "提交" is pressed. The adapter only builds the object;
     * sending it on is up to the host.
     */
    public interface EvaluationSubmitOrderCallback {
    	public void onSubmitOrder(HomemarkingEvaluation hmOrder);
    }
    
	/**
	 * The Context must implement EvaluationSubmitOrderCallback, otherwise the cast throws
	 * ClassCastException at construction.
	 */
	public HomemarkingOrderNoEvaluationListAdapter(Context context) {
		super();
		this.context = context;
		this.homemarkingOrders = new ArrayList<HomemarkingEvaluation>();
		
		//宿主Context须实现提交评价回调接口
		mEvaluationSubmitOrderCallback=(HomemarkingOrderNoEvaluationListAdapter.EvaluationSubmitOrderCallback)context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		NoEvaluationViewItemHolder holder = null;
		final HomemarkingEvaluation homemarkingOrder = homemarkingOrders.get(position);

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.homemarking_order_no_evaluationlist_item, null);
			
			holder = new NoEvaluationViewItemHolder();			
			holder.housekeepingCompany = (TextView) convertView.findViewById(R.id.housekeeping_company);
			holder.housekeepingCharge = (TextView) convertView.findViewById(R.id.housekeeping_charge);
			holder.housekeepingService = (TextView) convertView.findViewById(R.id.housekeeping_service);
			holder.orderDate = (TextView) convertView.findViewById(R.id.date);			
			holder.evaluationButton = (Button) convertView.findViewById(R.id.evaluation);
			holder.opinion = (EditText) convertView.findViewById(R.id.evaluation_content);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1); 
			holder.satisfaction  = (TextView) convertView.findViewById(R.id.satisfaction);
			holder.submitOpinion = (Button) convertView.findViewById(R.id.submit_opinion);
			holder.evaluationLinearLayout  = (LinearLayout) convertView.findViewById(R.id.evaluation_linearLayout);
			holder.rowid = (TextView) convertView.findViewById(R.id.rowid);
			convertView.setTag(holder);

		} else {

			holder = (NoEvaluationViewItemHolder) convertView.getTag();
		}
		
		// A row now showing another order starts with an empty rating, comment and label.
		if (holder.boundOrder != homemarkingOrder) {
			holder.boundOrder = homemarkingOrder;
			holder.ratingBar.setRating(0f);
			holder.opinion.setText("");
			holder.satisfaction.setVisibility(View.GONE);
		}
		
		//关于这一个项Layout是否显示的判断，通过对象中的属性visable进行判断
		currentPosition = position;
		// The expanded state is stored on the item, not on the view. Both branches must set
		// visibility because a recycled row may carry the other state. An expanded row's input
		// requests focus every time it is bound.
		if (homemarkingOrder.isVisable()) {
				
			holder.evaluationLinearLayout.setVisibility(View.VISIBLE);
			holder.opinion.setClickable(true);
			holder.opinion.setFocusable(true);
			//然后让它获取焦点
			holder.opinion.setFocusableInTouchMode(true);
			holder.opinion.requestFocus();
				
		}else {
			holder.evaluationLinearLayout.setVisibility(View.GONE);
		}
		
		//holder会被重新赋值，不能直接在内部类中使用
		final NoEvaluationViewItemHolder holder2 = holder;
		//在item中给“提交”按钮加监听
		View.OnClickListener mSubmitOrderOnClickListener = new View.OnClickListener() {
			
			// Listeners are replaced on every bind so that a recycled row acts on the item it now
			// shows. Zero stars is rejected with a toast. Otherwise a new object with only the row
			// ID, satisfaction code and comment is passed up; for example, 4 stars sends "20".
			@Override
			public void onClick(View arg0) {
				
				//如果评价星级为0，那么直接提示报错
				if(holder2.ratingBar.getRating() <= 0)
				{
					Toast.makeText(context, "评价星级不能为空!", Toast.LENGTH_SHORT).show();
				}else{
					
					//构造要提交的评价对象
					HomemarkingEvaluation hmOrder=new HomemarkingEvaluation();
					hmOrder.setRowID(homemarkingOrder.getRowID());
					hmOrder.setSatisfaction(getSatisfaction(holder2.ratingBar.getRating()));
					hmOrder.setComment(holder2.opinion.getText().toString());
					
					//调用接口内的方法，继续往上传值
					mEvaluationSubmitOrderCallback.onSubmitOrder(hmOrder);
				}
			}
		};
		//监听“提交”按钮
		holder.submitOpinion.setOnClickListener(mSubmitOrderOnClickListener);
		
		//监听评分条是否更新星级，要更新“满意度”的文本了
		RatingBar.OnRatingBarChangeListener mRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The rating is truncated before lookup, so 3.5 stars reads as 3, "基本满意".
				if(rating >= 0){					
					holder2.satisfaction.setVisibility(View.VISIBLE);
					holder2.satisfaction.setText(getSatisfactionText(Float.valueOf(rating).intValue()));		
				}else{
					holder2.satisfaction.setVisibility(View.GONE);
				}				
			}
		};
		//监听评分条
		holder.ratingBar.setOnRatingBarChangeListener(mRatingBarChangeListener);
		
		//点击“评价”按钮展开或收起评价区域
		holder.evaluationButton.setOnClickListener(new MyOnClickListener(position,homemarkingOrder));
		
		holder.housekeepingCompany.setText(homemarkingOrder.getComName());
		holder.housekeepingService.setText(homemarkingOrder.getComServiceField());
		holder.orderDate.setText("成交时间: " + homemarkingOrder.getRequestDate());
		holder.rowid.setText("订单号:" + homemarkingOrder.getRowID());
		
		return convertView;
	}
	
	
	
	//根据评分条判断用户满意度
	private String getSatisfaction(float value) {
		// This is the reverse of the code table the evaluated list decodes: 5 stars gives "10" and
		// 1 star gives "40". Fractions are dropped, so 4.5 gives "20". Anything outside 1..5 gives
		// "0".
		int intValue = Float.valueOf(value).intValue();
		String sat;
		switch (intValue) {
		case 0:
			sat = "0";
			break;
		case 5:
			sat = "10";
			break;
		case 4: 
			sat = "20";
			break;
		case 3:
			sat = "25";
			break;
		case 2:
			sat = "30";
			break;
		case 1:
			sat = "40";
			break;

		default:
			sat = "0";
			break;
		}
		return sat;
	}
	
	//用户满意度文本判断
	private String getSatisfactionText(int value) {
		String sat;
		
		// Both 0 and any value outside 1..5 read "未评价".
		switch (value) {
		case 0:
			sat = "未评价";
			break;
		case 5:
			sat = "非常满意";
			break;
		case 4: 
			sat = "比较满意";
			break;
		case 3:
			sat = "基本满意";
			break;
		case 2:
			sat = "一般";
			break;
		case 1:
			sat = "我要投诉";
			break;

		default:
			sat = "未评价";
			break;
		}
		return sat;
	}

	/**
	 * With isHead the items are prepended and the count is shown in a toast; an empty list still
	 * shows the "no updates" toast. Appending shows no toast. The list is refreshed only when
	 * something was added.
	 */
	public void addData(List<HomemarkingEvaluation> listDatas,boolean isHead) {		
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
		if (listDatas.size() > 0)
			notifyDataSetChanged();
	}

	/**
	 * Replaces the whole content and always refreshes, even for an empty list.
	 */
	public void removeAndAdd(List<HomemarkingEvaluation> listDatas) {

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
	 * Captures the position and item at bind time. A click toggles that item and collapses every
	 * other one, so at most one row is expanded after the refresh.
	 */
	class MyOnClickListener implements View.OnClickListener{
		private int position;
		private HomemarkingEvaluation hmEvaluation;		//current item对象

		public MyOnClickListener(int position, HomemarkingEvaluation hmEvaluation) {

			this.position = position;
			this.hmEvaluation = hmEvaluation;
		}
		@Override
		public void onClick(View arg0) {
			//遍历全局List对象：切换被点击项的展开状态，其余项全部收起
			for(int i = 0;i < homemarkingOrders.size(); i++){
				
				if(position == i)	//如果当前点击动作触发的item项，我们就改变他的visable属性值
				{
					//当前项已展开，则收起
					if(hmEvaluation.isVisable()){					
						homemarkingOrders.get(position).setVisable(false);
					}
					
					//当前项未展开，则展开
					else{
						homemarkingOrders.get(position).setVisable(true);					
					}
				}
				//之前展开的项目，要收起
				else
				{
					homemarkingOrders.get(i).setVisable(false);
					
				}
				
			}
			
			//刷新列表
			notifyDataSetChanged();
			
		}
		
	}
	class NoEvaluationViewItemHolder {

		private TextView housekeepingCompany;
		private TextView housekeepingCharge;
		private TextView housekeepingService;
		private TextView orderDate;
		private Button evaluationButton;
		private EditText opinion;
		private RatingBar ratingBar;
		private TextView satisfaction;
		private Button submitOpinion;
		private LinearLayout evaluationLinearLayout;
		private TextView rowid;
		private HomemarkingEvaluation boundOrder;
	}

}
