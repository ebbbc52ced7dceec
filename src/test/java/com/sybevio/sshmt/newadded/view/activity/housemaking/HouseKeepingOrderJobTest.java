/*
 * Drives the homemaking order screen, HouseKeepingOrderActivity, against server state held in the
 * protocol's HomeTaxiDesk. Each test logs a user in through UserLogin and seeds contacts on the
 * desk. It then opens the screen and compares the visible rows and toasts with what the desk
 * recorded. The cases cover ordering, which needs a picked contact first, a refused session, and
 * replies that arrive while the screen is stopped. Shared static state is cleared before and after
 * each test: the session, DataProvider's contact cache and selection, and the ContactRquest
 * singleton.
 */
package com.sybevio.sshmt.newadded.view.activity.housemaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.data.DataProvider;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.ContactRquest;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.domain.UserLogin;
import com.sybevio.sshmt.ui.activity.homemarking.HomeMarkingSbumitOrderSuccessActivity;
import com.sybevio.sshmt.ui.activity.homemarking.po.Category;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.HomeTaxiDesk;

/** F2: a signed-in user picks a saved contact and places a homemaking order. */
@RunWith(RobolectricTestRunner.class)
public class HouseKeepingOrderJobTest {

    /**
     * Account of the ordering test; logIn adds it to the server the first time and reuses it
     * afterwards.
     */
    private static final String LOGIN = "hometaxi_f2";
    private static final String MOBILE = "13800500002";
    /** The account of the cases where the user leaves the screen and comes back. */
    private static final String AWAY_LOGIN = "hometaxi_f2_away";
    private static final String AWAY_MOBILE = "13800500012";

