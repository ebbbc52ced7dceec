package com.sybevio.sshmt.ui.activity;

import com.sybevio.sshmt.homemarking.adapter.HomemarkingOrderNoEvaluationListAdapter;
import com.sybevio.sshmt.homemarking.po.HomemarkingEvaluation;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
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

	/**
	 * Required by IContentReportor. The body is empty, so any reported response is discarded.
	 */
	@Override
	public void reportBackContent(ResponseContentTamplate rc) {
	}

	/**
	 * Evaluation callback from the housekeeping adapter. The body is empty, so a submitted
	 * evaluation changes nothing here.
	 */
	@Override
	public void onSubmitOrder(HomemarkingEvaluation hmEvaluation) {
	}

}
