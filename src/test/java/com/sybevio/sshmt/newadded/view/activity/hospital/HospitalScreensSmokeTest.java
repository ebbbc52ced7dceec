/*
 * Starts every hospital appointment screen of three generations once under Robolectric and checks
 * that each shows an expected text, usually its title. A single table pairs each screen's Intent,
 * with the extras listed for it, with that text. One HospitalWorkInfo, Doctor, Patient and
 * Reservation are built once and shared by every entry that needs them. Before the test a
 * dedicated user is logged in through HospitalJobsTest.login, which waits for an access ticket;
 * afterwards the session is logged out.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.appointment.po.Doctor;
import com.sybevio.sshmt.appointment.po.HospitalWorkInfo;
import com.sybevio.sshmt.appointment.po.Patient;
import com.sybevio.sshmt.appointment.po.Reservation;
import com.sybevio.sshmt.appointment.po.TimePiece;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.ui.activity.appointment.ApptConfirmActivity;
import com.sybevio.sshmt.ui.activity.appointment.ApptDeptListActivity;
import com.sybevio.sshmt.ui.activity.appointment.ApptDoctorDetailActivity;
import com.sybevio.sshmt.ui.activity.appointment.ApptDoctorListActivity;
import com.sybevio.sshmt.ui.activity.appointment.ApptHospitalListActivity;
import com.sybevio.sshmt.ui.activity.appointment.ApptMainActivity;
import com.sybevio.sshmt.ui.activity.appointment.ApptPatientListActivity;
import com.sybevio.sshmt.ui.activity.appointment.ApptPatinetFormActivity;
import com.sybevio.sshmt.ui.activity.appointment.ApptResultActivity;
import com.sybevio.sshmt.ui.activity.appointment.ApptTimePieceListActivity;
import com.sybevio.sshmt.ui.activity.new_appointment.NewApptAddPatientActivity;
import com.sybevio.sshmt.ui.activity.new_appointment.NewApptCommonUsedPatientsActivity;
import com.sybevio.sshmt.ui.activity.new_appointment.NewApptConfirmActivity;
import com.sybevio.sshmt.ui.activity.new_appointment.NewApptDeptListActivity;
import com.sybevio.sshmt.ui.activity.new_appointment.NewApptDoctorDetailActivity;
import com.sybevio.sshmt.ui.activity.new_appointment.NewApptDoctorListActivity;
import com.sybevio.sshmt.ui.activity.new_appointment.NewApptEditPatientActivity;
import com.sybevio.sshmt.ui.activity.new_appointment.NewApptHospitalListActivity;
import com.sybevio.sshmt.ui.activity.new_appointment.NewApptMainActivity;
import com.sybevio.sshmt.ui.activity.new_appointment.NewApptPatientListActivity;
import com.sybevio.sshmt.ui.activity.new_appointment.NewApptResultActivity;
import com.sybevio.sshmt.ui.activity.new_appointment.NewApptTimePieceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Smoke: every hospital appointment screen (all three generations) starts with the extras its callers give and shows its title. */
@RunWith(RobolectricTestRunner.class)
public class HospitalScreensSmokeTest {

