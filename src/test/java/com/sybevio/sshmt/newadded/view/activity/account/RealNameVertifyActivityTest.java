/*
 * Checks that the real-name choice screen enables only the verification kinds the logged-in user
 * still lacks. It also checks that each enabled button opens its own verification screen. Logging
 * out is borrowed from UniformLoginManagerTest, and logging in goes through
 * OldHomeScreensSmokeTest.logInOld.
 */
package com.sybevio.sshmt.newadded.view.activity.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.ui.activity.OldHomeScreensSmokeTest;
import com.sybevio.sshmt.ui.activity.authentication.CityCardAuthenticationActivity;
import com.sybevio.sshmt.ui.activity.authentication.IdCardAuthenticationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The real-name choice offers only the kinds the user has not done yet. */
@RunWith(RobolectricTestRunner.class)
public class RealNameVertifyActivityTest {

    /**
     * Created only to reuse its loggedOut step.
     */
    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();

    /**
     * Running both before and after each test means no test here starts or ends with the login
     * that logInOld sets.
     */
    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
    }

    private static AppDriver choice() {
        // Each call starts a fresh screen, so the second button can be tried after the first click
        // has moved away.
        return new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), RealNameVertifyActivity.class));
    }

    @Test
    public void anOrdinaryUserMayChooseEitherKind() {
        // The new user has no verification recorded, so the test expects both buttons to be
        // enabled.
        AppDriver.servers().protocol().addUser("oldhome82", "oh123456", "", "13800700082", "", "", "01", true);
        OldHomeScreensSmokeTest.logInOld("oldhome82", "oh123456");
        AppDriver driver = choice();
        assertTrue(driver.find("btn_id").isEnabled() && driver.find("btn_citizen_id").isEnabled());
        // click returns the driver, whose current activity must now be the ID-card screen.
        assertTrue(driver.click("btn_id").activity() instanceof IdCardAuthenticationActivity);
        assertTrue(choice().click("btn_citizen_id").activity() instanceof CityCardAuthenticationActivity);
    }

    @Test
    public void anIdCardUserCannotDoItAgain() {
        // lisi is seeded with an ID card code and a citizen card: the ID-card check comes first
        OldHomeScreensSmokeTest.logInOld("lisi", "ls123456");
        AppDriver driver = choice();
        assertTrue(driver.texts().toString(), driver.texts().contains("身份证已认证"));
        // Only the ID-card button is disabled. The citizen-card button stays usable even though
        // that card is also on record.
        assertFalse(driver.find("btn_id").isEnabled());
        assertTrue(driver.find("btn_citizen_id").isEnabled());
    }
}
