/*
 * Shows Hospital records as rows with photo, name, level and telephone, reusing row views through
 * a ViewHolder kept in each view's tag. The flag set through setIsDiaPhone decides what tapping a
 * row does. In dial mode it shows a dialing tip dialog. Otherwise it returns the tapped hospital's
 * id and name to the hosting Activity as RESULT_OK and finishes that Activity. Both click paths
 * cast the context to Activity, so the adapter must be built with one.
 */
package com.sybevio.sshmt.appointment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.Hospital;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.utils.Contants;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HospitalListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, and getCount and getItem read it on every call, so after changing the
	 * list a caller must call notifyDataSetChanged.
	 */
	private List<Hospital> hospitals;
	
	/**
	 * Read each time a row is bound, so rows already on screen keep their old tap behaviour until
	 * they are bound again.
	 */
	private boolean isDiaPhone= false;

	public HospitalListAdapter(Context context, List<Hospital> hospitals) {
		this.context = context;
		this.hospitals = hospitals;
	}


	public int getCount() {
		return hospitals.size();
	}

	@Override
	public Object getItem(int position) {
		return hospitals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row slot, not the hospital, when
		// the list changes.
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		
		//adapter的viewholder优化
		ViewHolder holder = null;
		
		final Hospital hospital = hospitals.get(i);
		// A row is inflated only when no recycled view is offered, and its child views are looked
		// up once and stored in the tag.
		if(convertView == null){
			//加载控件
			holder = new ViewHolder();
		
			convertView = LayoutInflater.from(context).inflate(R.layout.appt_hospital_list_item, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.hospital_photo);
			holder.name = (TextView) convertView.findViewById(R.id.hospital_name);
			holder.level = (TextView) convertView.findViewById(R.id.hospital_level);
			holder.telphone = (TextView) convertView.findViewById(R.id.hospital_telephone);
			
			holder.img_phone_arrow = (ImageView) convertView.findViewById(R.id.img_phone_arrow);
			convertView.setTag(holder);
			
		}else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// No image request is made when the photo URL is null or blank; the ImageView then shows
		// the default hospital photo.
		if(StringUtils.isNotBlank(hospital.getPhoto())){
			// While loading, the loading drawable is shown; an empty URI or a failed load falls
			// back to the same default photo that the blank branch sets.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading)
			.showImageForEmptyUri(R.drawable.hospital_photo).
			showImageOnFail(R.drawable.hospital_photo).build();
			ImageLoader.getInstance().displayImage(hospital.getPhoto(), holder.photo, options);
		}else{
			// A load can only be pending here if the loader was set up.
			if(ImageLoader.getInstance().isInited()){
				ImageLoader.getInstance().cancelDisplayTask(holder.photo);
			}
			holder.photo.setImageResource(R.drawable.hospital_photo);
		}
		
		holder.name.setText(hospital.getHospitalName());
		// A null or blank level shows a fixed placeholder text, so the field is never empty.
		holder.level.setText(StringUtils.defaultIfBlank(hospital.getLevel(),"未知等级"));
		holder.telphone.setText(hospital.getTelephone());
		
		if(isDiaPhone){
			holder.img_phone_arrow.setImageResource(R.drawable.icon_phone_dia_appt);
			// A new listener is set on every bind and replaces the one from the row's previous
			// item, so a recycled row acts on the hospital it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//弹出拨号提示
					ViewUtils.showDialogMessage((Activity) context, "051212345", context.getResources().getString(R.string.dia_tip));
				}
			});
		}else
		{
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//传递值
					Intent intent = new Intent();
					// The keys are the names of Contants.APPT enum constants, so the receiving
					// Activity must read the extras under those same names.
					intent.putExtra(Contants.APPT.hospitalId.name(), hospital.getHospitalId());
					intent.putExtra(Contants.APPT.hospitalName.name(), hospital.getHospitalName());
					//设置返回值
					((Activity)context).setResult(Activity.RESULT_OK,intent);
					((Activity)context).finish();
					
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Holds a row's child views so findViewById runs only once per inflated row.
	 */
	static class ViewHolder{
		ImageView photo;
		TextView name;
		TextView level;
		TextView telphone;
		ImageView img_phone_arrow;
	}


	public boolean isDiaPhone() {
		return isDiaPhone;
	}


	public void setIsDiaPhone(boolean isDiaPhone) {
		this.isDiaPhone = isDiaPhone;
	}

}
