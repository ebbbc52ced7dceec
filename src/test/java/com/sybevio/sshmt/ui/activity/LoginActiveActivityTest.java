/*
 * Covers the screen that activates an account the protocol server holds as inactive, reached from
 * the automatic login or opened directly with a loginid extra. Callbacks built by recorder write
 * their outcome into the shared told buffer. Each asynchronous step is followed by waitUntil on
 * the current screen or on told before anything is asserted. Every test starts and ends logged
 * out.
 */
package com.sybevio.sshmt.ui.activity;

import static com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest.logInAs;
import static com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest.waitForText;
import static com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.domain.UserLogin;
import com.sybevio.sshmt.newadded.view.fragment.ProfileHostActivity;
import com.sybevio.sshmt.utils.AlgorithmUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

/** Activating a 12345 account that the server holds as not yet active (LOGIN answers 002002). */
@RunWith(RobolectricTestRunner.class)
public class LoginActiveActivityTest {

    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();
    /**
     * Gathers "ok" or "error: " plus the message from every recorder callback of a test; empty
     * means no callback has fired yet.
     */
    private final StringBuilder told = new StringBuilder();

    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
    }

    private CallBack recorder() {
        return new CallBack() {
            @Override
            public void onSucess() {
                told.append("ok");
            }

            @Override
            public void onErrorResult(String result) {
                told.append("error: ").append(result);
            }

            @Override
            public void onStart() {
            }
        };
    }

    @Test
    public void theGateSendsAnInactiveAccountHereAndTheNewPasswordThenLogsIn() {
        // Added with false as the last argument; the other tests read active back as "false" for
        // accounts added this way.
        AppDriver.servers().protocol().addUser("acclogin31", "al123456", "王五", "13800100031", "", "", "01", false);
        // The shop customer is keyed by phone with its own password abc123 and is linked to
        // acclogin31 by the protocol server's stored password digest.
        AppDriver.servers().shop().addCustomer("13800100031", "abc123", "王五", "acclogin31",
                AppDriver.servers().protocol().user("acclogin31").get("password"));
        logInAs("13800100031", "abc123");
        final AppDriver driver = new AppDriver().start(ProfileHostActivity.class);
        UserLogin.getInstance().autoLogin(recorder(), driver.activity());
        waitUntil(driver, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return driver.activity() instanceof LoginActiveActivity;
            }
        });
        assertTrue(driver.activity() instanceof LoginActiveActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("acclogin31"));
        // Being sent to activation reports neither success nor error to the autoLogin callback.
        assertEquals("", told.toString());

        driver.type("old_password", "al123456").type("new_password", "Al654321").type("et_confirm_password", "Al654321")
                .click("btn_ok");
        waitUntil(driver, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return driver.activity() instanceof ProfileHostActivity;
            }
        });
        // Activation returns to the profile host. The server now marks the account active, stores
        // the SHA1 of the new password and records its strength as 3.
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.activity() instanceof ProfileHostActivity);
        Map<String, String> user = AppDriver.servers().protocol().user("acclogin31");
        assertEquals("true", user.get("active"));
        assertEquals(AlgorithmUtil.SHA1("Al654321"), user.get("password").toLowerCase());
        assertEquals("3", user.get("pwdstrength"));

        // A plain login with the new password must now succeed, and the session's ticket must map
        // back to acclogin31 on the server.
        UserLogin.getInstance().loginRequest("acclogin31", "Al654321", false, recorder());
        waitUntil(driver, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return told.length() > 0;
            }
        });
        assertEquals("ok", told.toString());
        assertEquals("acclogin31", AppDriver.servers().protocol().loginOfTicket(UserSession.getInstance().getAccessTicket()));
    }

    @Test
    public void theFormIsCheckedAndAWrongOldPasswordIsRefused() {
        AppDriver.servers().protocol().addUser("acclogin32", "al123456", "王五", "13800100032", "", "", "01", false);
        AppDriver driver = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), LoginActiveActivity.class)
                .putExtra("loginid", "acclogin32"));
        // each click shows the first check that fails, then the user mends that field
        String[][] steps = {
                {"请输入原始密码", "old_password", "wrong12"},
                {"请输入新密码", "new_password", "12345"},
                {"请输入确认密码", "et_confirm_password", "12345"},
                {"密码只能在6-20个字符之间", "new_password", "Al654321"},
                {"您输入的两次密码不一致", "et_confirm_password", "Al654321"}};
        // Traced: with all fields empty the first message asks for the original password, and
        // wrong12 is typed. The new password and then the confirmation are reported missing in
        // turn, and 12345 goes into each. 12345 then fails the 6-20 length, and after Al654321 it
        // no longer matches the confirmation.
        for (String[] step : steps) {
            driver.click("btn_ok");
            assertTrue(driver.texts().toString(), driver.texts().contains(step[0]));
            driver.type(step[1], step[2]);
        }
        // With every field valid the request goes to the server, which refuses wrong12 as the
        // original, and the account stays inactive.
        driver.click("btn_ok");
        waitForText(driver, "原始密码错误");
        assertTrue(driver.texts().toString(), driver.texts().contains("原始密码错误"));
        assertTrue(driver.activity() instanceof LoginActiveActivity);
        assertEquals("false", AppDriver.servers().protocol().user("acclogin32").get("active"));
    }

    @Test
    public void aNewPasswordWithASpaceIsRefused() {
        AppDriver.servers().protocol().addUser("acclogin33", "al123456", "王五", "13800100033", "", "", "01", false);
        AppDriver driver = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), LoginActiveActivity.class)
                .putExtra("loginid", "acclogin33"));
        driver.type("old_password", "al123456").type("new_password", "Al65 4321").type("et_confirm_password", "Al65 4321")
                .click("btn_ok");
        // The space alone causes the refusal, since the old password and the confirmation are
        // right; the account stays inactive.
        assertTrue(driver.texts().toString(), driver.texts().contains("密码不能含有空格"));
        assertEquals("false", AppDriver.servers().protocol().user("acclogin33").get("active"));
    }
}
