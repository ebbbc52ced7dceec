/*
 * Checks that the linked-account overview marks the 12345 entry as bound only when the shop
 * customer carries a 12345 account. loggedOut resets both the shop LoginStatus and the 12345
 * UserSession. logInAs creates a shop customer, logs in through the auto-login controller from
 * stored preferences, and polls until the shop user info arrives. CitizenCardBindActivityTest
 * reuses both methods.
 */
package com.sybevio.sshmt.newadded.view.activity.account.bind;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.controllers.LoginController;
import com.sybevio.sshmt.newadded.data.PreferenceUtils;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The linked-account overview shows whether a 12345 account is bound to the logged-in shop user. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindActivityTest {

    @Before
    public void loggedOut() {
        // The result is discarded; the call is kept for its side effect of setting up the test
        // servers before any status is touched.
        AppDriver.servers();
        LoginStatus status = LoginStatus.getStatus();
        // Every field the overview reads or logInAs waits on is set to null, so the polling loop
        // cannot be satisfied by an earlier login.
        status.clearStatus();
        status.setIsLogining(false);
        status.setAccessticket(null);
        status.setCustomer_id(null);
        status.setLoginUserInfoItem(null);
        UserSession.getInstance().setAccessTicket(null);
        UserSession.getInstance().setLogined(false);
    }

    /** Adds the shop customer (password 123456) unless it exists, then logs in as it the way the app does at start. */
    static void logInAs(String phone, String shiminAccount, String shiminPasswordSha1) {
        // The customer's shop password is 123456, which matches the value stored under arg1 below.
        if (AppDriver.servers().shop().customer(phone) == null) {
            AppDriver.servers().shop().addCustomer(phone, "123456", "绑定测试", shiminAccount, shiminPasswordSha1);
        }
        Context context = RuntimeEnvironment.getApplication();
        // All three preferences are written before excueteAutoLogin runs, since it is given only
        // the context.
        PreferenceUtils.setPrefString(context, "arg2", phone);
        PreferenceUtils.setPrefString(context, "arg1", "123456");
        PreferenceUtils.setPrefBoolean(context, "arg3", true);
        LoginController.getInstance().excueteAutoLogin(context);
        AppDriver driver = new AppDriver();
        // Polls up to 50 times at 100 ms, about five seconds, and stops as soon as user info
        // appears. If it never does, the assertion names the phone.
        for (int i = 0; i < 50 && LoginStatus.getStatus().getLoginUserInfoItem() == null; i++) {
            driver.waitFor(100);
        }
        assertNotNull("shop login of " + phone, LoginStatus.getStatus().getLoginUserInfoItem());
    }

    @Test
    public void showsWhetherA12345AccountIsBound() {
        // The customer is given the seeded user's stored password value, not its plain text, as
        // its bound 12345 password.
        logInAs("13800400001", "zhangsan", AppDriver.servers().protocol().user("zhangsan").get("password"));
        List<String> bound = new AppDriver().start(AccountBindActivity.class).texts();
        assertTrue(bound.toString(), bound.contains("张家港12345(已绑定)"));
        assertTrue(bound.toString(), bound.contains("微信") && bound.contains("QQ"));

        // Reset between the two logins. Otherwise the second logInAs would find the first
        // customer's user info still set and return at once.
        loggedOut();
        // An empty account and password give a customer with nothing bound.
        logInAs("13800400002", "", "");
        List<String> unbound = new AppDriver().start(AccountBindActivity.class).texts();
        assertTrue(unbound.toString(), unbound.contains("张家港12345账户"));
        assertFalse(unbound.toString(), unbound.contains("张家港12345(已绑定)"));
    }
}
