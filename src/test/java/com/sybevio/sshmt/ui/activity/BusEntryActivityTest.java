/*
 * Drives the older bus screens against the servers the app driver holds. One test picks a
 * destination and counts the entry screen's recent routes. The other saves a passenger, orders one
 * ticket on a shift built for tomorrow and follows both payment attempts. Each test starts and
 * ends logged out with the "digitalChina" preferences emptied, so recent routes never carry over
 * from one test to the next.
 */
package com.sybevio.sshmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.bus.po.BusShift;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import standin.BusDesk;

/** The older bus-ticket screens (G1): the entry screen's recent queries, an order's total and its payment. */
@RunWith(RobolectricTestRunner.class)
public class BusEntryActivityTest {

    @Before
    @After
    public void loggedOut() {
        new UniformLoginManagerTest().loggedOut();
        // commit writes the cleared preferences at once, so the recent routes counted by the first
        // test start from none.
        RuntimeEnvironment.getApplication().getSharedPreferences("digitalChina", 0).edit().clear().commit();
    }

    /** The route queried is kept as one recent record, even when 查询 is tapped twice in a row. */
    @Test
    public void aQueryIsKeptAsOneRecentRecord() {
        AppDriver d = new AppDriver().start(BusEntryActivity.class);
        d.click("select_destination").type("destination_search_text", "sz").clickRow("苏州");
        // The first tap goes straight to the view and the second through the driver, so the query
        // is fired twice back to back.
        d.find("query_bus_button").performClick();
        d.click("query_bus_button");
        assertTrue(d.screen(), d.activity() instanceof BusQueryTicketActivity);
        d.back().back();
        assertTrue(d.screen(), d.activity() instanceof BusEntryActivity);
        // Counting occurrences, not just using contains, is what catches a route stored once per
        // tap.
        assertEquals(1, Collections.frequency(d.texts(), "张家港车站-苏州"));
    }

    /** One full-fare ticket totals ￥35.00; the order goes to UnionPay (which cancels), and 去支付 pays it again. */
    @Test
    public void anOrderIsTotalledAsItIsAndGoesToPayment() {
        String userid = AppDriver.servers().protocol().addUser("busjob7", "bus12345", "乘客", "13800600007", "", "", "01", true);
        OldHomeScreensSmokeTest.logInOld("busjob7", "bus12345");
        AppDriver d = new AppDriver().start(AddNewPassenger.class);
        d.type("user_name_input", "郑十").type("identifying_code_input", "320582199001011236").type("phone_input", "13900009007");
        d.click("save_passenger_button");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        BusShift shift = new Gson().fromJson("{\"shift\":\"K101\",\"startstation\":\"张家港车站\",\"terminalstation\":\"苏州\","
                + "\"onstation\":\"张家港车站\",\"offstation\":\"苏州\",\"offstationcode\":\"320500\",\"starttime\":\"0730\","
                + "\"price\":\"35.00\",\"halfprice\":\"17.50\",\"availablenum\":\"40\"}", BusShift.class);
        // Tomorrow in yyyyMMdd form is worked out at run time, so the shift is never dated in the
        // past.
        shift.setStartdate(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(tomorrow.getTime()));

        d = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), AddPassenger.class).putExtra("busShift", shift));
        d.click("add_new_passenger_button").clickRow("郑十");
        // The passenger kept the default ticket type, so one ticket totals the full price 35.00
        // rather than the 17.50 half price.
        assertTrue(d.screen(), d.texts().contains("￥35.00"));
        d.click("submit_order_button").waitFor(800).click("pay_button").waitFor(1500);
        assertTrue(d.screen(), d.activity() instanceof BusEntryActivity && d.texts().contains("你已取消了本次订单的支付！"));
        BusDesk.Order order = AppDriver.servers().protocol().bus.orders(userid).get(0);
        String firstTn = order.tn;
        assertEquals("01 35.00", order.state() + " " + order.price);

        d.click("去支付").waitFor(1500);
        assertTrue(d.screen(), d.activity() instanceof BusEntryActivity && d.texts().contains("你已取消了本次订单的支付！"));
        // The same order object is read again after 去支付, and the second payment must have given it
        // a new trade number.
        assertNotEquals("a second trade number", firstTn, order.tn);
        assertEquals("UnionPay gets the new one", order.tn, d.activity().getIntent().getStringExtra("tn"));
    }
}
