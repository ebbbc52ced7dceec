/*
 * Turns one doctor's schedule entries into rows, each with an HTML-formatted date, a status badge,
 * an expert label and a registration fee. The entry list is read from the Doctor once in the
 * constructor, and row count, items and views all come from that captured list.
 */
package com.sybevio.sshmt.appointment.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.Doctor;
import com.sybevio.sshmt.appointment.po.HospitalWorkInfo;

import java.util.List;

/**
 * 排班信息适配器
 */
public class DoctorDetailAdapter extends BaseAdapter {

	private Context context;
	private Doctor doctor;
	private List<HospitalWorkInfo> workInfos;

	public DoctorDetailAdapter(Context context, Doctor doctor) {
		this.context = context;
		this.doctor = doctor;
		this.workInfos = doctor.getWorkInfos();
	}

	@Override
	public int getCount() {
		return workInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return workInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HospitalWorkInfo workInfo = workInfos.get(position);
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.appt_doctor_schedule, null);
			holder.date = (TextView) convertView.findViewById(R.id.schedule_date);
			holder.status = (TextView) convertView.findViewById(R.id.schedule_status);
			holder.expert = (TextView)convertView.findViewById(R.id.is_expert);
			holder.price = (TextView)convertView.findViewById(R.id.appt_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The date string carries HTML markup, which Html.fromHtml turns into styled text.
		holder.date.setText(Html.fromHtml(workInfo.getWorkDate_html()));

		// The status view's background must be a GradientDrawable or this cast throws; every row
		// gets the same glass_green fill.
		GradientDrawable orderableBackground = (GradientDrawable)holder.status.getBackground();
		orderableBackground.setColor(context.getResources().getColor(R.color.glass_green));

		// The check reads the doctor rather than the entry, so every row gets the same result; the
		// label text is set only when isExpert is "1".
		if (doctor.getIsExpert().equals("1")) {
			holder.expert.setText(context.getResources().getText(R.string.outpatient_expert));
		}

		// The fee is shown after a full-width yuan sign, so a fee of 10 shows as ￥10.
		holder.price.setText("￥" + workInfo.getRegisterFee());
		return convertView;
	}

	/**
	 * Caches the four text views of a schedule row, stored as the row's tag.
	 */
	static class ViewHolder {
		TextView date;
		TextView status;
		TextView expert;
		TextView price;
	}
}
