/*
 * Robolectric tests of UserLogin.autoLogin for four starting states. A logged-out user gets the
 * shop dialog and then a 12345 login. A logged-in, bound user passes straight through. A shop user
 * with no 12345 account is sent to bind one. A binding with the wrong SHA1 is offered a new
 * binding. boundCustomer builds the linked accounts, passGate runs the gate and records its
 * callbacks in gate, and the reset from UniformLoginManagerTest runs before and after each test.
 */
package com.sybevio.sshmt.newadded.domain;

import static com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest.customer;
import static com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.view.activity.account.bind.CitizenCardBindActivity;
import com.sybevio.sshmt.newadded.view.activity.protocol.AboutThisActivity;
import com.sybevio.sshmt.newadded.view.fragment.ProfileHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The "12345 gate" (UserLogin.autoLogin) in front of the 12345 screens; AboutThisActivity stands for the target. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

    /**
     * An instance is kept only to reuse its reset, which also clears UserSession and the login
     * controller's listeners.
     */
    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();
    /** What the gate told its caller: "ok" per success, "error: message" per error. */
    private final StringBuilder gate = new StringBuilder();

    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
    }

    /** A 12345 user (if new) and a shop customer (password abc123) bound to it with the given SHA1. */
    public static String boundCustomer(String phone, String login, String password, boolean active, String boundSha1) {
        // The 12345 user is added only when missing, so repeated calls with the same login reuse
        // it.
        if (AppDriver.servers().protocol().user(login) == null) {
            AppDriver.servers().protocol().addUser(login, password, "甲乙", phone, "", "", "01", active);
        }
        // With null, the shop customer is bound with the SHA1 the 12345 user stores under
        // "password", so the two match; a given value replaces it, which the refused test uses to
        // make the 12345 login fail.
        String sha1 = boundSha1 != null ? boundSha1 : AppDriver.servers().protocol().user(login).get("password");
        return customer(phone, "abc123", "甲乙", login, sha1);
    }

    /** Runs the gate from the current screen; on success it opens the target as the home tiles do. */
    void passGate(AppDriver driver) {
        // The starting screen is captured first, because the dialog or the bind screen can change
        // driver.activity() before a callback runs.
        final Activity from = driver.activity();
        UserLogin.getInstance().autoLogin(new CallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onErrorResult(String message) {
                gate.append("error: ").append(message);
            }

            @Override
            public void onSucess() {
                gate.append("ok");
                from.startActivity(new Intent(from, AboutThisActivity.class));
            }
        }, from);
        driver.settle();
    }

    @Test
    public void asksForTheShopLoginThenLogsInto12345AndOpensTheTarget() {
        boundCustomer("13800100021", "acclogin21", "al123456", true, null);
        AppDriver driver = new AppDriver().start(ProfileHostActivity.class);
        passGate(driver);
        // Without a shop login, the gate shows this toast and opens the login dialog.
        assertEquals("登录之后可以继续操作", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.texts().toString(), driver.texts().contains("欢迎登录"));

        // a refused try first: only the login that succeeds goes on, and only once
        driver.type("edit_phonenum_login", "13800100021").type("edit_psd_login", "wrong1").click("btn_loginnow");
        // The 2500 ms wait covers the dialog's delay before it tells its caller about the login.
        driver.type("edit_psd_login", "abc123").click("btn_loginnow").waitFor(2500);
        // A single "ok" and no "error: " show that the refused press reached neither callback.
        assertEquals("ok", gate.toString());
        assertTrue(driver.activity() instanceof AboutThisActivity);
        // The session ticket must belong to the bound 12345 login, which proves the gate logged in
        // with the bound account.
        assertEquals("acclogin21", AppDriver.servers().protocol().loginOfTicket(UserSession.getInstance().getAccessTicket()));
        assertEquals("acclogin21", UserSession.getInstance().getUserBasic().getLogin());
        assertEquals("13800100021", UserSession.getInstance().getUserAuth().getMobilenum());
        assertTrue(UserSession.getInstance().isLogined());
    }

    @Test
    public void aLoggedInBoundUserPassesWithoutTheDialog() {
        logInAs(boundCustomer("13800100022", "acclogin22", "al123456", true, null), "abc123");
        AppDriver driver = new AppDriver().start(ProfileHostActivity.class);
        passGate(driver);
        assertEquals("ok", gate.toString());
        // A null latest toast means no toast appeared at all on this path.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(driver.activity() instanceof AboutThisActivity);
        assertEquals("acclogin22", AppDriver.servers().protocol().loginOfTicket(UserSession.getInstance().getAccessTicket()));
    }

    @Test
    public void aShopUserWithoutA12345AccountIsSentToBindOne() {
        logInAs(customer("13800100023", "abc123", "甲乙", "", ""), "abc123");
        AppDriver driver = new AppDriver().start(ProfileHostActivity.class);
        passGate(driver);
        assertEquals("该功能需要绑定12345帐号", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.activity() instanceof CitizenCardBindActivity);
        // On the way to binding no callback runs and no 12345 ticket is set.
        assertEquals("", gate.toString());
        assertNull(UserSession.getInstance().getAccessTicket());
    }

    @Test
    public void aRefused12345LoginOffersToBindAgain() {
        logInAs(boundCustomer("13800100024", "acclogin24", "al123456", true, "0000"), "abc123");
        AppDriver driver = new AppDriver().start(ProfileHostActivity.class);
        passGate(driver);
        // A refused 12345 login shows a dialog offering to bind again; pressing 好 opens the bind
        // screen, and the gate's callbacks stay silent.
        assertTrue(driver.texts().toString(), driver.texts().contains("用户名或密码错误\n是否重新绑定？"));
        driver.click("好");
        assertTrue(driver.activity() instanceof CitizenCardBindActivity);
        assertEquals("", gate.toString());
    }
}
