/*
 * Opens every bus-ticket screen from the three generations of the ticket code, each from an Intent
 * with the extras its callers pass, and checks that its title text appears. The test first logs in
 * a bound customer and gives the session a user id. It also fills the shared TicketBookingLogic
 * with a departure station, a destination name and a shift, which the newest screens read instead
 * of extras. Gson parses the JSON constants into whichever generation's model a row needs, so old
 * and new screens get equal data. Rows run in table order, which matters because one screen saves
 * history that another reads.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.bus.po.BusArea;
import com.sybevio.sshmt.bus.po.BusDestination;
import com.sybevio.sshmt.bus.po.BusOrder;
import com.sybevio.sshmt.bus.po.BusPassenger;
import com.sybevio.sshmt.bus.po.BusShift;
import com.sybevio.sshmt.bus.po.BusStation;
import com.sybevio.sshmt.bus.text.ContactsActivity;
import com.sybevio.sshmt.bus.text.InformationActivity;
import com.sybevio.sshmt.common.UserBasic;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.domain.UserLoginTest;
import com.sybevio.sshmt.newadded.domain.logic.TicketBookingLogic;
import com.sybevio.sshmt.newbus.po.NewBusArea;
import com.sybevio.sshmt.newbus.po.NewBusDestination;
import com.sybevio.sshmt.newbus.po.NewBusOrder;
import com.sybevio.sshmt.newbus.po.NewBusPassenger;
import com.sybevio.sshmt.newbus.po.NewBusShift;
import com.sybevio.sshmt.newbus.po.NewBusStation;
import com.sybevio.sshmt.newbus.text.NewInformationActivity;
import com.sybevio.sshmt.ui.activity.AddNewPassenger;
import com.sybevio.sshmt.ui.activity.AddPassenger;
import com.sybevio.sshmt.ui.activity.BusDestinationActivity;
import com.sybevio.sshmt.ui.activity.BusEntryActivity;
import com.sybevio.sshmt.ui.activity.BusQueryTicketActivity;
import com.sybevio.sshmt.ui.activity.EditPassenger;
import com.sybevio.sshmt.ui.activity.UPPayActivity;
import com.sybevio.sshmt.ui.activity.bus.BusPaySuccessAction;
import com.sybevio.sshmt.ui.activity.bus.BusSubmitOrderSuccess;
import com.sybevio.sshmt.ui.activity.newbus.ChooseDateActivity;
import com.sybevio.sshmt.ui.activity.newbus.NewAddNewPassenger;
import com.sybevio.sshmt.ui.activity.newbus.NewAddPassenger;
import com.sybevio.sshmt.ui.activity.newbus.NewBusCommonPassenger;
import com.sybevio.sshmt.ui.activity.newbus.NewBusDestinationActivity;
import com.sybevio.sshmt.ui.activity.newbus.NewBusPaySuccessAction;
import com.sybevio.sshmt.ui.activity.newbus.NewBusQueryTicketActivity;
import com.sybevio.sshmt.ui.activity.newbus.NewBusSubmitOrderSuccess;
import com.sybevio.sshmt.ui.activity.newbus.NewEditPassenger;
import com.sybevio.sshmt.ui.activity.newbus.NewUPPayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Smoke: every bus-ticket screen (three generations) starts with the extras its callers give and shows its title. */
@RunWith(RobolectricTestRunner.class)
public class BusScreensSmokeTest {

    /**
     * Parses each JSON constant below into the model class a row needs.
     */
    private static final Gson GSON = new Gson();
    /**
     * A shift from 张家港车站 to 苏州 with full and half fares and an available count, given to the
     * shift, passenger and order screens.
     */
    private static final String SHIFT = "{\"shift\":\"K101\",\"startstation\":\"张家港车站\",\"terminalstation\":\"苏州\","
            + "\"onstation\":\"张家港车站\",\"offstation\":\"苏州\",\"offstationcode\":\"320500\",\"startdate\":\"20261218\","
            + "\"starttime\":\"0730\",\"price\":\"35.00\",\"halfprice\":\"17.50\",\"availablenum\":\"40\"}";
    /**
     * An order for that shift with the same stations, date, time and price, so order screens agree
     * with shift screens.
     */
    private static final String ORDER = "{\"orderid\":\"BO1\",\"price\":\"35.00\",\"state\":\"01\",\"shift\":\"K101\","
            + "\"onstation\":\"张家港车站\",\"offstation\":\"苏州\",\"startdate\":\"20261218\",\"starttime\":\"0730\"}";
    /**
     * One passenger with card type, card number and phone, parsed as BusPassenger or
     * NewBusPassenger per row.
     */
    private static final String PASSENGER = "{\"passengerid\":\"1\",\"name\":\"张三\",\"passengertype\":\"0\","
            + "\"cardtype\":\"01\",\"cardnum\":\"320582198505054323\",\"phonenumber\":\"13800000001\"}";
    /**
     * A departure area holding one station, the same one STATION describes, so area and station
     * extras agree.
     */
    private static final String AREA = "{\"name\":\"张家港\",\"busStationList\":[{\"name\":\"张家港车站\",\"code\":\"01320500CCC\"}]}";
    /**
     * The departure station, given alone as an extra and also placed into the ticket logic.
     */
    private static final String STATION = "{\"name\":\"张家港车站\",\"code\":\"01320500CCC\"}";

