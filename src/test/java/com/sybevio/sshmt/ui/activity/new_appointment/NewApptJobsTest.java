/*
 * Drives the older appointment screens end to end under Robolectric. A test user and a saved
 * patient are created on the test server. The appointment screens are then walked through
 * hospital, department, doctor, schedule, slot and patient choice, and the booking is read back
 * both from the hospital desk and from the orders screen. Login state lives in the UserSession and
 * LoginStatus singletons, which reset() clears before and after each test so that one run cannot
 * leave a later one logged in.
 */
package com.sybevio.sshmt.ui.activity.new_appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.UserLogin;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;
import com.sybevio.sshmt.newadded.view.activity.hospital.OrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.HospitalDesk;

/** The older appointment screens, run as a user would against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewApptJobsTest {

    @Before
    public void reset() {
        // Touches the shared test servers before each test; the returned value is not used.
        AppDriver.servers();
        // Clear every login flag the screens can read, so the 请先登录 check below starts from a
        // logged-out user.
        UserSession.getInstance().setAccessTicket(null);
        UserSession.getInstance().setLogined(false);
        LoginStatus.getStatus().setIsLogined(false);
    }

    @After
    public void logout() {
        // The same clearing runs after the test, so login state set here cannot reach the next
        // test.
        reset();
    }

    /** Hospital, department, doctor, schedule, slot, a saved patient, confirm: the server holds the booking, and my orders show it. */
    @Test
    public void bookingThroughTheOlderScreens() {
        // Creates the account on the test server and returns its user id, which keys both the
        // saved patient and the bookings checked below.
        String userid = AppDriver.servers().protocol().addUser("hospjob6", "hosp12345", "病人", "", "", "", "01", true);
        HospitalDesk desk = AppDriver.servers().protocol().hospital;
        // This saved patient is the one later picked from the patient list.
        desk.addPatient(userid, "周丁", "320582198506120038", "13912340006");

        AppDriver d = new AppDriver().start(NewApptMainActivity.class);
        d.click("choose_depertment");
        // Choosing a department before any hospital is refused with a toast.
        assertEquals("请先选择医院", ShadowToast.getTextOfLatestToast());
        d.click("choose_hospital").clickRow("张家港市中医医院");
        // A second hospital pick replaces the first, and only the second must show.
        d.click("choose_hospital").clickRow("张家港市第一人民医院");
        assertTrue(d.texts().contains("张家港市第一人民医院"));
        d.click("choose_depertment").clickRow("内科").clickRow("心血管内科");
        assertTrue(d.texts().contains("心血管内科"));
        d.click("appt_to_register_button");
        // Register is blocked while the user is logged out.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // Logs in through the app's own login call; the callbacks are empty because the result is
        // checked through the session instead.
        UserLogin.getInstance().loginRequest("hospjob6", "hosp12345", false, new CallBack() {
            public void onSucess() {
            }

            public void onErrorResult(String result) {
            }

            public void onStart() {
            }
        });
        // The login reply arrives asynchronously, so the test waits before reading the access
        // ticket.
        d.waitFor(1500);
        assertNotNull("logged in", UserSession.getInstance().getAccessTicket());
        // The test sets the logged-in flag itself rather than relying on the login call, then
        // retries register.
        UserSession.getInstance().setLogined(true);

        d.click("appt_to_register_button");
        assertTrue(d.activity() instanceof NewApptDoctorListActivity);
        d.clickRow("李秀英");
        assertTrue(d.activity() instanceof NewApptDoctorDetailActivity);
        assertTrue(d.texts().toString(), d.texts().contains("主治医师"));
        d.clickRow("￥10");
        assertTrue(d.activity() instanceof NewApptTimePieceListActivity);
        d.click("choose_patient_button");
        // Asking for a patient before any slot is chosen leaves the user on the slot list.
        assertTrue("no slot chosen yet", d.activity() instanceof NewApptTimePieceListActivity);
        d.click("确定").clickRow("14:00-14:30").click("choose_patient_button");
        assertTrue(d.activity() instanceof NewApptPatientListActivity);
        // Adding a patient picks from the saved patients and returns to the patient list, which
        // then shows the pick.
        d.click("add_patient_row").clickRow("周丁");
        assertTrue(d.activity() instanceof NewApptPatientListActivity);
        assertTrue(d.texts().toString(), d.texts().contains("周丁"));
        d.click("confirm_button");
        assertTrue(d.activity() instanceof NewApptConfirmActivity);
        d.click("appt_confirm_button");
        assertTrue(d.activity() instanceof NewApptResultActivity);

        List<HospitalDesk.Booking> bookings = desk.bookings(userid);
        // Exactly one booking must exist on the server.
        assertEquals(1, bookings.size());
        HospitalDesk.Booking b = bookings.get(0);
        // Doctor id, start time and work type are joined into one string, so a single assertion
        // shows all three on failure.
        assertEquals("102 14:00 2", b.doctorId + " " + b.beginTime + " " + b.workType);
        // The result screen must show the reservation id and password the server issued, plus the
        // patient.
        assertTrue(d.texts().toString(), d.texts().containsAll(Arrays.asList(b.reserveId, b.password, "周丁")));

        // 确定 opens my orders at the appointment orders, which hold the booking
        d.click("appt_success_confirm_button");
        // d.screen() is the failure message, so a mismatch reports what was on screen.
        assertTrue(d.screen(), d.activity() instanceof OrderActivity && d.texts().contains("李秀英"));
    }
}
