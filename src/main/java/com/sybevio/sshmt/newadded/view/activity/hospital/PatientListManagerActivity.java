/*
 * Shows the logged-in user's patients in a list, with an Edit/Done toggle in the navigation bar
 * that puts the list adapter into selection mode and shows a delete button. onCreate builds the
 * bar and wires its buttons, then loads the list through the login chain. refresh fetches the
 * patients and replaces the adapter each time it gets a list. Only the right-view click listener
 * flips the mode flag. The back key, the add-patient result and a successful delete all reuse that
 * listener through performClick, so the flag, the label and the button stay in step.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.Patient;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.UniformLoginManager;
import com.sybevio.sshmt.newadded.domain.UserLogin;
import com.sybevio.sshmt.newadded.domain.request.HospitalRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.adapter.PatientListAdapter;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;

import java.util.ArrayList;
import java.util.List;

public class PatientListManagerActivity extends BaseActivity {

	/**
	 * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
	 */
	@Bind(R.id.navi_container) FrameLayout navi_container;
	@Bind(R.id.listview_patients) ListView listview_patients;

	@Bind(R.id.btn_delete_contact) Button btn_delete_contact;


	/**
	 * This flag must match the Edit/Done label and the delete button's visibility, which
	 * isEditMode(boolean) sets. Only the right-view listener changes it.
	 */
	private boolean isEditMode = false;
	TextView editTextView;
	NaviBarBuilder navigationBarView;


	/**
	 * The adapter stays null until the first refresh returns a list or no record, so every use of
	 * it is guarded by a null check.
	 */
	PatientListAdapter adapter;

	HospitalRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_patient_list_manager);
		ButterKnife.bind(this);

		navigationBarView = new NaviBarBuilder(getApplicationContext());

		navigationBarView.buildLeftView()
						.buildImg(R.drawable.navi_back)
						.buildCenterView()
						.buildTitleText("选择就诊人")
						.buildRightView()
						.buildSideText("编辑");


		navi_container.addView(navigationBarView.build());
		// This is the side text in the navigation bar that isEditMode(boolean) switches between
		// Edit and Done.
		editTextView = (TextView) navigationBarView.build().findViewById(R.id.text_titleside_navi);


		navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		navigationBarView.setOnRightViewOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The UI is updated first and the flag second, for example from false to
				// isEditMode(true) and then to true.
				if (isEditMode) {
					isEditMode(false);
					isEditMode = false;
				}

				else {
					isEditMode(true);
					isEditMode = true;
				}
			}
		});


		request = new HospitalRequest(getApplicationContext());


		// The patient list is loaded only after the shop login and then the 12345 login (whose
		// ticket the patient calls need) succeed; if the user is not logged in, the screen closes
		// instead.
		UniformLoginManager.requestLogin(new UniformLoginManager.LoginedCallBack() {
		    @Override
		    public void notLoginingTip() {
				BaiduMapApplication.getInstance().showToastMessage("需要登录才能继续操作哦！");
		    }

		    @Override
            public void isLogined() {
				UserLogin.getInstance().autoLogin(new CallBack() {
					@Override
					public void onStart() {

					}

					@Override
					public void onErrorResult(String message) {

					}

					@Override
					public void onSucess() {
						refresh();
					}
				}, PatientListManagerActivity.this);
            }

            @Override
            public void isNotLogined() {
                finish();
            }
        }, this);
	}


	/**
	 * This method changes only the UI and the adapter, not the flag, so the caller must set the
	 * flag as well. If the list has not loaded yet, only the label and the button change.
	 */
	private void isEditMode(boolean setMode) {

		if (setMode) {
			editTextView.setText("完成");
			btn_delete_contact.setVisibility(View.VISIBLE);



			if (adapter != null) {
				adapter.setInEditMode(true);

				adapter.updateDeleteButtonState();
			}


		} else {
			editTextView.setText("编辑");
			btn_delete_contact.setVisibility(View.GONE);



			if (adapter != null) {
				adapter.setInEditMode(false);
			}


		}
	}


	/**
	 * Each outcome dismisses the progress bar shown here. On success or no record, a new adapter
	 * is built and given the delete button. On failure, the message replaces the title and any
	 * existing adapter stays in place.
	 */
	private void refresh() {
		navigationBarView.showProgressBar();
		request.makePatientListRequest(new HospitalRequest.PatientsListCallBack() {
			@Override
			public void onSucess(List<Patient> patients) {
				adapter = new PatientListAdapter(PatientListManagerActivity.this, patients, btn_delete_contact);
				listview_patients.setAdapter(adapter);

				navigationBarView.dismissProgressBar();
			}

			@Override
			public void onFailed(String message) {
				navigationBarView.changeTitleContent(message);
				navigationBarView.dismissProgressBar();
			}

			@Override
			public void onNoRecord() {
				adapter = new PatientListAdapter(PatientListManagerActivity.this, new ArrayList<Patient>(), btn_delete_contact);
				listview_patients.setAdapter(adapter);

				navigationBarView.dismissProgressBar();

				// With no patients, the dialog's add action runs the same path as the add button.
				ViewUtils.showDialogMessage(PatientListManagerActivity.this, "您还没有添加就诊人", "添加", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						clickNewPatient();
					}
				});
			}
		});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves edit mode first instead of closing the screen
		if(keyCode == KeyEvent.KEYCODE_BACK && isEditMode){
			// The click goes through the toggle listener, so Back leaves edit mode, and returning
			// true stops the activity from handling Back.
			navigationBarView.getRightView().performClick();
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);

		}
	}

	@OnClick(R.id.add_new_patient)
	public void clickNewPatient() {
		Intent intent = new Intent(this, PatientAddActivity.class);
		// The same 101 is sent as the extra and as the request code, and onActivityResult matches
		// on it.
		intent.putExtra("requestcode", 101);

		startActivityForResult(intent, 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			// In edit mode, clicking the right view runs the same toggle listener, so the edit flag, the
			// Edit/Done label and the delete button change together before the list reloads.
			if (isEditMode) {
				navigationBarView.getRightView().performClick();
			}

			refresh();
		}

		else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
			// Unlike the 101 branch, this toggles the mode whatever its current state and then
			// reloads.
			navigationBarView.getRightView().performClick();
			refresh();
		}
	}


	@OnClick(R.id.btn_delete_contact)
	public void clickDeleteContact() {

		// 调用 删除的方法
		if (adapter != null) {

			//  调用 request 方法

			request.makePatientListDeleteRequest(adapter.getSelectedPatientIds(), new HospitalRequest.DeletePatientCallBack() {
				@Override
				public void onSucess() {
					navigationBarView.getRightView().performClick();
					refresh();
				}

				@Override
				public void onFailed(String message) {
                    ViewUtils.showDialogMessage(PatientListManagerActivity.this, message);
				}
			});
		}

	}



}
