/*
 * Lets the user pick a visit day, a time slot within it and a patient for one doctor, then hands
 * the choice to the confirmation screen. Selecting a day on the day wheel makes that work info
 * currentHospitalWorkInfo, copies doctor details onto it and shows a second wheel of its time
 * pieces. Those pieces are either already on the work info or fetched through HospitalRequest.
 * Picking a slot stores it on that work info, and the patient arrives through onActivityResult;
 * the preview button is enabled only once a patient and a current time piece both exist.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.Doctor;
import com.sybevio.sshmt.appointment.po.HospitalWorkInfo;
import com.sybevio.sshmt.appointment.po.Patient;
import com.sybevio.sshmt.appointment.po.TimePiece;
import com.sybevio.sshmt.newadded.domain.request.HospitalRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.utils.Contants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ChooseTimeActivity extends BaseActivity {


    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.btn_vieworder_appt)
    Button btn_vieworder_appt;
    NaviBarBuilder navigationBarView;
    String parentName;
    Doctor doctor;
    HospitalRequest request;
    @Bind(R.id.wheel_day)
    WheelView wheel_day;
    @Bind(R.id.wheel_dynamic)
    FrameLayout wheel_dynamic;

    @Bind(R.id.viewswitcher_choose_patient_appt)
    ViewSwitcher viewswitcher_choose_patient_appt;//选择患者和添加患者的切换
    @Bind(R.id.text_patient_name)
    TextView text_patient_name;
    @Bind(R.id.text_patient_id)
    TextView text_patient_id;
    /**
     * Tracks whether the switcher already shows the patient view; showNext cycles through the
     * children, so calling it again would bring back the choose-patient view.
     */
    private boolean isPatientVisible = false;
    WheelAdapter adapter = null;//日期选择的adapter
    //选择的出诊信息
    HospitalWorkInfo currentHospitalWorkInfo;

    private Patient patient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_time_appt);
        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView
                .buildLeftView()
                .buildImg(R.drawable.navi_back)
                .buildCenterView()
                .buildTitleText("填写预约信息");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after ButterKnife.bind, which is what assigns btn_vieworder_appt; the button starts
        // disabled until a patient and a slot are chosen.
        enableComfirmButton(false);
        // Created before initData because initWheelData already selects a day, and a failed or
        // empty slot fetch shows this single reused TextView in place of the slot wheel.
        wheelText = new TextView(this);
        wheelText.setGravity(Gravity.CENTER);
        // The intent must carry extras holding the doctor, whose work infos fill the day wheel.
        Bundle bundle = getIntent().getExtras();
        parentName = (String) bundle.get(Contants.APPT.parentName.name());
        doctor = (Doctor) bundle.get(Contants.APPT.doctor.name());
        request = new HospitalRequest(getApplicationContext());
        initData();
    }

    private void initData() {
        TextView title = (TextView) findViewById(R.id.text_doctor_name);
        TextView text_hospitalname = (TextView) findViewById(R.id.text_hospitalname);
        TextView text_depart_name = (TextView) findViewById(R.id.text_depart_name);
        title.setText(doctor.getDoctorName());
        initWheelData();
        // A doctor without an id takes the hospital and department names from the intent's string
        // extras instead of from the doctor object.
        if (doctor.getDoctorId() != null) {
            text_hospitalname.setText(doctor.getHospitalName());
            text_depart_name.setText(doctor.getDepartName());

            //设置医生头像
            ImageView img_photo = (ImageView) findViewById(R.id.img_photo);
            if (doctor.getDoctorSex().equals("0"))
                img_photo.setImageResource(R.drawable.icon_doctor_male_normal);
            else
                img_photo.setImageResource(R.drawable.icon_doctor_female_normal);
        } else {
            text_hospitalname.setText(getIntent().getStringExtra("hospitalName"));
            text_depart_name.setText(getIntent().getStringExtra("departName"));
        }

    }

    private void initWheelData() {
        wheel_day.setCyclic(false);
        // The cast needs getWorkInfos to return an ArrayList; the adapter and the listener below
        // index the same list, so wheel index i is work info i.
        adapter = new ArrayWheelAdapter<>((ArrayList<HospitalWorkInfo>) doctor.getWorkInfos());
        wheel_day.setAdapter(adapter);
        wheel_day.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                navigationBarView.showProgressBar();
                // Any earlier slot wheel or status text is removed and a fresh WheelView is built,
                // so each day change starts with an empty slot area.
                wheel_dynamic.removeAllViews();
                final WheelView wheelView = new WheelView(getApplicationContext());
                wheelView.setCurrentItem(0);
                wheelView.setCyclic(false);
                currentHospitalWorkInfo = doctor.getWorkInfos().get(index);
                // The preview button follows the newly selected day's slot (none yet, or none at all).
                updateButtonState();
                if (currentHospitalWorkInfo != null) {
                    wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int i) {
                            // Stores the slot on the work info object itself, so returning to a
                            // day keeps its last slot and updateButtonState can read it.
                            currentHospitalWorkInfo.setCurTimePiece(currentHospitalWorkInfo.getTimePieces().get(i));
                        }
                    });
                    // Expert is true only for the exact string "1"; StringUtils.equals treats a
                    // null flag as not expert rather than throwing.
                    currentHospitalWorkInfo.setExpert(StringUtils.equals(doctor.getIsExpert(), "1"));
                    currentHospitalWorkInfo.setDoctorType(doctor.getIsExpert());
                    currentHospitalWorkInfo.setDoctorName(doctor.getDoctorName());
                    currentHospitalWorkInfo.setParentName(parentName);
                    if (currentHospitalWorkInfo.getTimePieces() != null) {
                        wheelView.setAdapter(new ArrayWheelAdapter<>((ArrayList<TimePiece>) currentHospitalWorkInfo.getTimePieces()));
                        // The wheel opens on the middle slot, for example index 3 of 7, and that
                        // slot becomes the current time piece, as on a fetch.
                        wheelView.setCurrentItem(currentHospitalWorkInfo.getTimePieces().size() / 2);
                        wheelView.onCurrentItemSelected();
                        wheel_dynamic.addView(wheelView);
                        navigationBarView.dismissProgressBar();
                    } else {
                        tryToGetTime(currentHospitalWorkInfo, wheelView);
                    }
                }
            }
        });
        // Starts on the middle day, for example index 2 of 5, and onCurrentItemSelected runs the
        // listener above so that day's slots appear as soon as the screen opens.
        wheel_day.setCurrentItem(doctor.getWorkInfos().size() / 2);
        wheel_day.onCurrentItemSelected();
    }

    /**
     * Fetches the time pieces for one work info and fills the given wheel on success; failure or
     * no record puts wheelText in the slot area instead. Every outcome dismisses the progress bar
     * shown on day selection.
     */
    private void tryToGetTime(final HospitalWorkInfo hospitalWorkInfo, final WheelView wheelView) {
        request.makeDoctorTimeListRequest(hospitalWorkInfo, new HospitalRequest.DoctorTimeListCallBack() {
            @Override
            public void onSucess(final List<TimePiece> timePieces) {
                navigationBarView.dismissProgressBar();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a late result if the user has moved to another day since the
                        // request, so an old response never replaces the newer day's wheel or
                        // enables the button for it.
                        if (hospitalWorkInfo != currentHospitalWorkInfo) {
                            return;
                        }
                        wheelView.setAdapter(new ArrayWheelAdapter<>((ArrayList<TimePiece>) timePieces));
                        wheelView.setCurrentItem(timePieces.size() / 2);
                        wheelView.onCurrentItemSelected();
                        // Clearing first matters because wheelText may already be in the frame
                        // from an earlier failure, and the new wheel replaces it.
                        wheel_dynamic.removeAllViews();
                        wheel_dynamic.addView(wheelView);
                        updateButtonState();
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                navigationBarView.dismissProgressBar();
                // Retry reruns the same request for the same work info and wheel, and the
                // stale-result check still applies to its answer.
                ViewUtils.showDialogMessageWithRetry(ChooseTimeActivity.this, msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tryToGetTime(hospitalWorkInfo, wheelView);
                    }
                });
                // A view can have only one parent, so the frame is emptied before the shared
                // wheelText is added again.
                wheel_dynamic.removeAllViews();
                wheelText.setText("刷新失败");
                wheel_dynamic.addView(wheelText);
            }

            @Override
            public void onNoRecord() {
                navigationBarView.dismissProgressBar();
                wheel_dynamic.removeAllViews();
                wheelText.setText("不可预约");
                wheel_dynamic.addView(wheelText);
            }
        });
    }

    TextView wheelText;


    /**
     * Serves time pieces to a WheelView by position; indexOf scans with equals and returns 0 when
     * no piece matches, so an unknown item maps to the first slot.
     */
    private class TimeWheelAdapter implements WheelAdapter<TimePiece> {
        List<TimePiece> timePieces;

        public TimeWheelAdapter(List<TimePiece> timePieces) {
            this.timePieces = timePieces;
        }

        @Override
        public int getItemsCount() {
            return timePieces.size();
        }

        @Override
        public TimePiece getItem(int index) {
            return timePieces.get(index);
        }

        @Override
        public int indexOf(TimePiece o) {
            for (int i = 0; i < timePieces.size(); i++) {
                if (o.equals(timePieces.get(i))) {
                    return i;
                }
            }
            return 0;
        }
    }

    /**
     * Both branches set the same label; only the enabled state and the background differ, the
     * disable color when off and the login button drawable when on.
     */
    private void enableComfirmButton(boolean isEnable) {
        if (!isEnable) {
            btn_vieworder_appt.setEnabled(false);
            btn_vieworder_appt.setBackgroundResource(R.color.color_button_disable);
            btn_vieworder_appt.setText("预览订单");
        } else {
            btn_vieworder_appt.setText("预览订单");
            btn_vieworder_appt.setEnabled(true);
            btn_vieworder_appt.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }

    @OnClick(R.id.view_choose_patient)
    public void clickChoosePatient() {
        Intent intent = new Intent(this, PatientListManagerActivity.class);
        // Request code 101 is the one onActivityResult accepts, and both patient areas go through
        // this method.
        startActivityForResult(intent, 101);
    }


    @OnClick(R.id.view_choose_patient_again)
    public void clickChoosePatientAgain() {
        clickChoosePatient();
    }

    @OnClick(R.id.btn_vieworder_appt)
    public void clickViewOrderButton() {
        Intent intent = new Intent(this, ComfrimApptActivity.class);
        // Sends the work info carrying the chosen slot and the copied doctor details; the button
        // is enabled only when the patient is also set.
        intent.putExtra(Contants.APPT.workInfo.name(), currentHospitalWorkInfo);
        intent.putExtra(Contants.APPT.patient.name(), patient);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled picks and other request codes; on RESULT_OK the data intent must carry
        // the patient under the same key the confirmation screen reads.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // The switcher flips to the patient details only on the first pick; later picks just
            // refresh the text.
            if (!isPatientVisible) {
                viewswitcher_choose_patient_appt.showNext();
                isPatientVisible = true;
            }
            patient = (Patient) data.getSerializableExtra(Contants.APPT.patient.name());
            text_patient_name.setText(patient.getName());
            text_patient_id.setText(patient.getPatientCardNo());
            updateButtonState();
        }
    }

    /**
     * Called after each change to the patient, day or slot, so the button always reflects whether
     * all three are present.
     */
    private void updateButtonState() {
        if (patient != null && currentHospitalWorkInfo != null && currentHospitalWorkInfo.getCurTimePiece() != null) {
            enableComfirmButton(true);
        } else {
            enableComfirmButton(false);
        }
    }
}
