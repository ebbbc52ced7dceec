/*
 * Shows an unpaid order and lets the user cancel it or go on to pay. onCreate sets up the
 * navigation bar, whose left item closes the screen and whose right item sends a cancel request,
 * plus a vertical product list. Two controllers then do the work: OrderDetailNotPayedController
 * loads the order and fills the list and text views, and OrderDetailNotPayedCancelController
 * cancels it. Both listeners hop to the UI thread and share the bar's progress indicator, and the
 * loaded order is kept for the repay button.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.controllers.OrderDetailNotPayedCancelController;
import com.sybevio.sshmt.newadded.controllers.OrderDetailNotPayedController;
import com.sybevio.sshmt.newadded.controllers.ProcessController;
import com.sybevio.sshmt.newadded.model.SimpleItem;
import com.sybevio.sshmt.newadded.model.order.OrderDetailNotPayedItem;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.adapter.OrderDetailGoodListAdapter;

public class OrderDetailNotPayedActivity extends BaseActivity
{
	@Bind(R.id.navi_container)
	FrameLayout						  navi_container;
	@Bind(R.id.text_order_id)
	TextView						  textOrderId;
	@Bind(R.id.text_pay_type)
	TextView						  textPayType;
	@Bind(R.id.text_state)
	TextView						  textState;
	@Bind(R.id.text_name)
	TextView						  textName;
	@Bind(R.id.text_phone)
	TextView						  textPhone;
	@Bind(R.id.text_address)
	TextView						  textAddress;

	@Bind(R.id.recycleview_good_list)
	RecyclerView					  recycleviewGoodList;
	@Bind(R.id.btn_repay)
	Button							  btnRepay;
	NaviBarBuilder					  navigationBarView;
	private OrderDetailGoodListAdapter adapter;
	private OrderDetailNotPayedController controller;
	private OrderDetailNotPayedCancelController cancelController;
	private OrderDetailNotPayedItem orderDetailNotPayedItem;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order_detail_not_payed);
		ButterKnife.bind(this);
		navigationBarView = new NaviBarBuilder(getApplicationContext());
		navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView()
				.buildTitleText("订单详情").buildRightView().buildSideText("取消订单");
		navi_container.addView(navigationBarView.build());
		navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				OrderDetailNotPayedActivity.this.finish();
			}
		});
		// cancelController is assigned a few lines below, still before any tap can reach this
		// listener; cancelling does not wait for the order to load.
		navigationBarView.getRightView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				cancelController.execute(0);
			}
		});

		adapter = new OrderDetailGoodListAdapter(this);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recycleviewGoodList.setLayoutManager(linearLayoutManager);
		recycleviewGoodList.setAdapter(adapter);

		// Both controllers exist before their listeners are attached, and the only execute in
		// onCreate comes at its end.
		controller = new OrderDetailNotPayedController();
		cancelController = new OrderDetailNotPayedCancelController();
		controller.addListeners(new ProcessController.ProcessListener<OrderDetailNotPayedItem>()
		{
			@Override
			public void onSucess(int requestCode, OrderDetailNotPayedItem result)
			{

			}

			@Override
			public void onSucess(final OrderDetailNotPayedItem result)
			{
				OrderDetailNotPayedActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Kept for clickRepay. It stays null until the first successful load, so
						// an earlier repay tap does nothing.
						orderDetailNotPayedItem = result;

						// Products go to the adapter first, then the address part of the same
						// response fills the contact views.
						adapter.addAddressEntities(
								result.getBody().getData().getProducts());
						OrderDetailNotPayedItem.BodyEntity.DataEntity.AddressEntity address = result
								.getBody().getData().getAddress();

						// These two views get fixed strings, not values from the response.
						textOrderId.setText("订单未支付");
						textPayType.setText("在线支付");
						// Name, phone and station of the delivery address feed the three contact
						// views.
						textName.setText(address.getFirstname());
						textPhone.setText(address.getPhone());
						textAddress.setText(address.getStation());
					}
				});

			}

			@Override
			public void onFailed(final String message)
			{
				OrderDetailNotPayedActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// A failed load leaves nothing to show, so the dialog's button closes the
						// screen.
						ViewUtils.showDialogMessage(OrderDetailNotPayedActivity.this, message, new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								OrderDetailNotPayedActivity.this.finish();
							}
						});
					}
				});
			}

			@Override
			public void onFinally()
			{
				OrderDetailNotPayedActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						navigationBarView.dismissProgressBar();
					}
				});
			}

			@Override
			public void onProgress()
			{
				OrderDetailNotPayedActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						navigationBarView.showProgressBar();
					}
				});
			}
		});

		cancelController.addListeners(new ProcessController.ProcessListener<SimpleItem>()
		{
			@Override
			public void onSucess(int requestCode, SimpleItem result)
			{

			}

			@Override
			public void onSucess(final SimpleItem result)
			{
				OrderDetailNotPayedActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// 1000 is the body code this screen treats as a successful cancel; any
						// other code is reported through onFailed with the server's message.
						if (result.getBody().getCode() == 1000)
						{
							ViewUtils.showDialogMessage(OrderDetailNotPayedActivity.this, "订单已经成功取消", new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// RESULT_OK tells the caller the order was cancelled, and it
									// is set only once the user taps the dialog.
									OrderDetailNotPayedActivity.this.setResult(RESULT_OK);
									OrderDetailNotPayedActivity.this.finish();
								}
							});
						}
						else
						{
							final String message = result.getBody().getMessage();
							// Calls this listener's own onFailed, which posts a second runnable to
							// show the message dialog.
							onFailed(message);
						}
					}
				});

			}

			@Override
			public void onFailed(final String message)
			{
				OrderDetailNotPayedActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Unlike a failed load, a failed cancel keeps the screen open.
						ViewUtils.showDialogMessage(OrderDetailNotPayedActivity.this , message);
					}
				});

			}

			@Override
			public void onFinally()
			{
				// Both controllers drive the same progress bar, so whichever finishes first hides
				// it even if the other is still running.
				OrderDetailNotPayedActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						navigationBarView.dismissProgressBar();
					}
				});
			}

			@Override
			public void onProgress()
			{
				OrderDetailNotPayedActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						navigationBarView.showProgressBar();
					}
				});
			}
		});

		// Starts the order load with the same request argument, 0, that the cancel button passes
		// to its controller.
		controller.execute(0);

	}

	@OnClick(R.id.btn_repay)
	public void clickRepay()
	{
		if (orderDetailNotPayedItem == null)
		{
			return;
		}
		// The whole loaded order goes to OrderPayAgainActivity as the "data" extra; this screen
		// does not wait for a result.
		Intent intent = new Intent(this, OrderPayAgainActivity.class);
		intent.putExtra("data", orderDetailNotPayedItem);
		startActivity(intent);
	}
}
