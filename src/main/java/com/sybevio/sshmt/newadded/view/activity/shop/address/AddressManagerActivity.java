/*
 * Shows the user's delivery addresses in a vertical list and hands one back to the caller.
 * onCreate builds the navigation bar, attaches a ShopAddressManagerAdapter seeded with the
 * caller's selected id, and starts an AddressRefreshController load. Its callbacks move to the UI
 * thread to fill the adapter or report an error. Pressing back returns the selected address, or
 * else the default one, as the "data" extra, and coming back from the edit screen reloads the
 * list.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.controllers.AddressRefreshController;
import com.sybevio.sshmt.newadded.controllers.Controller;
import com.sybevio.sshmt.newadded.model.order.AddressListItem;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.adapter.ShopAddressManagerAdapter;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;

import java.util.List;

public class AddressManagerActivity extends BaseActivity
{
	@Bind(R.id.navi_container)
	FrameLayout		navi_container;
	NaviBarBuilder navigationBarView;
	@Bind(R.id.recycleview_address)
	RecyclerView	recyclerView;
	private ShopAddressManagerAdapter shopAddressManagerAdapter;
	private AddressRefreshController  addressRefreshController;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// Defaults to -1 when the caller passed no id.
		int currentSelectedId = getIntent().getIntExtra("currentSelectedId",-1);
		setContentView(R.layout.layout_address_manager);
		ButterKnife.bind(this);

		addressRefreshController = new AddressRefreshController();

		navigationBarView = new NaviBarBuilder(getApplicationContext());
		navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView()
				.buildTitleText("收货地址");
		navi_container.addView(navigationBarView.build());
		// The adapter is only assigned further down, but this listener reads it on a tap, which
		// comes after onCreate has finished.
		navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Prefers the selected address and falls back to the default; if neither exists no
				// result is set, so the caller gets the activity's default result.
				if (shopAddressManagerAdapter.getSelectedAddress() != null)
				{
					Intent intent = new Intent();
					intent.putExtra("data" , shopAddressManagerAdapter.getSelectedAddress());
					setResult(RESULT_OK, intent);
				}
				else if (shopAddressManagerAdapter.getDefaultAddress() != null)
				{
					Intent intent = new Intent();
					intent.putExtra("data" , shopAddressManagerAdapter.getDefaultAddress());
					setResult(RESULT_OK, intent);
				}

				AddressManagerActivity.this.finish();
			}
		});

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);

		shopAddressManagerAdapter = new ShopAddressManagerAdapter(this);
		shopAddressManagerAdapter.setCurrentSelectedId(currentSelectedId);
		recyclerView.setAdapter(shopAddressManagerAdapter);
		// Every result path below dismisses this progress bar.
		navigationBarView.showProgressBar();
		addressRefreshController.addListeners(new Controller.Listener<AddressListItem>()
		{
			@Override
			public void onSucess(int requestCode, AddressListItem result)
			{

			}

			@Override
			public void onSucess(final AddressListItem result)
			{
				// Callbacks post to the UI thread because they touch views and the adapter.
				AddressManagerActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						List<AddressListItem.BodyEntity.DataEntity.AddressEntity> lists = result
								.getBody().getData().getAddress();
						// An empty list only shows a hint toast and leaves the adapter unchanged.
						if (lists.size() == 0)
						{
							BaiduMapApplication.getInstance().showToastMessage("没有地址，快去新建吧~");
							navigationBarView.dismissProgressBar();
						}
						else
						{
							shopAddressManagerAdapter.addAddressEntities(lists);
							navigationBarView.dismissProgressBar();
						}
					}
				});
			}

			@Override
			public void onFailed(final String message)
			{
				AddressManagerActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						navigationBarView.dismissProgressBar();
						BaiduMapApplication.getInstance().showToastMessage(message);
					}
				});
			}

			@Override
			public void onFinally()
			{

			}
		});

		addressRefreshController.execute(0);

	}


	/**
	 * The value 101 is sent both as the "code" extra and as the request code; onActivityResult
	 * checks neither.
	 */
	@OnClick(R.id.btn_addnewAddress)
	public void clickAddAddress()
	{
		Intent intent = new Intent(this, AddressEditActivity.class);
		intent.putExtra("code", 101);
		startActivityForResult(intent, 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on every return, whatever the request or result code, including a cancelled
		// edit.
		addressRefreshController.execute(0);
	}
}
