/*
 * Lets the user pick a department of one hospital and returns the choice to the caller as an
 * activity result. onCreate reads the hospital name and id from the intent and shows the name. It
 * then asks HospitalRequest for the department list while the bar's progress indicator runs. A
 * click on a top-level department fills the second list with its sub-departments and stores its
 * name in parentName. A click on a sub-department returns its id and name with that parent name
 * and closes the screen.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.adapter.DeptListAdapter;
import com.sybevio.sshmt.appointment.po.Department;
import com.sybevio.sshmt.newadded.domain.request.HospitalRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.utils.Contants;

import java.util.List;

public class ChooseDepatActivity extends BaseActivity {
	@Bind(R.id.dept_lsit)
	ListView dept_lsit;
	@Bind(R.id.sub_dept_lsit)
	ListView sub_dept_lsit;
	@Bind(R.id.text_hospital_appt)
	TextView text_hospital_appt;
	@Bind(R.id.navi_container)
	FrameLayout navi_container;
	NaviBarBuilder navigationBarView;
	HospitalRequest request;
	DeptListAdapter deptsAdapter;
	DeptListAdapter subDeptsAdapter;
	String hospitalName;
	String hospitalId;
	/**
	 * Set by a click in the first list. That click is also the only place the second list gets an
	 * adapter, so the field is filled before any sub-department can be picked.
	 */
	private String parentName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choose_depat);
		ButterKnife.bind(this);
		// Intent extras are keyed by the constant's name(), so the starting screen must put them
		// under the same constants.
		hospitalName = getIntent().getStringExtra(
				Contants.APPT.hospitalName.name());
		hospitalId = getIntent().getStringExtra(Contants.APPT.hospitalId.name());
		text_hospital_appt.setText(hospitalName);
		navigationBarView = new NaviBarBuilder(getApplicationContext());
		navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
				.buildCenterView().buildTitleText("选择科室");
		navi_container.addView(navigationBarView.build());
		navigationBarView.getLeftView().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Stays visible while the department request runs; the success and failure callbacks
		// dismiss it.
		navigationBarView.showProgressBar();
		request = new HospitalRequest(getApplicationContext());
		request.makeDepartListRequest(hospitalId, new HospitalRequest.DepartListCallBack() {
			
			@Override
			public void onSucess(List<Department> departs) {
				deptsAdapter = new DeptListAdapter(ChooseDepatActivity.this, departs);
				dept_lsit.setAdapter(deptsAdapter);
				navigationBarView.dismissProgressBar();
				
			}
			
			@Override
			public void onFailed(String message) {
				// The failure message replaces the bar's title, and the department list stays
				// empty.
				navigationBarView.changeTitleContent(message);
				navigationBarView.dismissProgressBar();
			}

			@Override
			public void onNoRecord() {
				// With no departments there is nothing to pick, so the dialog's button closes the
				// screen.
				ViewUtils.showDialogMessageWithCancel(ChooseDepatActivity.this, "无记录", new View.OnClickListener() {
				@Override
					public void onClick(View v) {
						finish();
					}
				});
				
			}
		
		});
		
		dept_lsit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Department dept = (Department) parent.getItemAtPosition(position);
				// Each click builds a fresh adapter, so the second list shows only the
				// sub-departments of the last department clicked.
				subDeptsAdapter = new DeptListAdapter(ChooseDepatActivity.this, dept.getSubDepts());
				sub_dept_lsit.setAdapter(subDeptsAdapter);
				parentName = dept.getDepartName();
			}
		});
		
		sub_dept_lsit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				subDeptsAdapter.setSelectedPosition(position);
				subDeptsAdapter.notifyDataSetChanged();
				Department dept = (Department) adapterView.getItemAtPosition(position);
				Intent intent = new Intent();
				
				intent.putExtra(Contants.APPT.departId.name(), dept.getDepartId());
				intent.putExtra(Contants.APPT.departName.name(), dept.getDepartName());
				intent.putExtra(Contants.APPT.parentName.name(), parentName);
				// The caller receives RESULT_OK with these three extras. Leaving through the back
				// image finishes without setting a result, so the caller then sees
				// RESULT_CANCELED.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	

}
