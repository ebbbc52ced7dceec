/*
 * Renders a list of doctors as rows showing name, expert badge, rank, introduction, photo and the
 * img_full_appt marker. A doctor with no id gets only the name, badge and marker, and rank and
 * introduction are hidden. A doctor with an id also gets rank, introduction and photo. The photo
 * is loaded from the doctor's URL through the shared ImageLoader when one exists; otherwise a
 * drawable is chosen by the sex code.
 */
package com.sybevio.sshmt.appointment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.Doctor;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 列表形式的医生列表适配器
 */
public class DoctorListAdapter extends BaseAdapter {

	private Context context;
	private List<Doctor> doctors;

	public DoctorListAdapter(Context context, List<Doctor> doctors) {
		this.context = context;
		this.doctors = doctors;
	}

	@Override
	public int getCount() {
		return doctors.size();
	}

	@Override
	public Object getItem(int position) {
		return doctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Doctor content = doctors.get(position);
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.appt_doctor_list_item, null);
			holder.photo = (ImageView)convertView.findViewById(R.id.doctor_photo);
			holder.full = (ImageView)convertView.findViewById(R.id.img_full_appt);
			holder.name = (TextView) convertView.findViewById(R.id.doctor_name);
			holder.rank = (TextView) convertView.findViewById(R.id.doctor_rank);
			holder.intro = (TextView) convertView.findViewById(R.id.doctor_specialy);
			holder.expert = (TextView)convertView.findViewById(R.id.doctor_expert);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(content.getDoctorName());
		// StringUtils.equals is null-safe, so a missing isExpert hides the badge, as does any
		// value other than "1".
		if (!StringUtils.equals(content.getIsExpert(), "1")) {
			holder.expert.setVisibility(View.GONE);
		}else {
			holder.expert.setVisibility(View.VISIBLE);
		}
		// In both branches the marker is visible only when getWorkInfos is empty, and hidden as
		// soon as there is at least one entry.
		if(content.getDoctorId() == null){
			holder.rank.setVisibility(View.GONE);
			holder.intro.setVisibility(View.GONE);
			if (content.getWorkInfos().size() > 0) {
				holder.full.setVisibility(View.GONE);
			}else {
				holder.full.setVisibility(View.VISIBLE);
			}
		}else {
			if (content.getWorkInfos().size() > 0) {
				holder.full.setVisibility(View.GONE);
			}else {
				holder.full.setVisibility(View.VISIBLE);
			}
			// Rank and introduction are made visible again here because a recycled row may have
			// hidden them in the branch above.
			holder.rank.setVisibility(View.VISIBLE);
			holder.intro.setVisibility(View.VISIBLE);
			holder.rank.setText(content.getDoctorRank());
			// A null or empty introduction shows a placeholder; otherwise the text is trimmed and
			// its line breaks removed, so " A\nB " becomes "AB".
			if(content.getDoctorIntro() == null || content.getDoctorIntro().equals("")){
				holder.intro.setText("暂无简介~");
			}else {
				String str = content.getDoctorIntro().trim().replace("\n","");
				holder.intro.setText(str);
			}

			// isNotBlank rejects null, empty and whitespace-only URLs, which fall through to the
			// default drawable.
			if (StringUtils.isNotBlank(content.getDoctorPhoto())) {

				ImageLoader.getInstance().displayImage(content.getDoctorPhoto(), holder.photo, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The loaded bitmap is placed on the holder's photo view when loading
						// finishes; the other callbacks do nothing.
						holder.photo.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}else {
				// Sex code "0" picks the male icon; any other value picks the female one.
				if(content.getDoctorSex().equals("0")){
					holder.photo.setImageResource(R.drawable.icon_doctor_male_normal);
				}else {
					holder.photo.setImageResource(R.drawable.icon_doctor_female_normal);
				}
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's image and text views, stored as the row's tag so recycled rows reuse them.
	 */
	static class ViewHolder {
		ImageView photo;
		ImageView full;
		TextView name;
		TextView rank;
		TextView intro;
		TextView expert;
	}

}
