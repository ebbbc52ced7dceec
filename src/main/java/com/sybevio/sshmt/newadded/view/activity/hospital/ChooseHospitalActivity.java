/*
 * Loads the hospital list and shows it either as a normal hospital picker or as a
 * phone-appointment list, chosen by a boolean intent extra. The extra sets both the bar title and
 * isDiaPhone, which is handed to the list adapter before the adapter is attached. This screen
 * registers no item click listener of its own.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.adapter.HospitalListAdapter;
import com.sybevio.sshmt.appointment.po.Hospital;
import com.sybevio.sshmt.newadded.domain.request.HospitalRequest;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;

import java.util.List;

public class ChooseHospitalActivity extends BaseActivity {
	@Bind(R.id.listview_hospital_appt)
	ListView listview_hospital_appt;
	@Bind(R.id.navi_container)
	FrameLayout navi_container;
	HospitalRequest request;
	NaviBarBuilder navigationBarView;
	/**
	 * Copied from the "hospitalphone" extra in onCreate and read later in the success callback, so
	 * it is set before the request is made.
	 */
	private boolean isDiaPhone = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choose_hospital);
		ButterKnife.bind(this);
		navigationBarView = new NaviBarBuilder(getApplicationContext());
		String title = "";
		// A missing extra counts as false, so a plain start opens the hospital picker.
		if(getIntent().getBooleanExtra("hospitalphone", false)==false){
			title = "选择医院";
			 isDiaPhone = false;
		}else{
			title = "电话预约";
			 isDiaPhone = true;
		}
		navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
		.buildCenterView().buildTitleText(title);

		navi_container.addView(navigationBarView.build());

		
		navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		navigationBarView.showProgressBar();
		
		 request = new HospitalRequest(getApplicationContext());
		 request.makeHospitalListRequest(new HospitalRequest.HospitalListCallBack() {
			
			@Override
			public void onSucess(List<Hospital> hospitals) {
				HospitalListAdapter hospitalListAdapter = new HospitalListAdapter(ChooseHospitalActivity.this, hospitals);
				hospitalListAdapter.setIsDiaPhone(isDiaPhone);
				listview_hospital_appt.setAdapter(hospitalListAdapter);
				navigationBarView.dismissProgressBar();
			}
			
			@Override
			public void onFailed(String message) {
				// On failure the list stays empty and the title shows the error message instead.
				navigationBarView.changeTitleContent(message);
				navigationBarView.dismissProgressBar();
				
			}
		});
		 
		 
		
	}

	
}
