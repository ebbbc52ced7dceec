/*
 * Gives a user messages on the protocol server, logs in from the old home screen and opens the
 * message list. It checks the list's order, opens one message and loads a second page. Row counts
 * subtract the list's header and footer views from the adapter count, so only message rows are
 * counted. Tests start and end logged out.
 */
package com.sybevio.sshmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The user's messages, newest first, and one message opened. */
@RunWith(RobolectricTestRunner.class)
public class MyMessagesActivityTest {

    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();

    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
    }

    @Test
    public void theMessagesListNewestFirstAndOneOpens() {
        String userid = AppDriver.servers().protocol().addUser("oldhome75", "oh123456", "周九", "13800700075", "", "", "01", true);
        AppDriver.servers().protocol().personal.tell(userid, "停水通知", "明日8点至12点停水");
        AppDriver.servers().protocol().personal.tell(userid, "缴费提醒", "本月水费已出账");
        OldHomeScreensSmokeTest.logInOld("oldhome75", "oh123456");

        AppDriver driver = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), MyMessagesActivity.class));
        List<String> texts = driver.texts();
        // 缴费提醒 was told last, so newest first puts it before 停水通知.
        assertTrue(texts.toString(), texts.indexOf("缴费提醒") >= 0 && texts.indexOf("缴费提醒") < texts.indexOf("停水通知"));

        ListView list = (ListView) driver.find("my_messages_listview");
        // Past h header views the second message sits at position h + 1, which newest first makes
        // 停水通知, the older one.
        int row = list.getHeaderViewsCount() + 1;
        // getChildAt counts visible children, so this view matches the position only while the
        // list shows its top.
        list.performItemClick(list.getChildAt(row), row, row);
        driver.settle();
        assertTrue(driver.screen(), driver.activity() instanceof MyMessagesDetailActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("停水通知") && driver.texts().contains("明日8点至12点停水"));
        // Opening a message leaves the list at its two messages.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void pullingUpLoadsTheNextPage() {
        String userid = AppDriver.servers().protocol().addUser("oldhome84", "oh123456", "周九", "13800700084", "", "", "01", true);
        for (int i = 1; i <= 7; i++) {
            AppDriver.servers().protocol().personal.tell(userid, "通知" + i, "内容" + i);
        }
        OldHomeScreensSmokeTest.logInOld("oldhome84", "oh123456");

        final AppDriver driver = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), MyMessagesActivity.class));
        final ListView list = (ListView) driver.find("my_messages_listview");
        // Seven messages are stored but the first load shows five, so two are left for the next
        // page.
        assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Scrolling the list asks for more, and waitUntil holds the test until all seven rows are
        // there.
        driver.scroll("my_messages_listview");
        UniformLoginManagerTest.waitUntil(driver, new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 7;
            }
        });
        assertEquals(7, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
