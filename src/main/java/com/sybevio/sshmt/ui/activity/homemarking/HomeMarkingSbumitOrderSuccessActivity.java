/*
 * Shows the confirmation screen after a home-service order is submitted. onCreate inflates the
 * layout, binds the views and builds a navigation bar whose left view closes the screen. It then
 * fills two text views from the launching intent's extras. The view-order button opens the order
 * activity on top of this one.
 */
package com.sybevio.sshmt.ui.activity.homemarking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.activity.housemaking.HouseMakingOrderActivity;

public class HomeMarkingSbumitOrderSuccessActivity extends BaseActivity {

	@Bind(R.id.navi_container) FrameLayout navi_container;
	NaviBarBuilder navigationBarView;

	private String serviceCategory, rowId;

	@Bind(R.id.text_orderNum) TextView text_orderNum;
	@Bind(R.id.text_order_psd) TextView text_order_psd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homemarking_order_success);
		// Must follow setContentView, since binding looks up the views in the inflated layout, and
		// the bound fields are used just below.
		ButterKnife.bind(this);

		navigationBarView = new NaviBarBuilder(getApplicationContext());
		navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText("订单提交成功");
		navi_container.addView(navigationBarView.build());

		navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView(){
		// getExtras returns null when the launching intent carried no extras, so callers must put
		// both keys. A missing single key just yields empty text.
		Bundle bundle = getIntent().getExtras();
		serviceCategory = bundle.getString("serviceCategory");
		rowId = bundle.getString("rowId");
		// The category string goes to the order-number view and the row id to the second view,
		// matching the keys as they are read.
		text_orderNum.setText(serviceCategory);
		text_order_psd.setText(rowId);
	}

	@OnClick(R.id.btn_vieworder_appt)
	public void clickOrder(){
		startActivity(new Intent(HomeMarkingSbumitOrderSuccessActivity.this, HouseMakingOrderActivity.class));
	}
}
