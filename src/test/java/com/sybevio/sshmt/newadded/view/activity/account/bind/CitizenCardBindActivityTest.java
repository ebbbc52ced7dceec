/*
 * Drives binding a 12345 account to a shop customer from the overview screen. It then checks what
 * the gate UserLogin.autoLogin does with and without a bound account. Shop login and the reset
 * come from AccountBindActivityTest. The gate's callback writes into a buffer, so each test reads
 * back nothing, "ok", or the error text.
 */
package com.sybevio.sshmt.newadded.view.activity.account.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.UserLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Binding a 12345 account to the shop account, and the 12345 gate (UserLogin.autoLogin) that uses it. */
@RunWith(RobolectricTestRunner.class)
public class CitizenCardBindActivityTest {

    /**
     * Held only for its loggedOut, which resets both the shop and the 12345 session.
     */
    private final AccountBindActivityTest overview = new AccountBindActivityTest();

    /** What the gate reported: "ok" or "error: message". */
    private final StringBuilder gate = new StringBuilder();

    @Before
    public void loggedOut() {
        overview.loggedOut();
    }

    /**
     * Runs the gate against the current activity, then settles the driver so the work the gate
     * started finishes before any assertion.
     */
    private void passGate(AppDriver driver) {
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
            }
        }, driver.activity());
        driver.settle();
    }

    @Test
    public void bindingStoresTheAccountAndTheGateThenLogsInWithoutAsking() {
        AccountBindActivityTest.logInAs("13800400003", "", "");
        AppDriver driver = new AppDriver().start(AccountBindActivity.class);
        driver.click("btn_bind_citizen");
        assertTrue(driver.texts().toString(), driver.texts().contains("绑定12345账户"));

        driver.type("edit_phonenum_login", "lisi").type("edit_psd_login", "ls123456").click("立即绑定");
        // The loop ends once the bind screen is left, or after about five seconds. The toast and
        // screen checks below then fail if the bind never finished.
        for (int i = 0; i < 50 && driver.activity() instanceof CitizenCardBindActivity; i++) {
            driver.waitFor(100); // 12345 login, its user info, then the shop's bind
        }
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        // back on the overview, which asks the shop again
        assertTrue(driver.activity() instanceof AccountBindActivity);
        // Settling lets the overview's new query finish before the bound label is read.
        driver.settle();
        assertTrue(driver.texts().toString(), driver.texts().contains("张家港12345(已绑定)"));
        Map<String, String> customer = AppDriver.servers().shop().customer("13800400003");
        assertEquals("lisi", customer.get("shimin_account"));
        // The shop keeps the 12345 password in the same form the protocol server stores it, not as
        // typed.
        assertEquals(AppDriver.servers().protocol().user("lisi").get("password"), customer.get("shimin_password"));

        // With an account now bound, the gate logs into 12345 by itself and reports success
        // without opening another screen.
        passGate(driver);
        assertEquals("ok", gate.toString());
        assertEquals("lisi", AppDriver.servers().protocol().loginOfTicket(UserSession.getInstance().getAccessTicket()));
        assertTrue(driver.activity() instanceof AccountBindActivity);
    }

    @Test
    public void aWrong12345PasswordIsRefused() {
        AccountBindActivityTest.logInAs("13800400004", "", "");
        AppDriver driver = new AppDriver().start(CitizenCardBindActivity.class);
        driver.type("edit_phonenum_login", "zhangsan").type("edit_psd_login", "wrong-password").click("btn_loginnow");
        // The refusal shows only as a toast. The bind screen stays, the customer's bound account
        // stays empty, and no 12345 session is set.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.activity() instanceof CitizenCardBindActivity);
        assertEquals("", AppDriver.servers().shop().customer("13800400004").get("shimin_account"));
        assertFalse(UserSession.getInstance().isLogined());
    }

    @Test
    public void theGateOpensBindingWhenNoAccountIsBound() {
        AccountBindActivityTest.logInAs("13800400005", "", "");
        AppDriver driver = new AppDriver().start(AccountBindActivity.class);
        // With nothing bound, the gate shows a toast and opens the bind screen instead of calling
        // either callback, so the buffer stays empty.
        passGate(driver);
        assertEquals("该功能需要绑定12345帐号", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.activity() instanceof CitizenCardBindActivity);
        assertEquals("", gate.toString());
    }
}
