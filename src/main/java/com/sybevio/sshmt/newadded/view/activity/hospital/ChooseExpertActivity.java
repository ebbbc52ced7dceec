/*
 * Lists the doctors of one hospital department and lets the user start an appointment with one of
 * them. onCreate reads the hospital, department and parent-department values from the intent and
 * shows the names. It loads the doctor list through HospitalRequest while the bar's progress
 * indicator runs. Clicking a doctor builds a confirmation dialog from a separate layout: a doctor
 * without an id is shown as a clinic entry, any other doctor with photo, rank and introduction.
 * The dialog's button starts ChooseTimeActivity with the doctor; if the doctor has no work
 * entries, the button is disabled instead.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.adapter.DoctorListAdapter;
import com.sybevio.sshmt.appointment.po.Doctor;
import com.sybevio.sshmt.newadded.domain.request.HospitalRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.utils.Contants;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ChooseExpertActivity extends BaseActivity {
	@Bind(R.id.text_hospital_appt)
	TextView text_hospital_appt;
	@Bind(R.id.text_depart_appt)
	TextView text_depart_appt;
	@Bind(R.id.listview_doctor_lsit)
	ListView listview_doctor_lsit;
	@Bind(R.id.navi_container)
	FrameLayout navi_container;
	HospitalRequest request;
	NaviBarBuilder navigationBarView;
	DoctorListAdapter adapter;
	String hospitalId;
	String departId;
	String hospitalName;
	String departName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choose_expert);
		ButterKnife.bind(this);
		hospitalId = getIntent().getStringExtra(Contants.APPT.hospitalId.name());
		departId = getIntent().getStringExtra(Contants.APPT.departId.name());
		// parentName is only passed on to ChooseTimeActivity; this screen never displays it.
		parentName = getIntent().getStringExtra(Contants.APPT.parentName.name());
		departName = getIntent().getStringExtra(Contants.APPT.departName.name());
		hospitalName = getIntent().getStringExtra(Contants.APPT.hospitalName.name());
		navigationBarView = new NaviBarBuilder(getApplicationContext());
		
		navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
		.buildCenterView().buildTitleText("预约医生");
		
		navi_container.addView(navigationBarView.build());
		
		navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		navigationBarView.showProgressBar();
		
		text_hospital_appt.setText(hospitalName);
		text_depart_appt.setText(departName);
		
		request = new HospitalRequest(getApplicationContext());
		// The list adapter is created only in onSucess, so the list stays empty until doctors
		// arrive and stays empty after a failure.
		request.makeDoctorListRequest(hospitalId, departId, new HospitalRequest.DoctorListCallBack() {
			
			@Override
			public void onSucess(List<Doctor> doctors) {
				navigationBarView.dismissProgressBar();
				adapter = new DoctorListAdapter(ChooseExpertActivity.this, doctors);
				listview_doctor_lsit.setAdapter(adapter);
			}
			
			@Override
			public void onFailed(String message) {
				navigationBarView.dismissProgressBar();
				// The failure message replaces the screen title, so the user sees it without a
				// dialog.
				navigationBarView.changeTitleContent(message);
			}

			@Override
			public void onNoRecord() {
				// With no doctors, the dialog's button closes this screen and returns the user to
				// the previous one.
				ViewUtils.showDialogMessage(ChooseExpertActivity.this, "暂无法预约\n请选择其它医院", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				
			}
		});
		

		
		listview_doctor_lsit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Used by both dialog variants. It turns the appointment button into a disabled button
			// with the disable colour and the given text, so tapping it does nothing.
			public void disableApptbutton(Button btn_appt_now, String text){
				btn_appt_now.setEnabled(false);
				btn_appt_now.setBackgroundResource(R.color.color_button_disable);
				btn_appt_now.setText(text);
			}
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				final Doctor doctor = (Doctor) parent.getItemAtPosition(position);
				
				// A new dialog view is inflated on every click, so nothing shown for an earlier
				// doctor carries over to the next one.
				View view = LayoutInflater.from(ChooseExpertActivity.this).inflate(R.layout.layout_comfirm_appt, null);
		        ViewHolder mViewHolder = new ViewHolder(view);
				
		        // Being cancelable lets the dialog be dismissed without using the close image.
		        final DialogPlus mDialogPlus = DialogPlus.newDialog(ChooseExpertActivity.this).setCancelable(true).setContentHolder(mViewHolder).setGravity( Gravity.CENTER).create();
		        
		        TextView title = (TextView) view.findViewById(R.id.text_doctor_name);
		        TextView intro = (TextView) view.findViewById(R.id.text_doctor_intro);
		        TextView text_hospitalname = (TextView) view.findViewById(R.id.text_hospitalname);
		        TextView text_depart_name = (TextView) view.findViewById(R.id.text_depart_name);
		        Button btn_appt_now = (Button) view.findViewById(R.id.btn_appt_now);
		        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
		        
		        title.setText(doctor.getDoctorName());
		        text_hospitalname.setText(doctor.getHospitalName());
				text_depart_name.setText(doctor.getDepartName());
		        
		        img_close.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mDialogPlus.dismiss();
					}
				});
		        
		        // The doctor travels as an intent extra, so Doctor must be Serializable or
		        // Parcelable for putExtra to accept it.
		        btn_appt_now.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ChooseExpertActivity.this, ChooseTimeActivity.class);
						intent.putExtra(Contants.APPT.doctor.name(), doctor);
						intent.putExtra(Contants.APPT.parentName.name(), parentName);
						// For a clinic entry without a doctor id, the next screen also gets the
						// hospital and department names, under literal string keys instead of the
						// Contants names.
						if(doctor.getDoctorId()==null){
							intent.putExtra("hospitalName", hospitalName);
							intent.putExtra("departName", departName);
							intent.putExtra(Contants.APPT.doctor.name(), doctor);
						}
						startActivity(intent);
					}
				});
		        if (doctor.getDoctorId() == null){//如果取不到DoctorId,改页面默认为预约挂号加号
					TextView text_card = (TextView) view.findViewById(R.id.text_card);
					View view_docoor_info = (View) view.findViewById(R.id.view_docoor_info);
					text_card.setVisibility(View.VISIBLE);
					view_docoor_info.setVisibility(View.GONE);
					// An empty work-info list disables the button with a full-booking text; at
					// least one entry makes it book this clinic.
					if(doctor.getWorkInfos().size()>0){
						btn_appt_now.setText("预约此门诊");
					}else{
						disableApptbutton(btn_appt_now, "此门诊预约已满");
					}
			        mDialogPlus.show();
				}else{
					ImageView img_photo = (ImageView) view.findViewById(R.id.img_photo);

					// A non-blank photo URL is loaded by ImageLoader. Otherwise a default icon is
					// picked by the sex code: "0" gives the male icon, any other value the female
					// one.
					if (StringUtils.isNotBlank(doctor.getDoctorPhoto())) {
						ImageLoader.getInstance().displayImage(
								doctor.getDoctorPhoto(), img_photo);
					} else {

						if (doctor.getDoctorSex().equals("0")) {
							img_photo.setImageResource(R.drawable.icon_doctor_male_normal);
						} else {
							img_photo.setImageResource(R.drawable.icon_doctor_female_normal);
						}
					}
					TextView doctor_expert = (TextView) view.findViewById(R.id.doctor_expert);
					
					
					doctor_expert.setVisibility(View.VISIBLE);
					TextView doctor_rank = (TextView) view.findViewById(R.id.doctor_rank);
					doctor_rank.setVisibility(View.VISIBLE);
					doctor_rank.setText(doctor.getDoctorRank());
					
					
			        // Lets a long introduction scroll within its text view inside the dialog.
			        intro.setMovementMethod(ScrollingMovementMethod.getInstance());
			        if (doctor.getDoctorIntro() == null || doctor.getDoctorIntro().equals("")) {
			        	intro.setText("暂无简介~");
			        }else{
			        	// Line breaks are removed, so a multi-line introduction shows as one run
			        	// of text; a null or empty introduction falls back to the placeholder
			        	// above.
			        	intro.setText(doctor.getDoctorIntro().replace("\n", ""));
			        }
					// Same rule as the clinic branch: one or more work entries let the button book
					// this doctor, none disables it.
					if(doctor.getWorkInfos().size() > 0){
						btn_appt_now.setText("预约此医生");
					}else{
						disableApptbutton(btn_appt_now, "此医生预约已满");
					}
					mDialogPlus.show();
				}
				 
			}
			
		});
		
	}

	/**
	 * Declared here but set in onCreate from the intent, then read by the dialog button's click
	 * listener.
	 */
	String parentName;
	


}
