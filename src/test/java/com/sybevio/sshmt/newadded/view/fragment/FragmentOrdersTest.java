/*
 * Drives the Orders tab of the main screen in two cases: a customer with empty binding fields must
 * log in through the dialog before the goods order list opens, while a customer bound to a server
 * user goes straight to the homemaking orders. Both tests start and end logged out through the
 * shared helper.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import static com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest.customer;
import static com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.view.activity.NewMainActivity;
import com.sybevio.sshmt.newadded.view.activity.housemaking.HouseMakingOrderActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.order.OrderListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Orders tab; goods orders need the shop login, the 12345 orders pass the 12345 gate. */
@RunWith(RobolectricTestRunner.class)
public class FragmentOrdersTest {

    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();

    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
    }

    @Test
    public void goodsOrdersAskForTheShopLoginThenOpen() {
        // The last two fields are left empty, unlike the bound customer in the next test, so only
        // the shop login stands between the tab and the goods orders.
        customer("13800800001", "abc123", "订单甲", "", "");
        AppDriver app = new AppDriver().start(NewMainActivity.class).click("third");
        assertTrue(app.texts().contains("所有订单"));
        app.click("view_good_order");
        // The toast is checked before anything is typed, showing that the tap was stopped by the
        // login gate rather than opening the list.
        assertEquals("需要登录才能继续操作哦！", ShadowToast.getTextOfLatestToast());
        // The wait gives the login request time to answer before the started screen is read.
        app.type("edit_phonenum_login", "13800800001").type("edit_psd_login", "abc123").click("btn_loginnow").waitFor(2500);
        assertEquals(OrderListActivity.class, app.activity().getClass());
    }

    @Test
    public void homemakingOrdersOpenFor12345BoundUser() {
        AppDriver.servers().protocol().addUser("orders01", "or123456", "订单乙", "13800800002", "", "", "01", true);
        // The binding fields carry the server user's name and stored password, and with them the
        // tap opens the homemaking orders with no login dialog in between.
        logInAs(customer("13800800002", "abc123", "订单乙", "orders01",
                AppDriver.servers().protocol().user("orders01").get("password")), "abc123");
        AppDriver app = new AppDriver().start(NewMainActivity.class).click("third").click("view_homemaking_order");
        assertEquals(HouseMakingOrderActivity.class, app.activity().getClass());
    }
}
