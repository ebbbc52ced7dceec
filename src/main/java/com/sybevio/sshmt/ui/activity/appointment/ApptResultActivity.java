/*
 * Shows the result of an appointment from the HospitalWorkInfo and Reservation passed as intent
 * extras, filling in the summary line, number, patient, time, fees and password. An isView flag
 * switches between two modes. When it is false, the screen follows a new booking and its confirm
 * button returns to MainActivity. When it is true, an existing booking is being viewed, the
 * confirm button is hidden, and a press on it would only finish the screen.
 */
package com.sybevio.sshmt.ui.activity.appointment;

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
import com.sybevio.sshmt.ui.activity.MainActivity;
import com.sybevio.sshmt.utils.Contants;

import org.apache.commons.lang3.BooleanUtils;

public class ApptResultActivity extends AbstractSlideMenuActivity {
	/**
	 * The three %s slots take hospital, department and doctor name in that order, and
	 * Html.fromHtml turns the font tag into colour; for example "A", "B", "C" becomes the green
	 * text "A-B-C".
	 */
	public static final String INFO_FORMAT = "您已经成功预约  <font color='#0fb670'>%s-%s-%s</font>  的号。"; 
	private ImageView userphoto;
	/**
	 * Set once in initData and read at click time by the confirm listener in addAction.
	 */
	private boolean isView = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userphoto = ((ImageView) findViewById(R.id.userAvatar));
		((TextView)findViewById(R.id.actionbar_title)).setText(R.string.title_appt_success);
		initData();
		addAction();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Both extras must be supplied by the launching screen; they are cast directly and
		// dereferenced without a null check below.
		HospitalWorkInfo workInfo = (HospitalWorkInfo) bundle.get(Contants.APPT.workInfo.name());
		Reservation reservation = (Reservation) bundle.get(Contants.APPT.reservation.name());
		// A missing isView extra comes back as null, which toBooleanDefaultIfNull maps to false,
		// so the screen then acts as a fresh booking result.
		isView= BooleanUtils.toBooleanDefaultIfNull((Boolean)bundle.get(Contants.APPT.isView.name()),false);
		if(!isView){			
			((TextView)findViewById(R.id.appt_info)).setText(Html.fromHtml(String.format(INFO_FORMAT, reservation.getHospitalName(),reservation.getDeptName(),reservation.getDoctorName())));
		}else {
			((TextView)findViewById(R.id.appt_info)).setText(Html.fromHtml(String.format(INFO_FORMAT, reservation.getHospitalName(),reservation.getDeptName(),reservation.getDoctorName())));
			// View mode is the only path that hides the confirm button; the fee row below is
			// handled separately for both modes.
			findViewById(R.id.appt_success_confirm_button).setVisibility(View.GONE);
		}
		((TextView)findViewById(R.id.appt_reg_no)).setText(reservation.getReserveId());
		((TextView)findViewById(R.id.patient)).setText(reservation.getPatientName());
		((TextView)findViewById(R.id.appt_reg_time)).setText(Html.fromHtml(workInfo.getWorkDate_html()));
		((TextView)findViewById(R.id.outpatient_fee)).setText("￥" + reservation.getClinicFee());
		((TextView)findViewById(R.id.register_fee)).setText("￥" + reservation.getRegisterFee());
		((TextView)findViewById(R.id.appt_password)).setText(reservation.getPassword());
		
		// the expert fee row is only shown for expert appointments
		if(workInfo.isExpert()){
			findViewById(R.id.expert_fee_row).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.expert_fee)).setText("￥" + reservation.getExpertFee());
		}else {
			findViewById(R.id.expert_fee_row).setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Both listeners only react to clicks, so they can be attached after initData has filled the
	 * views.
	 */
	private void addAction(){
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.appt_success_confirm_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isView){
					finish();
				}else {
					Intent intent = new Intent(ApptResultActivity.this,MainActivity.class);
					// With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is
					// brought forward and the screens stacked above it, including this booking
					// flow, are finished.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected View getContentViewGroup() {
		// Supplies this screen's layout to AbstractSlideMenuActivity through this override,
		// inflated without a parent.
		return getLayoutInflater().inflate(R.layout.appt_result_success, null);
	}

	@Override
	protected View getBindMenuView() {
		// The avatar image looked up in onCreate is the view handed to the base class through this
		// override.
		return userphoto;
	}
}