    /**
     * Bare Intent for an activity in the test application; rows add their extras to it.
     */
    private static Intent screen(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @After
    public void logout() {
        // Logs out after the test so the login made below does not carry into other test classes.
        new UniformLoginManagerTest().loggedOut();
    }

    @Test
    public void everyBusScreenStartsAndShowsItsTitle() {
        // Logs in through the domain tests' helpers, then sets the session's basic user to user id
        // "0" for screens that read it from UserSession.
        UniformLoginManagerTest.logInAs(UserLoginTest.boundCustomer("13800600005", "busjob8", "bus12345", true, null), "abc123");
        UserBasic basic = new UserBasic();
        basic.setUserid("0");
        UserSession.getInstance().setUserBasic(basic);
        // The ticket logic is a shared instance the newest screens read on start;
        // TicketSearchResultActivity's title "张家港车站-苏州" joins the station name set here with the
        // destination name.
        TicketBookingLogic logic = TicketBookingLogic.getLogicInstance();
        logic.setNewBusStation(GSON.fromJson(STATION, NewBusStation.class));
        logic.setDestinationCnName("苏州");
        logic.setBusShift(GSON.fromJson(SHIFT, NewBusShift.class));
        // Each generation has its own destination class, so both get the same values.
        NewBusDestination newDestination = new NewBusDestination("320500", "苏州", "suzhou", "sz", "江苏", "苏州", "苏州市");
        BusDestination destination = new BusDestination("320500", "苏州", "suzhou", "sz", "江苏", "苏州", "苏州市");
        // Each row is an Intent and a title that must be among the started screen's texts. The
        // passenger list for TicketOrderSucessActivity is wrapped in an ArrayList so the
        // Serializable putExtra overload accepts it.
        Object[][] screens = {
                // G1 first: G3 saves its query history under the key G1 reads in another shape
                {screen(BusEntryActivity.class), "汽车票"},
                {screen(BusQueryTicketActivity.class).putExtra("departureBusArea", GSON.fromJson(AREA, BusArea.class))
                        .putExtra("departureBusStation", GSON.fromJson(STATION, BusStation.class))
                        .putExtra("busDestination", destination).putExtra("dayIndex", 0), "班次查询"},
                {screen(BusDestinationActivity.class), "选择目的地"},
                {screen(AddPassenger.class).putExtra("busShift", GSON.fromJson(SHIFT, BusShift.class)), "添加乘车人"},
                {screen(AddNewPassenger.class), "新增乘车人"},
                {screen(EditPassenger.class).putExtra("busPassenger", GSON.fromJson(PASSENGER, BusPassenger.class)), "编辑乘车人"},
                {screen(BusSubmitOrderSuccess.class).putExtra("busOrder", GSON.fromJson(ORDER, BusOrder.class)), "订单提交成功"},
                {screen(BusPaySuccessAction.class).putExtra("orderId", "BO1").putExtra("style", "1"), "购票成功"},
                {screen(InformationActivity.class), "购票须知"},
                {screen(ContactsActivity.class), "客服"},
                // G2
                {screen(NewBusQueryTicketActivity.class).putExtra("departureBusArea", GSON.fromJson(AREA, NewBusArea.class))
                        .putExtra("departureBusStation", GSON.fromJson(STATION, NewBusStation.class))
                        .putExtra("busDestination", newDestination), "班次查询"},
                {screen(NewBusDestinationActivity.class), "选择目的地"},
                {screen(NewAddPassenger.class), "填写订单"},
                {screen(NewBusCommonPassenger.class), "常用乘车人"},
                {screen(NewAddNewPassenger.class), "新增乘车人"},
                {screen(NewEditPassenger.class).putExtra("busPassenger", GSON.fromJson(PASSENGER, NewBusPassenger.class)), "编辑乘车人"},
                {screen(NewBusSubmitOrderSuccess.class).putExtra("busOrder", GSON.fromJson(ORDER, NewBusOrder.class)), "订单提交成功"},
                {screen(NewBusPaySuccessAction.class).putExtra("orderId", "BO1").putExtra("style", "1"), "购票成功"},
                {screen(NewInformationActivity.class), "购票须知"},
                // UnionPay stand-in answers "cancel": the order list opens
                {screen(NewUPPayActivity.class).putExtra("tn", "TN1").putExtra("orderId", "BO1").putExtra("style", "0"), "车票订单"},
                // G3
                {screen(TicketBookingMainActivity.class), "车票预订"},
                {screen(DestinationSelectorActivity.class), "选择目的地"},
                {screen(ChooseDateActivity.class), "选择日期"},
                {screen(TicketSearchResultActivity.class), "张家港车站-苏州"},
                {screen(ChoosePassengerActivity.class), "购买车票"},
                {screen(PassengerManagerActivity.class), "乘客管理"},
                {screen(PassengerAddActivity.class).putExtra("requestcode", 101), "添加乘车人"},
                {screen(TicketOrderSucessActivity.class).putExtra("busOrder", GSON.fromJson(ORDER, NewBusOrder.class))
                        .putExtra("busPassengers", new ArrayList<NewBusPassenger>(Arrays.asList(GSON.fromJson(PASSENGER, NewBusPassenger.class))))
                        .putExtra("busshift", GSON.fromJson(SHIFT, NewBusShift.class)), "支付确认"},
                {screen(TicketOrderActivity.class), "车票订单"},
                {screen(TicketSubmitActivity.class), "汽车订单提交"},
        };
        for (Object[] s : screens) {
            // A fresh driver per screen; the screen dump is the failure message, and the rows
            // before a failing one have already passed.
            AppDriver d = new AppDriver().start((Intent) s[0]);
            assertTrue(d.screen(), d.texts().contains((String) s[1]));
        }
    }
}
