/*
 * Shows a doctor taken from the launching intent with their schedule list, and opens the time slot
 * list for a tapped schedule row. initData reads parentName and the Doctor, loads the photo on a
 * background thread, fills the text fields, and either shows a fully-booked notice or binds the
 * schedule. A row tap copies the doctor's expert flag, type, name and parentName onto that
 * HospitalWorkInfo before passing it on. A toggle stores KEY_IS_APPTKNOWN with saveBoolean, and
 * onCreate reads it with takeBoolean to decide whether the booking notes are shown.
 */
package com.sybevio.sshmt.ui.activity.new_appointment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.adapter.DoctorDetailAdapter;
import com.sybevio.sshmt.appointment.po.Doctor;
import com.sybevio.sshmt.appointment.po.HospitalWorkInfo;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.utils.AndroidControllerUtil;
import com.sybevio.sshmt.utils.Contants;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;

/**
 * 医生详情页面，显示Doctor详细信息与排班列表
 * 
 * 
 */
public class NewApptDoctorDetailActivity extends AbstractSlideMenuActivity {

	private ImageView userphoto;
	private ListView doctorScheduleListView;
	private ToggleButton apptKnownButton; //下次不再提示
	
	/**
	 * Preference key written by the toggle and read only in onCreate, so a change takes effect the
	 * next time this page is created.
	 */
	public static final String KEY_IS_APPTKNOWN = "KEY_IS_APPTKNOWN";//是否已知晓预约须知

	/**
	 * Copied onto every HospitalWorkInfo sent on, where the confirm page shows it as the
	 * "parent-department" label.
	 */
	private String parentName; //	科室父名称
	/**
	 * Read by the photo thread and the schedule tap handler, so it must be set in initData before
	 * either runs.
	 */
	Doctor doctor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userphoto = (ImageView) findViewById(R.id.userAvatar);

		doctorScheduleListView = (ListView) findViewById(R.id.doctor_schedule_list);
		apptKnownButton = (ToggleButton) findViewById(R.id.appt_known_button);
		// The notes views are made visible only here. When the flag is true they keep the
		// visibility from the layout.
		if (!takeBoolean(KEY_IS_APPTKNOWN)) {//未知晓预约须知时显示须知
			findViewById(R.id.order_notes_title).setVisibility(View.VISIBLE);
			findViewById(R.id.order_notes).setVisibility(View.VISIBLE);
		}

		((ScrollView) findViewById(R.id.doctor_detail_scroll)).smoothScrollBy(0, 20);
		// 在listview相近的区域还保留有用于滑动的空余，使listview不能回到顶端，解决方法如下：
		doctorScheduleListView.setFocusable(false);

		// initData must run before addAction, because the tap handler reads doctor and parentName.
		initData();

		addAction();
	}

	/**
	 * initData，数据初始化
	 */
	private void initData() {
		// 1---> 页面传值
		Bundle bundle = getIntent().getExtras();
		
		parentName = (String) bundle.get(Contants.APPT.parentName.name());
		doctor = (Doctor) bundle.get(Contants.APPT.doctor.name());

		// 2---> 页面传值中的医生信息
		final ImageView doctorPhotoView = (ImageView) findViewById(R.id.doctor_photo);
		
		//（1）Doctor 的key：photo 医生头像展示. 图片
		if (StringUtils.isNotBlank(doctor.getDoctorPhoto())) {
			 // Only an IOException falls back to the default photo. If the stream cannot be
			 // decoded, the bitmap is null and the view is left empty. The photo is fetched off
			 // the UI thread and shown through the view's own thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						//Image对象
						final Bitmap bitmap = BitmapFactory.decodeStream(new URL(doctor.getDoctorPhoto()).openStream());
						//显示图片
						doctorPhotoView.post(new Runnable() {
							@Override
							public void run() {
								doctorPhotoView.setImageBitmap(bitmap);
							}
						});
					} catch (IOException e) {
						doctorPhotoView.post(new Runnable() {
							@Override
							public void run() {
								doctorPhotoView.setImageResource(R.drawable.doctor_photo);
							}
						});
						e.printStackTrace();
					}
				}
			}).start();
		}else{
			// isNotBlank is false for null, empty or whitespace-only URLs, so these show the
			// bundled default photo without a network call.
			doctorPhotoView.setImageResource(R.drawable.doctor_photo);
		}
		
		//（2）Doctor 的key：doctorName 医生姓名
		((TextView) findViewById(R.id.actionbar_title)).setText(doctor.getDoctorName());
		((TextView) findViewById(R.id.doctor_name)).setText(doctor.getDoctorName());
		
		//（3）Doctor 的key：doctorRank 医生职称
		((TextView) findViewById(R.id.doctor_rank)).setText(doctor.getDoctorRank());
		
		//（4）Doctor 的key：hospitalName 所属医院
		((TextView) findViewById(R.id.doctor_hospital)).setText(doctor.getHospitalName());

		// 3---> 是否满号提示：workInfos总数为0时显示满号提示
		if (doctor.getWorkInfos().size() <= 0) {
			// With an empty workInfos list, the schedule list gets no adapter and only the
			// fully-booked warning shows. getWorkInfos() must not return null.
			findViewById(R.id.warn_isFull).setVisibility(View.VISIBLE);
		} else {// 1---> 加载Doctor的workInfos到 doctorScheduleListView中
			doctorScheduleListView.setAdapter(new DoctorDetailAdapter(this,doctor));
			AndroidControllerUtil.setListViewHeightBasedOnChildren(doctorScheduleListView);
		}
	}

	/**
	 * addAction，添加事件
	 */
	private void addAction() {
		// 0---> 返回事件
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 1---> 排班列表点击事件，将所选WorkInfo传至选择号源时间页面
		doctorScheduleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				Intent intent = new Intent(NewApptDoctorDetailActivity.this, NewApptTimePieceListActivity.class);
				HospitalWorkInfo workInfo = (HospitalWorkInfo) adapterView.getItemAtPosition(i);

				// The expert flag is true only when isIsExpert equals "1": "1" gives true, while
				// "0" or null give false. The raw string is still kept as the doctor type.
				workInfo.setExpert(StringUtils.equals(doctor.getIsExpert(), "1")); //（1）医生级别是否为专家门诊.key：isExpert
				workInfo.setDoctorType(doctor.getIsExpert());//（2）doctor_type医生门诊类型
				workInfo.setDoctorName(doctor.getDoctorName());	//（3）doctor_name医生姓名

				workInfo.setParentName(parentName);
				intent.putExtra(Contants.APPT.workInfo.name(), workInfo);
				// This page stays in the back stack, so the time slot list can return here.
				startActivity(intent);
			}
		});	
		
		//2---> 知晓预约须知开关点击事件，如果点击状态为开启，则下次不显示须知
		apptKnownButton.setOnClickListener(new View.OnClickListener() { 
			 public void onClick(View view){
				// The toggle state is stored on every click. Unchecking writes false, so the notes
				// show again the next time the page opens.
				if(apptKnownButton.isChecked()){
					saveBoolean(KEY_IS_APPTKNOWN, true);
				}else{
					saveBoolean(KEY_IS_APPTKNOWN, false);	
				}
				 
			}
		});
	}


	/** 
	 * getContentViewGroup，设置绑定的内容页面。
	 * */
	@Override
	protected View getContentViewGroup() {
		setOrderid(1);
		return getLayoutInflater().inflate(R.layout.appt_doctor_detail, null);
	}

	@Override
	protected View getBindMenuView() {
		return userphoto;
	}
}
