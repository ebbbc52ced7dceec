/*
 * Robolectric tests of the silent login run at start-up. Each test writes a name and password to
 * preferences, calls LoginController.excueteAutoLogin, waits, and then reads the shared
 * LoginStatus singleton. The before-hook resets that singleton because it survives from one test
 * to the next. One test checks the whole success path, ending with the fetched user info; the
 * other checks that a wrong password leaves the user logged out.
 */
package com.sybevio.sshmt.newadded.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.data.PreferenceUtils;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch's silent shop login with the saved credentials. */
@RunWith(RobolectricTestRunner.class)
public class LoginControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() {
        AppDriver.servers();
        LoginStatus status = LoginStatus.getStatus();
        // The running flag, the ticket and the user info are reset on top of clearStatus, so a
        // test never starts with a login marked as running or with data left from an earlier
        // login.
        status.clearStatus();
        status.setIsLogining(false);
        status.setAccessticket(null);
        status.setLoginUserInfoItem(null);
    }

    private void autoLoginWith(String name, String password) {
        // These are the keys the auto login reads: arg2 holds the name, arg1 the password, and
        // arg3 is the flag that turns the auto login on.
        PreferenceUtils.setPrefString(context, "arg2", name);
        PreferenceUtils.setPrefString(context, "arg1", password);
        PreferenceUtils.setPrefBoolean(context, "arg3", true);
        LoginController.getInstance().excueteAutoLogin(context);
        // The call marks the login as running before it returns, so the flag is asserted at once,
        // before the wait lets the login finish.
        assertTrue(LoginStatus.getStatus().isIsLogining());
        // The fixed 1500 ms wait gives the login and the user-info fetch time to complete; the
        // tests then check only the final state.
        new AppDriver().waitFor(1500);
    }

    @Test
    public void savedCredentialsLogInAndFetchTheUserInfo() {
        autoLoginWith("13800000001", "123456");
        LoginStatus status = LoginStatus.getStatus();
        assertTrue(status.isIsLogined());
        assertFalse(status.isIsLogining());
        assertEquals("1", status.getCustomer_id());
        // The ticket the app stored must map back to customer "1" on the shop side, which shows
        // the ticket came from this login.
        assertEquals("1", AppDriver.servers().shop().customerIdOfTicket(status.getAccessticket()));
        assertEquals("张三", status.getLoginUserInfoItem().getBody().getData().getFirstname());
    }

    @Test
    public void wrongSavedPasswordStaysLoggedOut() {
        autoLoginWith("13800000001", "wrong-password");
        LoginStatus status = LoginStatus.getStatus();
        assertFalse(status.isIsLogined());
        // A refused login must still clear the running flag, and it must fetch no user info.
        assertFalse(status.isIsLogining());
        assertNull(status.getLoginUserInfoItem());
    }
}
