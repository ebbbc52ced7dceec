/*
 * Feeds a list of common patients into rows that show the name, a masked ID number, a masked phone
 * number, a "myself" marker and a selection icon. Each row's edit button asks the hosting activity
 * to record the current selection, then starts the patient edit screen with that row's Patient and
 * expects a result under request code 88. Each delete button passes its row position to the delete
 * listener, if one was set, so removing the data and refreshing are up to that listener. The
 * context passed in must be a NewApptCommonUsedPatientsActivity, because the edit handler casts to
 * it.
 */
package com.sybevio.sshmt.appointment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.Patient;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newbus.slide.OnDeleteListioner;
import com.sybevio.sshmt.newbus.slide.OnEditListioner;
import com.sybevio.sshmt.ui.activity.new_appointment.NewApptCommonUsedPatientsActivity;
import com.sybevio.sshmt.ui.activity.new_appointment.NewApptEditPatientActivity;

import java.util.List;

public class CommonUsedPatientAdapter extends BaseAdapter {
	
	private Context context;
	private List<Patient> listViewData;
	private boolean delete = false;
	private boolean edit = false;
	private OnDeleteListioner mOnDeleteListioner;
	private OnEditListioner mOnEditListioner;
	private String idcardcode;
	
	/**
	 * Holds the row's child views, found once when the row is inflated and stored as its tag, so
	 * recycled rows skip the findViewById lookups.
	 */
	class ViewItemHolder {
		ImageView selectedIcon;
		TextView patientName;
		TextView patientIDNo;
		TextView patientPhoneNo;
		TextView isPatientMyself;
		Button deleteButton;
		Button editButton;
	}
	
	public CommonUsedPatientAdapter(Context context, List<Patient> listViewData) {
		this.context = context;
		this.listViewData = listViewData;
	}
	
	public String getIdcardcode() {
		return idcardcode;
	}

	public void setIdcardcode(String idcardcode) {
		this.idcardcode = idcardcode;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}
	public boolean isDelete() {
		return delete;
	}
	
	public void setEdit(boolean edit) {
		this.edit = edit;
	}
	
	public boolean isEdit() {
		return edit;
	}
	
	public void setOnDeleteListioner(OnDeleteListioner onDeleteListioner){
		this.mOnDeleteListioner = onDeleteListioner;
	}
	
	public void setOnEditListioner(OnEditListioner onEditListioner){
		this.mOnEditListioner = onEditListioner;
	}

	@Override
	public int getCount() {
		return listViewData.size();
	}

	@Override
	public Object getItem(int position) {
		return listViewData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewItemHolder viewItemHolder;
		final Patient content = listViewData.get(position);
		// A null convertView means no recycled row is available; otherwise the holder stored in
		// the row's tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.new_appt_edit_patient_list_item, null);
			viewItemHolder = new ViewItemHolder();
			viewItemHolder.patientName = (TextView) convertView.findViewById(R.id.patient_name);
			viewItemHolder.patientIDNo = (TextView) convertView.findViewById(R.id.patient_id_no);
			viewItemHolder.patientPhoneNo = (TextView) convertView.findViewById(R.id.patient_phone_no);
			viewItemHolder.deleteButton = (Button)convertView.findViewById(R.id.delete_button);
			viewItemHolder.editButton = (Button)convertView.findViewById(R.id.edit_button);
			viewItemHolder.selectedIcon = (ImageView)convertView.findViewById(R.id.selected_icon);
			viewItemHolder.isPatientMyself = (TextView)convertView.findViewById(R.id.patient_myself);
			convertView.setTag(viewItemHolder);
		} else {
			viewItemHolder = (ViewItemHolder) convertView.getTag();
		}
		
		// Listeners are attached on every call, not only at inflation, because a recycled row must
		// act on the patient and position it shows now.
		viewItemHolder.editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((NewApptCommonUsedPatientsActivity)context).recordSelectedPatient();
				// The edit screen's result goes back to the hosting activity's onActivityResult
				// under request code 88, not to this adapter.
				Intent intent = new Intent(context, NewApptEditPatientActivity.class);
				intent.putExtra("patient", content);
				((NewApptCommonUsedPatientsActivity)context)
				.startActivityForResult(intent, 88);
			}
		});
		
		View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click does nothing until setOnDeleteListioner has supplied a listener.
                if (mOnDeleteListioner != null) {
                    mOnDeleteListioner.onDelete(position);
                }
            }
        };
        
        // Phone masking keeps the first three and last three digits of an 11-digit run and stars
        // the middle five, so 12345678901 becomes 123*****901.
        String pattern = "(\\d{3})(\\d{5})(\\d{3})";
        // ID masking needs a run of 18 digits and keeps the first three and last six, so
        // 123456789012345678 becomes 123*********345678; with no such run, replaceAll leaves the
        // text unchanged.
        String pattern1 ="(\\d{3})(\\d{9})(\\d{6})";
        
        final String patientPhoneNo = content.getMobile().replaceAll(pattern, "$1*****$3");
        final String patientIDNo = content.getPatientCardNo().replaceAll(pattern1, "$1*********$3");
        
        viewItemHolder.deleteButton.setOnClickListener(mOnClickListener);
        viewItemHolder.patientName.setText(content.getName());
        viewItemHolder.patientIDNo.setText(patientIDNo);
        viewItemHolder.patientPhoneNo.setText(patientPhoneNo);
        
        // The marker shows when this patient's card number equals the logged-in user's ID card
        // code from the session.
        if (content.getPatientCardNo().equals(UserSession.getInstance().getUserAuth().getIdcardcode())) {
        	viewItemHolder.isPatientMyself.setVisibility(View.VISIBLE);
        } else {
        	viewItemHolder.isPatientMyself.setVisibility(View.GONE);
        }
        
        // Both branches here and above set visibility, so a recycled row never keeps the marker or
        // icon of the patient it showed before.
        if (content.isSelected()) {
        	viewItemHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
        	viewItemHolder.selectedIcon.setVisibility(View.GONE);
        }
		
		return convertView;
	}

}
