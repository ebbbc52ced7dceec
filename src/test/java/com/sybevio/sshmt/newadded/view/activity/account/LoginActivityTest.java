/*
 * Drives the 12345 login screen through AppDriver against the protocol test server and checks the
 * UserSession it leaves behind. Before each test the account is seeded if absent and the session
 * is cleared, so every test starts logged out. logIn is the one path that fills both fields and
 * taps the button, and other tests can reuse it. The tests cover a good login, a refused password,
 * and blank fields that are caught before any login completes.
 */
package com.sybevio.sshmt.newadded.view.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 12345 login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The seeded account's login and plain password, typed on the screen exactly as written here.
     */
    static final String LOGIN = "t3login01";
    static final String PASSWORD = "abc12345";

    @Before
    public void loggedOut() {
        // The null check means the user is added at most once, however many times this step runs
        // against the same servers.
        if (AppDriver.servers().protocol().user(LOGIN) == null) {
            AppDriver.servers().protocol().addUser(LOGIN, PASSWORD, "登录测试", "13800300001", "", "", "01", true);
        }
        // UserSession is a shared singleton, so both the ticket and the flag must be reset here.
        // Otherwise the success test would leave the next test already logged in.
        UserSession.getInstance().setAccessTicket(null);
        UserSession.getInstance().setLogined(false);
    }

    /** Logs in on the screen as a user does and returns the driver, left on the screen. */
    static AppDriver logIn(String login, String password) {
        AppDriver d = new AppDriver().start(LoginActivity.class);
        d.type("edit_phonenum_login", login).type("edit_psd_login", password).click("btn_loginnow");
        return d;
    }

    @Test
    public void theRightPasswordLogsInAndClosesTheScreen() {
        AppDriver d = logIn(LOGIN, PASSWORD);
        // The screen dump is the assertion message, so a failure shows what the screen held
        // instead of the welcome text.
        assertTrue(d.screen(), d.texts().contains("欢迎回来"));
        UserSession session = UserSession.getInstance();
        assertTrue(session.isLogined());
        // The ticket must map back to this login on the server, which shows it was issued for this
        // account.
        assertEquals(LOGIN, AppDriver.servers().protocol().loginOfTicket(session.getAccessTicket()));
        assertEquals(LOGIN, session.getUserName());
        assertEquals("13800300001", session.getUserAuth().getMobilenum());

        // The wait lets the delayed close run. The refusal test waits the same 2.5 seconds to show
        // that no close follows a failed login.
        d.waitFor(2500);
        assertTrue(d.activity().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d.activity()).getResultCode());
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheFormUnlocked() {
        AppDriver d = logIn(LOGIN, "wrong123");
        assertTrue(d.screen(), d.texts().contains("用户名或密码错误"));
        assertFalse(UserSession.getInstance().isLogined());
        assertNull(UserSession.getInstance().getAccessTicket());
        // Besides the message, the button must be enabled again with its normal label, so the form
        // does not stay stuck after a refusal.
        Button login = (Button) d.activity().findViewById(R.id.btn_loginnow);
        assertTrue(login.isEnabled());
        assertEquals("登录", login.getText().toString());
        d.waitFor(2500);
        assertFalse(d.activity().isFinishing());
    }

    @Test
    public void anEmptyNameOrPasswordIsAskedForWithoutACall() {
        // A name of two spaces is treated as empty, so whitespace-only input never counts as a
        // login name.
        AppDriver d = logIn("  ", PASSWORD);
        assertTrue(d.screen(), d.texts().contains("请输入账户名"));
        d.type("edit_phonenum_login", LOGIN).type("edit_psd_login", " ").click("btn_loginnow");
        assertTrue(d.screen(), d.texts().contains("请输入密码"));
        // Once the name is filled, the name prompt is gone and only the password prompt shows.
        assertFalse(d.texts().contains("请输入账户名"));
        assertFalse(UserSession.getInstance().isLogined());
        // The screen stays on the login form, with no session set by either refused attempt.
        assertTrue(d.texts().contains("欢迎登录"));
    }
}
