package com.sybevio.sshmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RatingBar;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.view.activity.housemaking.HouseMakingOrderActivity;
import com.sybevio.sshmt.newadded.view.activity.ticketbooking.TicketOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.HomeTaxiDesk;

/** My orders and the menu's my evaluations, for a user logged in on the old home screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobsTest {

    @Before
    @After
    public void loggedOut() {
        new UniformLoginManagerTest().loggedOut();
    }

    /** A 12345 user logged in on the old home screen, with a homemaking order a company has finished; returns it. */
    private static HomeTaxiDesk.HomeOrder finishedOrderOf(String login) {
        String userid = AppDriver.servers().protocol().addUser(login, "pc123456", "吴九", "13800600011", "", "", "01", true);
        OldHomeScreensSmokeTest.logInOld(login, "pc123456");
        HomeTaxiDesk desk = AppDriver.servers().protocol().homeTaxi;
        HomeTaxiDesk.HomeOrder order = desk.addHomeOrder(userid, "母婴服务", "吴九", "13800600011", "张家港市港城大道9号");
        desk.dispatch(order.rowId, "张家港好月嫂");
        order.serviceStatus = "30";
        return order;
    }

    /** The old home screen with its slide menu open. */
    private static AppDriver menu() {
        return new AppDriver().start(MainActivity.class).click("home_user_header");
    }

    /** The menu's 我的订单 (ORDER_TYPE 0 on the home screen) opens the bus-ticket orders; the other kinds are a tap away. */
    @Test
    public void myOrdersShowsTheKindAskedForAndTheOthersATapAway() {
        HomeTaxiDesk.HomeOrder order = finishedOrderOf("pcorders1");
        AppDriver d = menu().click("my_orders");
        assertTrue(d.screen(), d.activity() instanceof TicketOrderActivity && d.texts().contains("您还没有购过票"));
        d.click("好");
        assertTrue(d.screen(), d.activity() instanceof MyOrdersActivity);
        d.click("家政订单");
        assertTrue(d.screen(), d.activity() instanceof HouseMakingOrderActivity);
        assertTrue(d.screen(), d.texts().contains("订单号：" + order.rowId) && d.texts().contains("张家港好月嫂"));
    }

    /** The menu's 我的评价 shows the empty text until an order is rated (from my orders), then that evaluation. */
    @Test
    public void myEvaluationsShowTheRatedOrders() {
        HomeTaxiDesk.HomeOrder order = finishedOrderOf("pcorders2");
        AppDriver d = menu().click("my_evaluation");
        assertTrue(d.screen(), d.texts().contains("您还没有任何评价。"));

        d.back().click("my_orders").click("好").click("家政订单").click("评价");
        ((RatingBar) d.find("ratingBar1")).setRating(5);
        d.type("evaluation_content", "月嫂很细心").click("submit_opinion");
        assertEquals("10", order.satisfaction);

        d.back().back().click("my_evaluation");
        assertTrue(d.screen(), d.activity() instanceof MyEvaluationActivity);
        assertTrue(d.screen(), d.texts().contains("张家港好月嫂") && d.texts().contains("非常满意")
                && d.texts().contains("评价内容:月嫂很细心"));
        assertFalse(d.texts().contains("您还没有任何评价。"));
    }
}
