/*
 * Lists service stations for the user to pick from. onCreate builds the navigation bar, then
 * registers a listener on ServiceStationAddressController and runs it. The listener shows and
 * hides the bar's progress indicator around each request and, on success, builds a fresh adapter
 * from the returned data. A failed request shows a dialog whose button closes the screen, while a
 * data error shows a dialog that leaves it open.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.address;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.controllers.ProcessControllerPlus;
import com.sybevio.sshmt.newadded.controllers.ServiceStationAddressController;
import com.sybevio.sshmt.newadded.model.order.ServiceStationItem;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.adapter.ServiceStationAddressManagerAdapter;
import com.sybevio.sshmt.newadded.view.viewcomponent.RecyclerViewPlus;
import com.sybevio.sshmt.ui.activity.BaseActivity;

/**
 * Extends the BaseActivity from the ui.activity package, not the newadded one the other screens
 * here use.
 */
public class ServiceStationAddressListActivity extends BaseActivity
{

	NaviBarBuilder navigationBarView;
	@Bind(R.id.recyclerview_station_list)
	RecyclerViewPlus recyclerview_station_list;
	@Bind(R.id.navi_container)
	FrameLayout							   navi_container;
	private ServiceStationAddressController controller;
	private ServiceStationAddressManagerAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_service_station_address_list);
		ButterKnife.bind(this);
		navigationBarView = new NaviBarBuilder(getApplicationContext());
		navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView()
				.buildTitleText("服务站选择");
		navi_container.addView(navigationBarView.build());
		navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ServiceStationAddressListActivity.this.finish();
			}
		});

		// The controller takes this activity as its context; the listener below reaches it again
		// through onReLoad.
		controller = new ServiceStationAddressController(this);
		// vertical list
		recyclerview_station_list.setOrientation(1);

		controller.addListeners(new ProcessControllerPlus
				.ProcessListener<ServiceStationItem.BodyEntity>()
		{
			@Override
			public void onSucess(int requestCode, ServiceStationItem.BodyEntity result)
			{

			}

			@Override
			public void onSucess(ServiceStationItem.BodyEntity result)
			{
				// Each success replaces the adapter instead of adding to the old one, so a reload
				// shows only the latest data.
				adapter = new ServiceStationAddressManagerAdapter(ServiceStationAddressListActivity.this , result.getData());
				recyclerview_station_list.setAdapter(adapter);
			}

			@Override
			public void onFailed(String message)
			{

				ViewUtils.showDialogMessage(ServiceStationAddressListActivity.this, message,new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						ServiceStationAddressListActivity.this.finish();
					}
				});
			}

			@Override
			public void onFinally()
			{
				navigationBarView.dismissProgressBar();
			}

			@Override
			public void onProgress()
			{
				navigationBarView.showProgressBar();
			}

			// Repeats the request with the same arguments as the first load.
			@Override
			public void onReLoad()
			{
				controller.execute(0 , null);
			}

			@Override
			public void onDataLoadError(String message)
			{
				ViewUtils.showDialogMessage(ServiceStationAddressListActivity.this , message);
			}
		});

		// Runs only after the listener is in place, since the callbacks are the only way results
		// reach this screen.
		controller.execute(0 , null);

	}
}
