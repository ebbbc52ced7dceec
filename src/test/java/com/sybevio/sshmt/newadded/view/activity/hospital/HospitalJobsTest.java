package com.sybevio.sshmt.newadded.view.activity.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest.customer;
import static com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest.logInAs;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.Doctor;
import com.sybevio.sshmt.appointment.po.HospitalWorkInfo;
import com.sybevio.sshmt.appointment.po.Patient;
import com.sybevio.sshmt.appointment.po.TimePiece;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.domain.UserLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.HospitalDesk;

/** The newest hospital appointment screens, run as a user would against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HospitalJobsTest {

    /**
     * An ID card number that passes the add form's checks and is reused as a patient card in
     * several tests; the same number with its last digit changed (…0039) is the case
     * patientFormChecksEachField expects to be refused.
     */
    private static final String CARD = "320582198506120038";

    /**
     * Running before and after each test clears any session an earlier test left and leaves none
     * for the next.
     */
    @Before
    @After
    public void loggedOut() {
        new UniformLoginManagerTest().loggedOut();
    }

    /** A new 12345 user, logged in to the shop account (phone) bound to it, as at app start; returns its userid. */
    static String shopLogin(String login, String phone) {
        // addUser returns the new user's id, which the tests later pass to desk().patients and
        // desk().bookings; "hosp12345" is the password login() sends.
        String userid = AppDriver.servers().protocol().addUser(login, "hosp12345", "病人", "", "", "", "01", true);
        logInAs(customer(phone, "abc123", "病人", login, AppDriver.servers().protocol().user(login).get("password")), "abc123");
        return userid;
    }

    /** shopLogin, then the 12345 login through the app's login request (for screens that skip the patient list). */
    static String login(String login, String phone) {
        String userid = shopLogin(login, phone);
        // All three callbacks are empty, so success is judged only by the session's access ticket
        // below.
        UserLogin.getInstance().loginRequest(login, "hosp12345", false, new CallBack() {
            public void onSucess() {
            }

            public void onErrorResult(String result) {
            }

            public void onStart() {
            }
        });
        AppDriver wait = new AppDriver();
        // Up to 50 polls of 200 ms, about 10 s, ending early as soon as a ticket appears.
        for (int i = 0; i < 50 && UserSession.getInstance().getAccessTicket() == null; i++) { // up to 10 s on a loaded machine
            wait.waitFor(200);
        }
        assertNotNull("logged in", UserSession.getInstance().getAccessTicket());
        return userid;
    }

    private static HospitalDesk desk() {
        return AppDriver.servers().protocol().hospital;
    }

    /**
     * Today's date moved forward by the given number of days and formatted as yyyy-MM-dd, so it
     * matches the work dates the desk offers relative to today; inDays(0) is today.
     */
    private static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** Hospital, department, doctor, day and slot, two new patients (the list logs in to 12345 first), preview, submit, then my appointments. */
    @Test
    public void bookingFromHospitalToMyAppointments() {
        // Only the shop login here: the patient list screen performs the 12345 login itself.
        String userid = shopLogin("hospjob1", "13800700001");
        AppDriver d = new AppDriver().start(HospitalAppointmentMainActivity.class);
        assertFalse(d.find("btn_appointemnt").isEnabled());

        d.click("view_choose_hospital");
        assertTrue(d.activity() instanceof ChooseHospitalActivity);
        assertTrue(d.texts().toString(), d.texts().containsAll(java.util.Arrays.asList("张家港市第一人民医院", "三级甲等", "未知等级")));
        d.clickRow("张家港市第一人民医院");
        assertTrue(d.activity() instanceof HospitalAppointmentMainActivity);
        assertTrue(d.texts().contains("张家港市第一人民医院"));

        // The department is picked in two levels, parent 内科 then child 心血管内科, which the preview
        // later joins as "内科-心血管内科".
        d.click("view_choose_depart").clickRow("内科").clickRow("心血管内科");
        assertTrue(d.texts().contains("心血管内科"));
        assertTrue(d.find("btn_appointemnt").isEnabled());

        d.click("btn_appointemnt");
        assertTrue(d.activity() instanceof ChooseExpertActivity);
        assertTrue(d.texts().toString(), d.texts().containsAll(java.util.Arrays.asList("王建国", "主任医师", "专家", "心血管内科普通门诊")));
        d.clickRow("王建国");
        assertTrue(d.texts().contains("预约此医生"));
        d.click("btn_appt_now");
        assertTrue(d.activity() instanceof ChooseTimeActivity);
        // Previewing needs a patient, so the button is disabled until one is chosen.
        assertFalse("no patient yet", d.find("btn_vieworder_appt").isEnabled());

        // No saved patient yet, so the list offers to add one
        d.click("view_choose_patient");
        assertTrue(d.texts().toString(), d.texts().contains("您还没有添加就诊人"));
        d.click("添加");
        assertTrue(d.activity() instanceof PatientAddActivity);
        d.type("edit_plus_name", "张三丰").type("edit_plus_id", CARD).type("edit_plus_mobile", "13912345678");
        // The wait lets the save request finish, after which the list screen is shown instead of
        // the form.
        d.click("btn_add").waitFor(2000);
        assertTrue(d.activity() instanceof PatientListManagerActivity);
        d.click("add_new_patient");
        d.type("edit_plus_name", "李秀兰").type("edit_plus_id", "320582197803150044").type("edit_plus_mobile", "13912345679");
        d.click("btn_add").waitFor(2000);
        // The desk keeps patients in the order added, so index 0 is 张三丰; its stored sex "0" is the
        // patient the preview later shows as "男".
        List<Map<String, String>> saved = desk().patients(userid);
        assertEquals(2, saved.size());
        assertEquals(CARD, saved.get(0).get("patientCardNo"));
        assertEquals("0", saved.get(0).get("sex"));
        assertTrue(d.texts().containsAll(java.util.Arrays.asList("张三丰", "李秀兰")));
        d.clickRow("张三丰");
        assertTrue(d.activity() instanceof ChooseTimeActivity);
        assertTrue(d.texts().contains("张三丰"));

        // The middle day (in two days) and its middle slot 09:00-09:30
        d.click("btn_vieworder_appt");
        assertTrue(d.activity() instanceof ComfrimApptActivity);
        List<String> preview = d.texts();
        // The slot line joins the date, the weekday from week(2), the half-day 上午 and the slot
        // range; the other texts are the fees, the department path, the clinic type and "无".
        assertTrue(preview.toString(), preview.contains(inDays(2) + " " + week(2) + " 上午 09:00-09:30")
                && preview.contains("男") && preview.contains("内科-心血管内科") && preview.contains("专家门诊")
                && preview.contains("￥15") && preview.contains("￥20") && preview.contains("无"));
        d.click("appt_confirm_button");
        List<HospitalDesk.Booking> bookings = desk().bookings(userid);
        assertEquals(1, bookings.size());
        HospitalDesk.Booking b = bookings.get(0);
        // Joined into one string so a failure shows all four fields at once; 101 is the doctor id
        // the desk gives 王建国.
        assertEquals(inDays(2) + " 09:00 101 " + saved.get(0).get("id"), b.regDate + " " + b.beginTime + " " + b.doctorId + " " + b.patientId);
        // The reservation id and password the desk generated for the booking both appear on the
        // success dialog.
        assertTrue(d.texts().containsAll(java.util.Arrays.asList("预约成功！", b.reserveId, b.password)));

        // My appointments
        d.click("查看我的预约");
        assertTrue(d.activity() instanceof OrderActivity);
        assertTrue(d.texts().toString(), d.texts().containsAll(java.util.Arrays.asList(b.reserveId, "王建国", "张三丰", "预约成功", "取消预约")));
        // The appointment list has no paging footer.
        assertFalse("this list loads no more", d.texts().contains("加载更多"));
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes an array
     * that starts at 周日; a Wednesday gives 4, index 3, 周三.
     */
    private static String week(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new String[] {"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Builds the intent the confirm screen receives, for doctor 102 tomorrow, so the booking can
     * be tested without walking the choose screens.
     */
    private static Intent confirmScreen(String patientId, String beginTime) {
        HospitalWorkInfo day = new HospitalWorkInfo();
        day.setHospitalId("1");
        day.setHospitalName("张家港市第一人民医院");
        day.setDepartId("11");
        day.setDepartName("心血管内科");
        day.setDoctorId("102");
        day.setDoctorName("李秀英");
        day.setDoctorType("0");
        day.setParentName("内科");
        day.setWorkType("2");
        day.setWorkDate(inDays(1));
        day.setRegisterFee("10");
        day.setClinicFee("5");
        day.setExpertFee("0");
        TimePiece piece = new TimePiece();
        piece.setBeginTime(beginTime);
        // A 13:30 start gets a 14:00 end; any other start gets 14:30.
        piece.setEndTime(beginTime.equals("13:30") ? "14:00" : "14:30");
        day.setCurTimePiece(piece);
        Patient patient = new Patient();
        patient.setId(patientId);
        patient.setName("李四");
        patient.setSex("1");
        patient.setPatientCardNo("320582199001010022");
        patient.setCitizenNo("");
        return new Intent(RuntimeEnvironment.getApplication(), ComfrimApptActivity.class)
                .putExtra("workInfo", day).putExtra("patient", patient);
    }

    /** A taken slot is refused with the server's message; a booking is cancelled from my appointments. */
    @Test
    public void takenSlotIsRefusedAndBookingCanBeCancelled() {
        // login rather than shopLogin, because this test starts the confirm screen directly and
        // never passes through the patient list that would log in to 12345.
        String userid = login("hospjob2", "13800700002");
        // The patient is created straight on the desk and its returned id goes into the intent's
        // Patient.
        String patientId = desk().addPatient(userid, "李四", "320582199001010022", "13912340000");
        AppDriver d = new AppDriver().start(confirmScreen(patientId, "13:30"));
        d.click("appt_confirm_button");
        assertEquals(1, desk().bookings(userid).size());

        // the same slot again, on a second confirm screen above the first (the same driver keeps both)
        d.start(confirmScreen(patientId, "13:30"));
        d.click("appt_confirm_button");
        // The server's refusal text for a slot already booked is shown as is.
        assertTrue(d.texts().toString(), d.texts().contains("此时间段已被预约，请选择其它时间段"));
        d.click("好");
        // After the dialog the button offers to resubmit, and the desk still holds only the first
        // booking.
        assertTrue(d.texts().contains("重新提交"));
        assertEquals(1, desk().bookings(userid).size());

        d.back(); // back to the first screen and its success dialog
        d.click("查看我的预约");
        assertTrue(d.activity() instanceof OrderActivity);
        d.click("取消预约");
        // Cancelling keeps the booking on the desk with status "1" rather than removing it.
        assertEquals("1", desk().bookings(userid).get(0).status);
        assertTrue(d.texts().toString(), d.texts().contains("已取消"));
        TextView cancel = (TextView) d.find("text_cancel_appt");
        // A cancelled booking's cancel control is disabled, so it cannot be cancelled twice.
        assertFalse(cancel.isEnabled());
    }

    /** The add form's checks, in order, each shown on its field; nothing reaches the server. */
    @Test
    public void patientFormChecksEachField() {
        String userid = shopLogin("hospjob3", "13800700003");
        AppDriver d = new AppDriver().start(PatientAddActivity.class);
        // Each row gives name, ID card, mobile and citizen card number, then the expected message;
        // each row has one bad field and valid ones before it, so the rows follow the order in
        // which the form checks its fields.
        String[][] cases = {
                {"", CARD, "13912345678", "", "请输入姓名"},
                {"Tom", CARD, "13912345678", "", "仅支持2~4个中文"},
                {"王五", "", "13912345678", "", "请输入身份证"},
                {"王五", "320582198506120039", "13912345678", "", "请检查身份证格式"},
                {"王五", CARD, "", "", "请输入手机号码"},
                {"王五", CARD, "12912345678", "", "请检查手机号码格式"},
                {"王五", CARD, "13912345678", "a1234567", "请检查市民卡号格式"},
        };
        // All four fields are typed in every round, empty ones included, so each row's values
        // fully replace the previous row's.
        for (String[] c : cases) {
            d.type("edit_plus_name", c[0]).type("edit_plus_id", c[1]).type("edit_plus_mobile", c[2])
                    .type("edit_plus_citizenid", c[3]).click("btn_add");
            assertTrue(c[4] + " " + d.texts(), d.texts().contains(c[4]));
        }
        // No row passed the checks, so the desk holds no patient for this user.
        assertTrue(desk().patients(userid).isEmpty());
    }

    /** Edit mode: "编辑" makes rows selectable; deleting the selected patient removes it on the server. */
    @Test
    public void editModeDeletesTheSelectedPatients() {
        // Two patients are seeded straight on the desk so the list has rows to select when it
        // opens.
        String userid = shopLogin("hospjob4", "13800700004");
        desk().addPatient(userid, "赵甲", CARD, "13912340001");
        desk().addPatient(userid, "钱乙", "320582197803150044", "13912340002");
        AppDriver d = new AppDriver().start(PatientListManagerActivity.class);
        assertTrue(d.texts().containsAll(java.util.Arrays.asList("赵甲", "钱乙")));
        d.click("编辑");
        // In edit mode a row tap selects the patient instead of picking it, so the list stays
        // open.
        d.clickRow("赵甲");
        assertTrue("still on the list", d.activity() instanceof PatientListManagerActivity);
        // The delete button counts the selected rows.
        assertTrue(d.texts().toString(), d.texts().contains("删除(1项)"));
        d.click("btn_delete_contact");
        List<Map<String, String>> left = desk().patients(userid);
        assertEquals(1, left.size());
        assertEquals("钱乙", left.get(0).get("name"));
        // After the delete, the list is back out of edit mode, showing "编辑" again, and the deleted
        // row is gone.
        assertTrue(d.texts().contains("编辑") && !d.texts().contains("赵甲"));
    }

    /** A patient added from the list outside edit mode leaves the list in choose mode, so a row tap picks it. */
    @Test
    public void addingAPatientKeepsTheListInChooseMode() {
        String userid = shopLogin("hospjob7", "13800700007");
        desk().addPatient(userid, "赵甲", CARD, "13912340001");
        AppDriver d = new AppDriver().start(PatientListManagerActivity.class);
        d.click("add_new_patient");
        d.type("edit_plus_name", "钱乙").type("edit_plus_id", "320582197803150044").type("edit_plus_mobile", "13912340002");
        d.click("btn_add").waitFor(2000);
        // The list still shows "编辑" and not "完成", so it stayed in choose mode after the add.
        assertTrue(d.texts().toString(), d.texts().containsAll(java.util.Arrays.asList("编辑", "钱乙")) && !d.texts().contains("完成"));
        d.clickRow("钱乙");
        // A picked patient finishes the list to return it, so isFinishing shows the tap picked
        // rather than selected.
        assertTrue("the tapped patient is picked", d.activity().isFinishing());
    }

    /** A scroll of a wheel: the wheel's item at index becomes current and its selection fires. */
    private static void scroll(AppDriver d, WheelView wheel, int index) {
        // setCurrentItem alone fires no selection, so onCurrentItemSelected is called to run what
        // a real scroll would; settle lets the screen react.
        wheel.setCurrentItem(index);
        wheel.onCurrentItemSelected();
        d.settle();
    }

    private static WheelView slotWheel(AppDriver d) {
        // The slot wheel is created at runtime inside the wheel_dynamic frame; this returns null
        // when the frame's first child is not a WheelView.
        FrameLayout box = (FrameLayout) d.activity().findViewById(R.id.wheel_dynamic);
        return box.getChildAt(0) instanceof WheelView ? (WheelView) box.getChildAt(0) : null;
    }

    /** The preview button and the previewed slot follow the day and slot the wheels show. */
    @Test
    public void previewFollowsTheShownDayAndSlot() {
        String userid = shopLogin("hospjob5", "13800700005");
        desk().addPatient(userid, "孙丙", CARD, "13912340003");
        ArrayList<HospitalWorkInfo> days = new ArrayList<HospitalWorkInfo>();
        // Wheel indexes 0, 1 and 2 become one, two and ten days ahead.
        for (int n : new int[] {1, 2, 10}) { // the server has no slots ten days ahead
            HospitalWorkInfo day = new HospitalWorkInfo();
            day.setHospitalId("1");
            day.setHospitalName("张家港市第一人民医院");
            day.setDepartId("12");
            day.setDepartName("消化内科");
            day.setDoctorId("103");
            day.setWorkType("1");
            day.setWorkDate(inDays(n));
            day.setRegisterFee("15");
            day.setClinicFee("5");
            day.setExpertFee("20");
            days.add(day);
        }
        Doctor doctor = new Doctor();
        doctor.setDoctorId("103");
        doctor.setDoctorName("陈明");
        doctor.setDoctorSex("0");
        doctor.setIsExpert("1");
        doctor.setHospitalName("张家港市第一人民医院");
        doctor.setDepartName("消化内科");
        doctor.setWorkInfos(days);
        // The doctor, with its three working days, goes in as an extra, so the test starts
        // directly on the time screen.
        AppDriver d = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), ChooseTimeActivity.class)
                .putExtra("doctor", doctor).putExtra("parentName", "内科"));
        d.click("view_choose_patient").clickRow("孙丙");
        assertTrue(d.find("btn_vieworder_appt").isEnabled());
        WheelView dayWheel = (WheelView) d.find("wheel_day");

        // Index 2 is the tenth day, which has no slots, so the screen says it cannot be booked.
        scroll(d, dayWheel, 2);
        assertTrue(d.texts().toString(), d.texts().contains("不可预约"));
        assertFalse("no slot on this day", d.find("btn_vieworder_appt").isEnabled());

        scroll(d, dayWheel, 0);
        scroll(d, slotWheel(d), 0); // 08:00-08:30 on day 1
        scroll(d, dayWheel, 1);     // day 2 again: its wheel shows its middle slot
        assertTrue(d.find("btn_vieworder_appt").isEnabled());
        d.click("btn_vieworder_appt");
        // The preview shows day 2's middle slot, not the 08:00 slot chosen on day 1: a slot chosen
        // on one day does not carry over to another.
        assertTrue(d.texts().toString(), d.texts().contains(inDays(2) + " " + week(2) + " 上午 09:00-09:30"));
    }
}
