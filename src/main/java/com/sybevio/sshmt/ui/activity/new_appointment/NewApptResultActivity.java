/*
 * Shows the details of one appointment reservation, either right after it is booked or when an
 * existing one is reopened for viewing. onCreate sets the action bar title, then initData reads
 * the work info, reservation and view flag from the launching intent's extras and fills the
 * fields. addAction then wires the buttons. The isView field set by initData is read later by the
 * confirm button's handler, so initData has to run before any click can happen.
 */
package com.sybevio.sshmt.ui.activity.new_appointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.HospitalWorkInfo;
import com.sybevio.sshmt.appointment.po.Reservation;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.ui.activity.MyOrdersActivity;
import com.sybevio.sshmt.utils.Contants;

import org.apache.commons.lang3.BooleanUtils;

public class NewApptResultActivity extends AbstractSlideMenuActivity {
	// 激活移动菜单
	private ImageView userphoto;
	/**
	 * The three %s slots take hospital, department and doctor names in that order; with names A, B
	 * and C the colored part reads A-B-C, and Html.fromHtml turns the font tag into styled text.
	 */
	public static final String INFO_FORMAT = "您已经成功预约  <font color='#0fb670'>%s-%s-%s</font>  的号。";
	/**
	 * False means the page follows a fresh booking and true means an existing reservation is being
	 * viewed; it is set in initData and read by the confirm button.
	 */
	private boolean isView = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userphoto = (ImageView) findViewById(R.id.userAvatar);
		TextView t = (TextView) findViewById(R.id.actionbar_title);
		t.setText(R.string.title_appt_success);
		initData();
		addAction();
	}
	
	private void initData(){
		Bundle b = getIntent().getExtras();
		HospitalWorkInfo workInfo = (HospitalWorkInfo) b.get(Contants.APPT.workInfo.name());
		Reservation reservation =  (Reservation) b.get(Contants.APPT.reservation.name());
		// A missing isView extra gives null, which maps to false, so the page defaults to
		// post-booking mode.
		isView = BooleanUtils.toBooleanDefaultIfNull((Boolean)b.get(Contants.APPT.isView.name()), false); 
		// After a fresh booking the back button is hidden, so the user leaves through the confirm
		// button; in view mode the confirm button is hidden instead.
		if(!isView){
			findViewById(R.id.back_button).setVisibility(View.GONE);
			((TextView)findViewById(R.id.appt_info)).setText(Html.fromHtml(String.format(INFO_FORMAT, reservation.getHospitalName(),reservation.getDeptName(), reservation.getDoctorName())));
		}else{
			((TextView)findViewById(R.id.appt_info)).setText(Html.fromHtml(String.format(INFO_FORMAT, reservation.getHospitalName(),reservation.getDeptName(), reservation.getDoctorName())));
			findViewById(R.id.appt_success_confirm_button).setVisibility(View.GONE);
		}
		((TextView)findViewById(R.id.appt_reg_no)).setText(reservation.getReserveId());
		((TextView)findViewById(R.id.patient)).setText(reservation.getPatientName());
		((TextView)findViewById(R.id.appt_reg_time)).setText(Html.fromHtml(workInfo.getWorkDate_html()));

		((TextView)findViewById(R.id.outpatient_fee)).setText("￥" +reservation.getClinicFee());
		((TextView)findViewById(R.id.register_fee)).setText("￥" +reservation.getRegisterFee());
		((TextView)findViewById(R.id.appt_password)).setText(reservation.getPassword());
		// The expert fee row is shown only for expert work info and hidden otherwise, so its
		// visibility never depends on the layout default.
		if (workInfo.isExpert()) {
			findViewById(R.id.expert_fee_row).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.expert_fee)).setText("￥" + reservation.getExpertFee());
		}else{
			findViewById(R.id.expert_fee_row).setVisibility(View.GONE);
		}
											  
	}
	
	private void addAction(){
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
		
		findViewById(R.id.appt_success_confirm_button).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// In view mode the page just closes. After a booking it opens the orders list with
				// both order type extras set to 1; CLEAR_TOP removes the activities above an
				// orders activity already in the task.
				if(isView){
					finish();
				}else{
					Intent i = new Intent(NewApptResultActivity.this,MyOrdersActivity.class);
					i.putExtra("NewApptResult_ORDER_TYPE", 1);
					i.putExtra("ORDER_TYPE",1);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			}
		});
	}

	@Override
	protected View getContentViewGroup() {
		setOrderid(1);
		return getLayoutInflater().inflate(R.layout.appt_result_success, null);
	}
	
	@Override
	protected View getBindMenuView() {
		// Returns the avatar image looked up in onCreate as the view bound to the slide menu.
		return this.userphoto;
	}

}
