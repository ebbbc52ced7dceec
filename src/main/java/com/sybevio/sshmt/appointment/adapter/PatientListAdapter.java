/*
 * Shows the patient list in one of two modes held in state: select mode, where the row at
 * selectedIndex carries a tick, and edit mode, where every row shows an edit icon. getView reads
 * state first and selectedIndex second to choose each row's icon. The selection is kept as an
 * index here and not in Patient.selected, so the two are independent. Nothing in the adapter calls
 * notifyDataSetChanged, so callers must refresh the list after switching modes or changing the
 * selection.
 */
package com.sybevio.sshmt.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.Patient;

import java.util.List;

/**
 * 就诊人弹出列表。两种状态：选择态（默认，点行即选中该就诊人，选中行打勾）
 * 和编辑态（每行显示编辑图标，点行去编辑）。
 */
public class PatientListAdapter extends BaseAdapter {

	/**
	 * The two states are plain ints compared by value; state starts as STATE_SELECT.
	 */
	private static final int STATE_SELECT = 0;
	private static final int STATE_EDIT = 1;

	private Context context;
	private List<Patient> patients;
	private int state = STATE_SELECT;
	private int selectedIndex = -1;// 没有选中时为-1

	public PatientListAdapter(Context context, List<Patient> patients) {
		this.context = context;
		this.patients = patients;
	}

	public boolean isSelectState() {
		return state == STATE_SELECT;
	}

	public boolean isEditaState() {
		return state == STATE_EDIT;
	}

	public void enableSelectState() {
		state = STATE_SELECT;
	}

	public void enableEditaState() {
		state = STATE_EDIT;
	}

	/**
	 * Stores any int without a range check; out-of-range values are tolerated later, since
	 * getSelectedItem then returns null and no row is ticked.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * 选中的就诊人，没有选中时为null。
	 */
	public Patient getSelectedItem() {
		// Covers both no selection and a stale index, e.g. selectedIndex 3 with three patients
		// returns null. A null list also lands here, because getCount is then 0.
		if (selectedIndex < 0 || selectedIndex >= getCount()) {
			return null;
		}
		return patients.get(selectedIndex);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows; getItem and getView still expect a non-null list.
		return patients == null ? 0 : patients.size();
	}

	@Override
	public Object getItem(int position) {
		return patients.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.appt_patient_list_item, parent, false);
		}
		Patient patient = patients.get(position);
		((TextView) convertView.findViewById(R.id.patient_item_name)).setText(patient.getName());
		((TextView) convertView.findViewById(R.id.patient_item_card_no)).setText(patient.getPatientCardNo());
		ImageView icon = (ImageView) convertView.findViewById(R.id.patient_item_icon);
		// Edit mode wins over the selection, so even the selected row shows the edit icon until
		// enableSelectState is called and the list is redrawn.
		if (isEditaState()) {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.edit_passenger);
		} else if (position == selectedIndex) {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.icon_selected);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the text columns line up
			// whether or not a row has an icon.
			icon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
