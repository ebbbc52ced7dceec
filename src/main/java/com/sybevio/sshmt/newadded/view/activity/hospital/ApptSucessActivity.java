/*
 * Shows the appointment-success screen with a navigation bar whose left back image closes it.
 * onCreate inflates the layout, binds the container, builds the bar into it and wires the back
 * click to finish.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;

public class ApptSucessActivity extends BaseActivity {
	NaviBarBuilder navigationBarView;
	@Bind(R.id.navi_container)
	FrameLayout navi_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_appt_sucess);
		// Must follow setContentView, because binding looks the container up in the inflated
		// layout; until then navi_container is null.
		ButterKnife.bind(this);
		navigationBarView = new NaviBarBuilder(getApplicationContext());
	
		navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
		.buildCenterView().buildTitleText("预约成功");
		
		navi_container.addView(navigationBarView.build());
		
		navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	
}
