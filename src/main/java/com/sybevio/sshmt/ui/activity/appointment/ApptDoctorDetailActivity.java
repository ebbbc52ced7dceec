/*
 * Shows a doctor passed in the intent extras: name, rank, hospital, a photo fetched in the
 * background, and a list of the doctor's schedule entries. Tapping an entry copies doctor fields
 * and the parent department name into that HospitalWorkInfo, then opens ApptTimePieceListActivity
 * with it. The appointment notes are shown unless the KEY_IS_APPTKNOWN preference is true. The
 * toggle button writes that preference.
 */
package com.sybevio.sshmt.ui.activity.appointment;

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
 * 功能：预约挂号医生详情
 */

public class ApptDoctorDetailActivity extends AbstractSlideMenuActivity {
    private ImageView userphoto;
    /**
     * Preference key read through takeBoolean in onCreate and written through saveBoolean by the
     * toggle.
     */
    public static final String KEY_IS_APPTKNOWN = "KEY_IS_APPTKNOWN";
    Doctor doctor;
    private ListView doctorScheduleListView;
    private ToggleButton apptKnownButton;
    private String parentName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userphoto = (ImageView) findViewById(R.id.userAvatar);
        doctorScheduleListView = (ListView) findViewById(R.id.doctor_schedule_list);
        apptKnownButton = (ToggleButton) findViewById(R.id.appt_known_button);
        if(!takeBoolean(KEY_IS_APPTKNOWN)){//如果preference中没有值，显示预约须知
            findViewById(R.id.order_notes_title).setVisibility(View.VISIBLE);
            findViewById(R.id.order_notes).setVisibility(View.VISIBLE);
        }
        ((ScrollView)findViewById(R.id.doctor_detail_scroll)).smoothScrollBy(0, 20);
        doctorScheduleListView.setFocusable(false);
        initData();
        addAction();
    }

    private void initData(){
        Bundle bundle = getIntent().getExtras();
        // parentName is only forwarded into the tapped HospitalWorkInfo, so the parent name can be
        // shown with the department, as ApptConfirmActivity does with getParentName.
        parentName = (String)bundle.get(Contants.APPT.parentName.name());
        doctor = (Doctor)bundle.get(Contants.APPT.doctor.name());
        final ImageView doctorPhotoView = (ImageView) findViewById(R.id.doctor_photo);
        // A blank photo URL or an IOException falls back to the bundled doctor_photo image.
        // BitmapFactory returns null for undecodable data, which leaves the view empty.
        // The photo is fetched off the UI thread and shown through the view's own thread.
        if(StringUtils.isNotBlank(doctor.getDoctorPhoto())){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A photo value that is not a valid URL throws MalformedURLException,
                        // which is an IOException, so it also gets the fallback image.
                        URL doctor_photo_path = new URL(doctor.getDoctorPhoto());
                        final Bitmap bmp = BitmapFactory.decodeStream(doctor_photo_path.openStream());
                        doctorPhotoView.post(new Runnable() {
                            @Override
                            public void run() {
                                doctorPhotoView.setImageBitmap(bmp);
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
            doctorPhotoView.setImageResource(R.drawable.doctor_photo);
        }
        ((TextView) findViewById(R.id.actionbar_title)).setText(doctor.getDoctorName());
        ((TextView) findViewById(R.id.doctor_name)).setText(doctor.getDoctorName());
        ((TextView) findViewById(R.id.doctor_rank)).setText(doctor.getDoctorRank());
        ((TextView) findViewById(R.id.doctor_hospital)).setText(doctor.getHospitalName());
        // With no schedule entries only the full-booking warning is shown and no adapter is set,
        // so no entry can be tapped and the item listener never fires.
        if(doctor.getWorkInfos().size() <= 0){
            findViewById(R.id.warn_isFull).setVisibility(View.VISIBLE);
        }else{
            doctorScheduleListView.setAdapter(new DoctorDetailAdapter(ApptDoctorDetailActivity.this, doctor));
            AndroidControllerUtil.setListViewHeightBasedOnChildren(doctorScheduleListView);
        }

    }

    private void addAction(){
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApptDoctorDetailActivity.this.onBackPressed();
            }
        });
        doctorScheduleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ApptDoctorDetailActivity.this, ApptTimePieceListActivity.class);
                // The item is the adapter's own HospitalWorkInfo, changed in place before it is
                // put in the intent.
                HospitalWorkInfo workInfo = (HospitalWorkInfo)adapterView.getItemAtPosition(i);
                // isExpert "1" marks the slot as expert, and any other value, null included, marks
                // it ordinary; ApptConfirmActivity uses this to show the expert fee row.
                // doctorType keeps the raw string.
                workInfo.setExpert(StringUtils.equals(doctor.getIsExpert(), "1"));
                workInfo.setDoctorType(doctor.getIsExpert());
                workInfo.setDoctorName(doctor.getDoctorName());
                workInfo.setParentName(parentName);
                intent.putExtra(Contants.APPT.workInfo.name(), workInfo);
                ApptDoctorDetailActivity.this.startActivity(intent);
            }
        });
        apptKnownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After each click the stored flag matches the toggle's checked state. It is read
                // only in onCreate, so the notes change visibility on the next visit, not now.
                if(apptKnownButton.isChecked()){
                    saveBoolean(KEY_IS_APPTKNOWN, true);
                }else{
                    saveBoolean(KEY_IS_APPTKNOWN, false);
                }
            }
        });
    }

    @Override
    protected View getContentViewGroup() {
        return getLayoutInflater().inflate(R.layout.appt_doctor_detail, null);
    }

    @Override
    protected View getBindMenuView() {
        return userphoto;
    }
}
