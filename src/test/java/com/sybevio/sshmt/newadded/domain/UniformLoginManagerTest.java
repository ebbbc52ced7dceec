/*
 * Tests the shop login dialog that UniformLoginManager.requestLogin opens over
 * ProfileHostActivity. The file also provides public static helpers that other tests import:
 * customer, logInAs, waitUntil and waitForText. The LoginStatus singleton, UserSession, the
 * LoginController listeners and the arg3 preference are shared state, so they are reset both
 * before and after each test. The main test checks the empty-field tooltips, a server refusal and
 * a login with padded input, then the delayed callback and the dialog closing, and finally that
 * the controller's listener count returns to its earlier value, read by reflection.
 */
package com.sybevio.sshmt.newadded.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.controllers.Controller;
import com.sybevio.sshmt.newadded.controllers.LoginController;
import com.sybevio.sshmt.newadded.data.PreferenceUtils;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;
import com.sybevio.sshmt.newadded.view.fragment.ProfileHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop login dialog. */
@RunWith(RobolectricTestRunner.class)
public class UniformLoginManagerTest {

    /** What the dialog's caller was told, in order. */
    private final StringBuilder told = new StringBuilder();

    /** Logged out of both accounts, nothing saved, no listener left on the login controller by a profile tab. */
    @Before
    @After
    public void loggedOut() {
        AppDriver.servers();
        LoginStatus status = LoginStatus.getStatus();
        status.clearStatus();
        status.setIsLogining(false);
        status.setAccessticket(null);
        status.setCustomer_id(null);
        status.setLoginUserInfoItem(null);
        UserSession.getInstance().clear();
        // Listeners left behind would change the count that the end of the main test compares.
        LoginController.getInstance().removeAllListeners();
        // arg3 is the flag that logInAs sets to true, and turning it off keeps one test's saved
        // login from carrying into the next.
        PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "arg3", false);
    }

    /** Adds the shop customer unless it exists; returns its phone. */
    public static String customer(String phone, String password, String name, String shiminAccount, String shiminSha1) {
        // Checking first lets several tests and helpers use the same phone without adding the
        // customer twice.
        if (AppDriver.servers().shop().customer(phone) == null) {
            AppDriver.servers().shop().addCustomer(phone, password, name, shiminAccount, shiminSha1);
        }
        return phone;
    }

    /** Logs in the way the app does at start (saved name and password), and waits for the user info. */
    public static void logInAs(String phone, String password) {
        Context context = RuntimeEnvironment.getApplication();
        // These are the same keys the auto login reads: arg2 for the name, arg1 for the password
        // and arg3 for the flag.
        PreferenceUtils.setPrefString(context, "arg2", phone);
        PreferenceUtils.setPrefString(context, "arg1", password);
        PreferenceUtils.setPrefBoolean(context, "arg3", true);
        LoginController.getInstance().excueteAutoLogin(context);
        AppDriver driver = new AppDriver();
        // Polls up to 50 times at 100 ms, so about 5 s, and stops as soon as the user info appears
        // instead of always waiting the full time.
        for (int i = 0; i < 50 && LoginStatus.getStatus().getLoginUserInfoItem() == null; i++) {
            driver.waitFor(100);
        }
        // The message names the phone, so a failure inside a calling test shows which login did
        // not complete.
        assertNotNull("shop login of " + phone, LoginStatus.getStatus().getLoginUserInfoItem());
    }

    /** Runs the app until the condition holds (at most 15 s: a loaded machine can answer slowly); the caller then asserts. */
    public static void waitUntil(AppDriver driver, java.util.concurrent.Callable<Boolean> condition) {
        try {
            // The condition is checked before each wait, so one that is already true returns
            // without running the app; on timeout the method simply returns.
            for (int i = 0; i < 150 && !condition.call(); i++) {
                driver.waitFor(100);
            }
        } catch (Exception e) {
            // Callable.call declares Exception, and wrapping it keeps the helpers free of throws
            // clauses while still failing the test.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the app until the screen shows the text (or 15 s pass). */
    public static void waitForText(final AppDriver driver, final String text) {
        waitUntil(driver, new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The text is searched across every text on screen, not in one view.
                return driver.texts().contains(text);
            }
        });
    }

    private boolean tooltipShows(AppDriver driver, String layoutId, String text) {
        View tip = driver.find(layoutId);
        // The tooltip counts as shown only if its layout exists and the text is somewhere on
        // screen; the text does not have to sit inside that layout.
        return tip != null && driver.texts().contains(text);
    }

    @Test
    public void checksTheFieldsShowsTheServerRefusalAndLogsIn() {
        customer("13800100001", "abc123", "登录测试", "", "");
        final AppDriver driver = new AppDriver().start(ProfileHostActivity.class);
        // The count is taken before the dialog adds its listener, so the end of the test can check
        // that the listener was removed once it was answered.
        int listenersBefore = loginListeners();
        // Each callback appends a token, so both the order of the calls and how many were made are
        // checked against one string.
        UniformLoginManager.requestLogin(new UniformLoginManager.LoginedCallBack() {
            @Override
            public void isLogined() {
                told.append("logined;");
            }

            @Override
            public void isNotLogined() {
                told.append("not logined;");
            }

            @Override
            public void notLoginingTip() {
                told.append("tip;");
            }
        }, driver.activity());
        waitForText(driver, "欢迎登录");
        assertTrue(driver.texts().toString(), driver.texts().contains("欢迎登录"));

        // Pressing with both fields empty must show the account-name tooltip.
        driver.click("btn_loginnow");
        assertTrue(driver.texts().toString(), tooltipShows(driver, "layout_tooltip_phonenum", "请输入账户名"));
        // With a phone but no password, the password tooltip appears and the phone tooltip goes
        // away.
        driver.type("edit_phonenum_login", "13800100001").click("btn_loginnow");
        assertTrue(driver.texts().toString(), tooltipShows(driver, "layout_tooltip_psd", "请输入密码"));
        assertNull(driver.find("layout_tooltip_phonenum"));

        driver.type("edit_psd_login", "wrong1").click("btn_loginnow");
        waitForText(driver, "手机号或密码错误");
        assertTrue(driver.texts().toString(), driver.texts().contains("手机号或密码错误"));
        assertFalse(LoginStatus.getStatus().isIsLogined());

        // Both values are typed with surrounding spaces, yet the stored username and password have
        // none, so the input is trimmed before the login.
        driver.type("edit_phonenum_login", " 13800100001 ").type("edit_psd_login", " abc123 ").click("btn_loginnow");
        waitForText(driver, "欢迎回来");
        assertTrue(driver.texts().toString(), driver.texts().contains("欢迎回来"));
        assertTrue(driver.texts().toString(), driver.texts().contains("登录成功"));
        LoginStatus status = LoginStatus.getStatus();
        assertTrue(status.isIsLogined());
        assertEquals("13800100001", status.getUsername());
        assertEquals("abc123", status.getPassword());
        String customerId = AppDriver.servers().shop().customer("13800100001").get("customer_id");
        assertEquals(customerId, status.getCustomer_id());
        assertEquals(customerId, AppDriver.servers().shop().customerIdOfTicket(status.getAccessticket()));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("13800100001", PreferenceUtils.getPrefString(context, "arg2", ""));
        assertEquals("abc123", PreferenceUtils.getPrefString(context, "arg1", ""));
        assertTrue(PreferenceUtils.getPrefBoolean(context, "arg3", false));

        // after 2 s the caller hears of the login once, and the dialog closes
        driver.waitFor(2500);
        // After the delay, this polls until the login button is gone, which shows the dialog has
        // closed.
        waitUntil(driver, new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return driver.find("btn_loginnow") == null;
            }
        });
        // The caller gets notLoginingTip, then isLogined exactly once; the refused try adds no
        // isNotLogined and no second isLogined.
        assertEquals("tip;logined;", told.toString());
        assertNull(driver.find("btn_loginnow"));
        assertEquals("each press's listener leaves the shared controller once answered", listenersBefore, loginListeners());
    }

    /** How many listeners the shared login controller holds. */
    private static int loginListeners() {
        try {
            // listeners is a private field of Controller, read here by reflection; renaming it or
            // changing its type makes this helper fail with an AssertionError.
            java.lang.reflect.Field listeners = Controller.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            // getController returns the Controller behind the LoginController singleton, and the
            // field must hold a List for the cast to work.
            return ((java.util.List<?>) listeners.get(LoginController.getInstance().getController())).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
