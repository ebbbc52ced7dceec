package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.domain.UserLoginTest;
import com.sybevio.sshmt.newadded.domain.logic.TicketBookingLogic;
import com.sybevio.sshmt.newbus.po.NewBusStation;
import com.sybevio.sshmt.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.BusDesk;

/** The newer bus-ticket screens, run as a user would against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TicketBookingJobsTest {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String tomorrow(String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        String day = new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
        return pattern.equals("yyyy-MM-dd") ? day + " " + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1] : day;
    }

    @Before
    public void reset() {
        AppDriver.servers();
        TicketBookingLogic logic = TicketBookingLogic.getLogicInstance();
        logic.setNewBusStation(null);
        logic.setDestinationCnName(null);
        logic.setBusShift(null);
        new UniformLoginManagerTest().loggedOut();
    }

    @After
    public void logout() {
        reset();
    }

    /** Logs into the shop as a customer bound to a new 12345 user (the passenger screen logs into 12345 with it); returns its userid. */
    static String login(String login, String phone) {
        UserLoginTest.boundCustomer(phone, login, "bus12345", true, null);
        UniformLoginManagerTest.logInAs(phone, "abc123");
        return AppDriver.servers().protocol().user(login).get("userid");
    }

    /** Pick station, destination and date on the entry screen, then list the shifts of that day. */
    @Test
    public void searchListsTheShiftsOfTheChosenRouteAndDay() {
        AppDriver d = new AppDriver().start(TicketBookingMainActivity.class).waitFor(1000);
        d.click("view_left_startstation").click("departure_select_button");
        assertTrue(d.texts().contains("张家港车站"));
        d.click("view_right_endstation");
        assertTrue(d.activity() instanceof DestinationSelectorActivity);
        d.type("edittext_plus", "sz");
        assertTrue(d.texts().toString(), d.texts().contains("苏州") && !d.texts().contains("南京"));
        d.clickRow("苏州");
        assertTrue(d.activity() instanceof TicketBookingMainActivity);
        assertTrue(d.texts().contains("苏州"));
        d.click("view_timepicker").clickRow(tomorrow("yyyy-MM-dd"));
        assertTrue(d.texts().toString(), d.texts().contains(tomorrow("yyyy-MM-dd")));

        d.click("btn_search_ticket").waitFor(800);
        assertTrue(d.activity() instanceof TicketSearchResultActivity);
        List<String> texts = d.texts();
        assertTrue(texts.toString(), texts.contains("张家港车站-苏州") && texts.contains("07:30") && texts.contains("13:00")
                && texts.contains("35.00") && !texts.contains("08:00"));

        d.back();
        assertTrue("recent query kept", d.texts().contains("张家港车站-苏州"));
    }

    /** Search for tomorrow's 张家港车站 → 苏州 shifts from the entry screen and book the first one. */
    static AppDriver openFirstShift(AppDriver d) {
        NewBusStation station = new NewBusStation();
        station.setName("张家港车站");
        station.setCode("01320500CCC");
        TicketBookingLogic.getLogicInstance().setNewBusStation(station);
        TicketBookingLogic.getLogicInstance().setDestinationCnName("苏州");
        TicketBookingLogic.getLogicInstance().setDate(tomorrow("yyyy-MM-dd").substring(0, 10));
        d.click("btn_search_ticket").waitFor(800).click("btn_booking");
        assertTrue(d.activity() instanceof ChoosePassengerActivity);
        return d;
    }

    /** The passenger screen asks a guest to log in: closing the login closes it with the tip; logging in lists the passengers. */
    @Test
    public void thePassengerScreenIsBehindTheLogin() {
        AppDriver d = new AppDriver().start(PassengerManagerActivity.class);
        assertEquals("需要登录才能继续操作哦！", ShadowToast.getTextOfLatestToast());
        // a touch outside the login dialog closes it
        d.find("dialogplus_outmost_container").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(d.settle().activity().isFinishing());

        d = new AppDriver().start(PassengerManagerActivity.class);
        d.type("edit_phonenum_login", "13800000001").type("edit_psd_login", "123456").click("btn_loginnow").waitFor(3000);
        assertTrue(d.screen(), d.texts().contains("张三"));
    }

    /** Add a saved passenger, choose it and submit: the server holds an unpaid order for it. */
    @Test
    public void bookingSavesThePassengerAndPlacesAnUnpaidOrder() {
        String userid = login("busjob1", "13800600001");
        AppDriver d = openFirstShift(new AppDriver().start(TicketBookingMainActivity.class));
        d.click("view_choose_passenger").click("add_new_patient");
        d.type("edit_plus_name", "李四").type("edit_plus_id", "320582198505054323").type("edit_plus_mobile", "13900009001");
        d.click("btn_add");
        assertTrue(d.texts().contains("已添加"));
        d.waitFor(2500);
        assertTrue(d.activity() instanceof PassengerManagerActivity);
        d.clickRow("李四").click("btn_add_passenger");
        assertTrue(d.texts().toString(), d.texts().contains("李四") && d.texts().contains("35.0"));

        d.click("btn_buyticket").waitFor(800);
        assertTrue(d.screen(), d.activity() instanceof TicketOrderSucessActivity);
        List<BusDesk.Order> orders = AppDriver.servers().protocol().bus.orders(userid);
        assertEquals(1, orders.size());
        assertEquals("01", orders.get(0).state());
        assertEquals("35.00", orders.get(0).price);
        assertTrue(d.texts().contains(orders.get(0).orderid));
        List<Map<String, String>> saved = AppDriver.servers().protocol().bus.passengers(userid);
        assertEquals("320582198505054323", saved.get(0).get("cardnum"));
    }

    /** From the old home's bus tile through to the order list: two passengers (one half fare), UnionPay answers "cancel": the order stays 待支付. */
    @Test
    public void cancelledPaymentLeavesTheOrderUnpaidInTheList() {
        String userid = login("busjob2", "13800600002");
        AppDriver d = new AppDriver().start(MainActivity.class).click("bus_booking");
        assertTrue(d.screen(), d.activity() instanceof TicketBookingMainActivity);
        openFirstShift(d).click("view_choose_passenger").click("add_new_patient");
        d.type("edit_plus_name", "王小明").type("edit_plus_id", "320582199001011236").type("edit_plus_mobile", "13900009002");
        d.click("btn_add").waitFor(2500).click("add_new_patient");
        d.type("edit_plus_name", "王小丽").type("edit_plus_id", "320582201506010028").type("edit_plus_mobile", "13900009012");
        d.click("radio_btn_half").click("btn_add").waitFor(2500);
        d.clickRow("王小明").clickRow("王小丽").click("btn_add_passenger").click("btn_buyticket").waitFor(800);

        d.click("btn_vieworder_appt").waitFor(1500);
        assertEquals("即将跳转到银联，请稍候", ShadowToast.getTextOfLatestToast());
        assertTrue(d.screen(), d.activity() instanceof TicketOrderActivity);
        assertTrue(d.screen(), d.texts().contains("待支付") && d.texts().contains("重新支付") && d.texts().contains("王小明,王小丽"));
        BusDesk.Order order = AppDriver.servers().protocol().bus.orders(userid).get(0);
        assertEquals("01 52.50", order.state() + " " + order.price);
        assertNotNull("a UnionPay trade number was issued", order.tn);
    }

    /** Coming back from the passenger screen with no passenger chosen leaves nothing to buy: the buy button takes no tap. */
    @Test
    public void anEmptyPassengerChoiceCannotBeBought() {
        String userid = login("busjob9", "13800600009");
        AppDriver d = openFirstShift(new AppDriver().start(TicketBookingMainActivity.class));
        d.click("view_choose_passenger").click("add_new_patient");
        d.type("edit_plus_name", "钱七").type("edit_plus_id", "320582199001011236").type("edit_plus_mobile", "13900009004");
        d.click("btn_add").waitFor(2500).clickRow("钱七").click("btn_add_passenger");
        assertTrue(d.screen(), d.find("btn_buyticket").isEnabled());

        // choose again: mark 钱七, add another passenger (the list reloads unmarked) and take the empty choice back
        d.click("view_choose_passenger").clickRow("钱七").click("add_new_patient");
        d.type("edit_plus_name", "孙八").type("edit_plus_id", "320582198505054323").type("edit_plus_mobile", "13900009014");
        d.click("btn_add").waitFor(2500).click("btn_add_passenger");
        assertTrue(d.screen(), d.activity() instanceof ChoosePassengerActivity);
        d.click("btn_buyticket").waitFor(800);
        assertTrue(d.screen(), d.activity() instanceof ChoosePassengerActivity);
        assertEquals(0, AppDriver.servers().protocol().bus.orders(userid).size());
    }

    /** The server refuses a second order while one is unpaid; the app shows the answer and opens the order list. */
    @Test
    public void aSecondOrderWhileOneIsUnpaidIsRefused() {
        String userid = login("busjob3", "13800600003");
        AppDriver d = openFirstShift(new AppDriver().start(TicketBookingMainActivity.class));
        d.click("view_choose_passenger").click("add_new_patient");
        d.type("edit_plus_name", "赵六").type("edit_plus_id", "320582199001011236").type("edit_plus_mobile", "13900009003");
        d.click("btn_add").waitFor(2500).clickRow("赵六").click("btn_add_passenger").click("btn_buyticket").waitFor(800);
        d.back().back();

        d = openFirstShift(new AppDriver().start(TicketBookingMainActivity.class));
        d.click("view_choose_passenger").clickRow("赵六").click("btn_add_passenger").click("btn_buyticket").waitFor(800);
        assertTrue(d.screen(), d.texts().contains("您有未支付的订单，请先完成支付"));
        assertEquals(1, AppDriver.servers().protocol().bus.orders(userid).size());
    }
}