    /**
     * A bare explicit intent for the screen; table entries add extras by chaining putExtra on it.
     */
    private static Intent screen(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Its own 12345 user, logged in to the shop and through the app's login request: the patient lists need a live ticket. */
    @Before
    public void login() {
        // login and not shopLogin, because some screens in the table need the 12345 access ticket
        // that only login waits for.
        HospitalJobsTest.login("hospsmoke", "13800700009");
    }

    @After
    public void logout() {
        new UniformLoginManagerTest().loggedOut();
    }

    @Test
    public void everyHospitalScreenStartsAndShowsItsTitle() {
        // One working day with a single current slot, shared as the "workInfo" extra by every
        // screen that takes one.
        HospitalWorkInfo day = new HospitalWorkInfo();
        day.setHospitalId("1");
        day.setHospitalName("市人民医院");
        day.setDepartId("11");
        day.setDepartName("心内科");
        day.setDoctorId("101");
        day.setWorkType("1");
        day.setWorkDate("2030-01-07");
        day.setRegisterFee("10");
        day.setClinicFee("5");
        day.setExpertFee("20");
        day.setDoctorName("王医生");
        day.setParentName("内科");
        TimePiece piece = new TimePiece();
        piece.setBeginTime("08:00");
        piece.setEndTime("08:30");
        // The slot carries an isFull value of "1", for screens that read it.
        piece.setIsFull("1");
        day.setCurTimePiece(piece);
        // The doctor's work infos hold just this day, so the time and detail screens see one day.
        ArrayList<HospitalWorkInfo> days = new ArrayList<HospitalWorkInfo>();
        days.add(day);
        Doctor doctor = new Doctor();
        doctor.setDoctorId("101");
        doctor.setDoctorName("王医生");
        doctor.setDoctorSex("0");
        doctor.setIsExpert("1");
        doctor.setDoctorPhoto("");
        doctor.setHospitalName("市人民医院");
        doctor.setDepartName("心内科");
        doctor.setWorkInfos(days);
        // The patient shared by the confirm, edit and form screens; the empty citizen number
        // leaves that optional field blank.
        Patient patient = new Patient();
        patient.setId("1");
        patient.setName("张三");
        patient.setSex("0");
        patient.setPatientCardNo("110101199003070011");
        patient.setMobile("13800001111");
        patient.setCitizenNo("");
        // Only the id and the names are set on the reservation the result screens receive.
        Reservation reservation = new Reservation();
        reservation.setReserveId("R1");
        reservation.setHospitalName("市人民医院");
        reservation.setDeptName("心内科");
        reservation.setDoctorName("王医生");

        // Each row is an Intent and the text expected on that screen; for the doctor list and
        // detail screens that text is the department or doctor name from the extras rather than a
        // fixed title.
        Object[][] screens = {
                {screen(HospitalAppointmentMainActivity.class), "预约挂号"},
                {screen(ChooseHospitalActivity.class), "选择医院"},
                {screen(ChooseDepatActivity.class).putExtra("hospitalId", "1").putExtra("hospitalName", "市人民医院"), "选择科室"},
                {screen(ChooseExpertActivity.class).putExtra("hospitalId", "1").putExtra("hospitalName", "市人民医院")
                        .putExtra("departId", "11").putExtra("departName", "心内科").putExtra("parentName", "内科"), "预约医生"},
                {screen(ChooseTimeActivity.class).putExtra("doctor", doctor).putExtra("parentName", "内科"), "填写预约信息"},
                {screen(PatientListManagerActivity.class), "选择就诊人"},
                {screen(PatientAddActivity.class), "添加就诊人"},
                {screen(ComfrimApptActivity.class).putExtra("workInfo", day).putExtra("patient", patient), "预约确认"},
                {screen(ApptSucessActivity.class), "预约成功"},
                {screen(OrderActivity.class), "我的预约"},
                {screen(NewApptMainActivity.class), "预约挂号"},
                {screen(NewApptHospitalListActivity.class), "选择医院"},
                {screen(NewApptDeptListActivity.class).putExtra("hospitalId", "1"), "选择科室"},
                {screen(NewApptDoctorListActivity.class).putExtra("hospitalId", "1").putExtra("departId", "11")
                        .putExtra("departName", "心内科").putExtra("parentName", "内科"), "心内科"},
                {screen(NewApptDoctorDetailActivity.class).putExtra("doctor", doctor).putExtra("parentName", "内科"), "王医生"},
                {screen(NewApptTimePieceListActivity.class).putExtra("workInfo", day), "选择时间段"},
                {screen(NewApptPatientListActivity.class).putExtra("workInfo", day), "选择就诊人"},
                {screen(NewApptCommonUsedPatientsActivity.class), "常用就诊人"},
                {screen(NewApptAddPatientActivity.class), "添加就诊人"},
                {screen(NewApptEditPatientActivity.class).putExtra("patient", patient), "编辑就诊人"},
                {screen(NewApptConfirmActivity.class).putExtra("workInfo", day).putExtra("patient", patient), "确认预约"},
                {screen(NewApptResultActivity.class).putExtra("workInfo", day).putExtra("reservation", reservation), "预约成功"},
                {screen(ApptMainActivity.class), "预约挂号"},
                {screen(ApptHospitalListActivity.class), "选择医院"},
                {screen(ApptDeptListActivity.class).putExtra("hospitalId", "1"), "选择科室"},
                {screen(ApptDoctorListActivity.class).putExtra("hospitalId", "1").putExtra("departId", "11")
                        .putExtra("departName", "心内科").putExtra("parentName", "内科"), "心内科"},
                {screen(ApptDoctorDetailActivity.class).putExtra("doctor", doctor).putExtra("parentName", "内科"), "王医生"},
                {screen(ApptTimePieceListActivity.class).putExtra("workInfo", day), "选择时间段"},
                {screen(ApptPatientListActivity.class).putExtra("workInfo", day), "选择就诊人"},
                {screen(ApptPatinetFormActivity.class).putExtra("patient", patient), "编辑就诊人"},
                {screen(ApptConfirmActivity.class).putExtra("workInfo", day).putExtra("patient", patient), "确认预约"},
                {screen(ApptResultActivity.class).putExtra("workInfo", day).putExtra("reservation", reservation), "预约成功"},
        };
        // Each screen gets its own driver, so the screens started earlier do not stack beneath it.
        for (Object[] s : screens) {
            AppDriver d = new AppDriver().start((Intent) s[0]);
            // The expected text must equal one whole text on the screen; a failure reports the
            // screen's dump.
            assertTrue(d.screen(), d.texts().contains((String) s[1]));
        }
    }
}