    /**
     * One reset helper per test instance; it clears the session through the same logout as the
     * other screen tests.
     */
    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();

    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
        // Empties the shared contact cache and the selected contact id, so no loaded list or
        // earlier pick carries over into this test.
        DataProvider.hmContactses = null;
        DataProvider.selectedHmContactsId = -1;
        // the request singleton keeps the context it was made with: an earlier test's application,
        // where the success screen it starts would never be seen; this test's app makes a new one
        ReflectionHelpers.setStaticField(ContactRquest.class, "mContactRquest", null);
    }

    /**
     * Returns the server's userid for the account, which the desk uses to key the account's
     * contacts and orders.
     */
    private static String logIn(String login, String mobile) {
        // A null lookup means the account has not been added to this server yet; adding it only
        // then keeps repeated calls from creating duplicates.
        if (AppDriver.servers().protocol().user(login) == null) {
            AppDriver.servers().protocol().addUser(login, "hm123456", "王芳", mobile, "", "", "01", true);
        }
        // The callbacks do nothing; the loop below finds out that login finished by polling the
        // session.
        UserLogin.getInstance().loginRequest(login, "hm123456", false, new CallBack() {
            @Override
            public void onSucess() {
            }

            @Override
            public void onErrorResult(String result) {
            }

            @Override
            public void onStart() {
            }
        });
        AppDriver driver = new AppDriver();
        // Waits at most 50 times 100 ms, about 5 seconds, and stops as soon as the session reports
        // a login.
        for (int i = 0; i < 50 && !UserSession.getInstance().isLogined(); i++) {
            driver.waitFor(100);
        }
        assertTrue("logged in", UserSession.getInstance().isLogined());
        return AppDriver.servers().protocol().user(login).get("userid");
    }

    @Test
    public void aPickedContactPlacesTheOrderAndTheSuccessScreenShowsItsNumber() {
        String userid = logIn(LOGIN, MOBILE);
        HomeTaxiDesk desk = AppDriver.servers().protocol().homeTaxi;
        desk.addContact(userid, "王芳", MOBILE, "张家港市人民中路8号");
        // Counts existing orders first, so the checks below hold even when earlier tests left
        // orders for the same user.
        int before = desk.homeOrdersOf(userid).size();

        Category category = new Category();
        category.setSelectCode("00060007");
        category.setSelectText("水电维修");
        AppDriver d = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), HouseKeepingOrderActivity.class)
                .putExtra("category", category));
        // The seeded contact has to be listed before ordering can be tried.
        assertTrue(d.screen(), d.texts().contains("王芳"));

        // The first submit has no contact picked, so the screen must only show the toast and send
        // nothing; the order count stays at its earlier value.
        d.click("btn_submitorder");
        assertEquals("请先选择一个联系人", ShadowToast.getTextOfLatestToast());
        assertEquals(before, desk.homeOrdersOf(userid).size());

        ((ListView) d.find("listview_contact")).getChildAt(0).performClick();
        // The first row is picked just before, so this submit carries that contact's name, number
        // and address.
        d.click("btn_submitorder");

        List<HomeTaxiDesk.HomeOrder> orders = desk.homeOrdersOf(userid);
        assertEquals(before + 1, orders.size());
        // The desk appends orders, so the newest one is last.
        HomeTaxiDesk.HomeOrder order = orders.get(orders.size() - 1);
        assertEquals("水电维修", order.service);
        assertEquals("王芳", order.person);
        assertEquals(MOBILE, order.number);
        assertEquals("张家港市人民中路8号", order.address);
        // After a successful submit the driver is on the success screen, which shows the new row
        // id and the service name.
        assertEquals(HomeMarkingSbumitOrderSuccessActivity.class, d.activity().getClass());
        assertTrue(d.screen(), d.texts().contains(order.rowId));
        assertTrue(d.screen(), d.texts().contains("水电维修"));
    }

    /**
     * Uses a category different from the ordering test; only its select text is what the screen
     * shows.
     */
    private static Intent orderScreen() {
        Category category = new Category();
        category.setSelectCode("00060008");
        category.setSelectText("开锁服务");
        return new Intent(RuntimeEnvironment.getApplication(), HouseKeepingOrderActivity.class).putExtra("category", category);
    }

    /** Whether a progress spinner shows anywhere on the screen. */
    private static boolean spinning(View v) {
        // Counts a ProgressBar only when isShown is true, which means it and every ancestor are
        // visible. Anything else recurses depth-first and returns at the first bar that is shown.
        if (v instanceof ProgressBar) {
            return v.isShown();
        }
        // The instanceof test in the loop condition makes a plain view end after zero rounds.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (spinning(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads names only from rows attached to the ListView, so rows scrolled off screen are missed,
     * and a hidden list yields an empty list.
     */
    private static List<String> rowNames(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.listview_contact);
        List<String> names = new ArrayList<String>();
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_name_contactlist_item)).getText().toString());
        }
        return names;
    }

    /**
     * Expects the contact cache to be loaded already, since it reads DataProvider.hmContactses
     * directly.
     */
    private static List<String> cachedNames() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < DataProvider.hmContactses.size(); i++) {
            names.add(DataProvider.hmContactses.get(i).getUserName());
        }
        return names;
    }

    // The screen when things do not go straight: a refused request, and answers that come while the user is away.

    @Test
    public void aRefusedContactListShowsTheServersMessageInsteadOfLoading() {
        // This test does not need the userid, since it checks only the screen.
        logIn(AWAY_LOGIN, AWAY_MOBILE);
        // the server has ended this session: it no longer knows the ticket
        UserSession.getInstance().setAccessTicket("0123456789abcdef0123456789abcdef");
        AppDriver d = new AppDriver().start(orderScreen());
        // The server's refusal text must replace the loading text, and the title bar's spinner
        // must stop.
        assertTrue(d.screen(), d.texts().contains("登录已失效，请重新登录"));
        assertFalse(d.screen(), d.texts().contains("正在加载联系人…"));
        // Starts from the decor view, so the title bar is searched along with the content.
        assertFalse("the bar's spinner stops", spinning(d.activity().getWindow().getDecorView()));
    }

    @Test
    public void aContactListThatArrivesWhileAwayShowsOnReturn() {
        String userid = logIn(AWAY_LOGIN, AWAY_MOBILE);
        AppDriver.servers().protocol().homeTaxi.addContact(userid, "赵敏", AWAY_MOBILE, "张家港市杨舍镇3号");
        // This driver is used only to advance time through settle; the screen itself is run by the
        // controller below.
        AppDriver time = new AppDriver();
        // Built with ActivityController instead of AppDriver.start, so the test can stop the
        // screen before the contact reply is handled.
        ActivityController<HouseKeepingOrderActivity> c = Robolectric.buildActivity(HouseKeepingOrderActivity.class, orderScreen())
                .create().start().resume();
        // the user leaves before the app has handled the answer; it comes while the screen is stopped
        c.pause().stop();
        // Settling while stopped lets the contact reply arrive when the screen is not visible.
        time.settle();
        // The screen comes back to the front, and the second settle runs anything it queued while
        // away.
        c.restart().resume().visible();
        time.settle();
        HouseKeepingOrderActivity screen = c.get();
        assertTrue(rowNames(screen).toString(), rowNames(screen).contains("赵敏"));
        assertFalse("no loading text", screen.findViewById(R.id.text_info_loading).isShown());
        assertFalse("the bar's spinner stops", spinning(screen.getWindow().getDecorView()));
    }

    @Test
    public void aDeleteThatFinishesWhileAwayLeavesTheScreenUsableOnReturn() {
        String userid = logIn(AWAY_LOGIN, AWAY_MOBILE);
        HomeTaxiDesk desk = AppDriver.servers().protocol().homeTaxi;
        desk.addContact(userid, "孙丽", AWAY_MOBILE, "张家港市沙洲路5号");
        desk.addContact(userid, "钱进", AWAY_MOBILE, "张家港市沙洲路6号");
        AppDriver time = new AppDriver();
        // setup() takes the screen from create to visible in one call, and settle lets the first
        // contact load finish.
        ActivityController<HouseKeepingOrderActivity> c = Robolectric.buildActivity(HouseKeepingOrderActivity.class, orderScreen()).setup();
        time.settle();
        HouseKeepingOrderActivity screen = c.get();
        screen.findViewById(R.id.view_set).performClick(); // 编辑
        time.settle();
        ListView list = (ListView) screen.findViewById(R.id.listview_contact);
        // Finds the row by the name's position among the attached rows, so both seeded contacts
        // must be on screen.
        list.getChildAt(rowNames(screen).indexOf("钱进")).performClick();
        screen.findViewById(R.id.btn_delete_contact).performClick();
        // the user leaves before the app has handled the answer
        c.pause().stop();
        time.settle();
        // While the screen is still stopped, the shared cache already lacks the deleted contact.
        assertFalse(cachedNames().contains("钱进"));
        c.restart().resume();
        time.settle();

        // On return the rows must match the cache, and the desk must no longer list the deleted
        // contact.
        assertFalse(rowNames(screen).toString(), rowNames(screen).contains("钱进"));
        assertTrue(rowNames(screen).toString(), rowNames(screen).contains("孙丽"));
        for (HomeTaxiDesk.Contact contact : desk.contactsOf(userid)) {
            assertFalse("钱进".equals(contact.userName));
        }
        assertFalse("the bar's spinner stops", spinning(screen.getWindow().getDecorView()));
        // The side label must read "编辑", the edit toggle must be shown again and the delete button
        // must be enabled, so the screen can be used again.
        assertEquals("编辑", ((TextView) screen.findViewById(R.id.text_titleside_navi)).getText().toString());
        assertTrue("the mode can be switched again", screen.findViewById(R.id.view_set).isShown());
        assertTrue(screen.findViewById(R.id.btn_delete_contact).isEnabled());
    }
}
