/*
 * Acts as a hub for four kinds of order list. Each child of the my_orders_kinds layout opens the
 * matching list screen. On first creation it immediately opens the list chosen by the ORDER_TYPE
 * extra. UPPayActivity starts it with ORDER_TYPE 0 and payment details, which are forwarded to
 * that list.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.homemarking.adapter.HomemarkingOrderNoEvaluationListAdapter;
import com.sybevio.sshmt.homemarking.po.HomemarkingEvaluation;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newadded.view.activity.callcar.CallCarOrderActivity;
import com.sybevio.sshmt.newadded.view.activity.hospital.OrderActivity;
import com.sybevio.sshmt.newadded.view.activity.housemaking.HouseMakingOrderActivity;
import com.sybevio.sshmt.newadded.view.activity.ticketbooking.TicketOrderActivity;
import com.sybevio.sshmt.personalcenter.adapter.MyOrdersListViewAdapter;
import com.sybevio.sshmt.ui.activity.callcar.adapter.CallCarHistoryInfoAdapter;

/**
 * 我的订单
 */
public class MyOrdersActivity extends com.sybevio.sshmt.newadded.view.activity.BaseActivity implements IContentReportor,HomemarkingOrderNoEvaluationListAdapter.EvaluationSubmitOrderCallback{
	
	//我的机票订单   ListView
	private MyOrdersListViewAdapter myTicketOrdersListViewAdapter;

	private MyOrdersListViewAdapter myAppOrdersListViewAdapter;

	//我的家政订单ListViewAdapter
	private MyOrdersListViewAdapter myHouseOrdersListViewAdapter;

	/**************************
	 * 网约车预约
	 *
	 * **************************/
	private CallCarHistoryInfoAdapter callCarHistoryInfoAdapter;

	//各类订单的列表界面，下标即ORDER_TYPE：0车票、1预约挂号、2家政、3网约车
	private static final Class<?>[] ORDER_LISTS = {TicketOrderActivity.class, OrderActivity.class,
			HouseMakingOrderActivity.class, CallCarOrderActivity.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_orders);
		ViewGroup kinds = (ViewGroup) findViewById(R.id.my_orders_kinds);
		// Child i opens ORDER_LISTS[i], so the layout needs at least four children in that order.
		// A fresh Intent is made on each iteration, so each listener keeps its own target.
		for (int i = 0; i < ORDER_LISTS.length; i++) {
			final Intent list = new Intent(this, ORDER_LISTS[i]);
			kinds.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(list);
				}
			});
		}
		//先打开ORDER_TYPE那一类（带上调用者的提示），返回后其余各类点一下即可打开
		if (savedInstanceState == null) {
			// A missing ORDER_TYPE opens the ticket list, and every extra from the caller, such as
			// orderId or a payment result message, is copied on. A restored instance skips this
			// step, so recreating the screen does not reopen a list.
			startActivity(new Intent(this, ORDER_LISTS[getIntent().getIntExtra("ORDER_TYPE", 0)]).putExtras(getIntent()));
		}
	}

	@Override
	public void reportBackContent(ResponseContentTamplate rc) {
	}

	@Override
	public void onSubmitOrder(HomemarkingEvaluation hmEvaluation) {
	}

}
