/*
 * Checks the old home screen. After a wait its announcement ticker shows the latest announcement
 * and opens it. A start with an account stored by an earlier old-home login logs in by itself, and
 * Back then logs out. Both tests start and end logged out.
 */
package com.sybevio.sshmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old home screen: announcement ticker, auto-login with the stored account, logout on Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();

    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
    }

    @Test
    public void theTickerShowsTheLatestAnnouncementAndOpensIt() {
        // waitFor(3500) gives the ticker time to fill in before its text is read.
        AppDriver driver = new AppDriver().start(MainActivity.class).waitFor(3500);
        TextView ticker = (TextView) driver.find("notifications");
        assertEquals("停水通知", ticker.getText().toString());
        driver.click("notifications");
        assertTrue(driver.screen(), driver.activity() instanceof ConvenientNewsInfo);
        assertTrue(driver.texts().toString(), driver.texts().contains("停水通知"));
    }

    @Test
    public void theStoredAccountLogsInAtStartAndBackLogsOut() {
        AppDriver.servers().protocol().addUser("oldhome80", "oh123456", "冯二", "13800700080", "", "", "01", true);
        OldHomeScreensSmokeTest.logInOld("oldhome80", "oh123456");
        // Clearing the session after the earlier login means any login seen below comes from
        // MainActivity's start.
        reset.loggedOut();

        AppDriver driver = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Polls in steps of 100 at most 30 times, so the automatic login gets up to three seconds.
        for (int i = 0; i < 30 && !UserSession.getInstance().isLogined(); i++) {
            driver.waitFor(100);
        }
        assertTrue(driver.texts().toString(), UserSession.getInstance().isLogined() && driver.texts().contains("oldhome80"));
        String ticket = UserSession.getInstance().getAccessTicket();
        assertEquals("oldhome80", AppDriver.servers().protocol().loginOfTicket(ticket));

        driver.back();
        assertTrue(driver.texts().toString(), driver.texts().contains("是否退出？"));
        driver.click("确定").waitFor(500);
        assertFalse(UserSession.getInstance().isLogined());
        // After confirming, the old ticket no longer resolves to a login on the server, so logout
        // reached the server and not only the local session.
        assertNull(AppDriver.servers().protocol().loginOfTicket(ticket));
        assertTrue(driver.activity().isFinishing());
    }
}
