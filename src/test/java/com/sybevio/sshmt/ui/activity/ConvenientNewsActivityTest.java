/*
 * Opens the convenience-info screen and walks its news, announcement and hot-question tabs,
 * checking that each row opens ConvenientNewsInfo with its title and its HTML. The HTML is read
 * through shownText rather than from the screen's texts. Each test starts and ends logged out,
 * with the image loader set up the way the main screen sets it.
 */
package com.sybevio.sshmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.view.activity.society.SocietyScreensSmokeTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** H8, H9 (and H2): news, announcements and the hot questions of the convenience-info screen, each opening its text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // tall enough for every row of a page
public class ConvenientNewsActivityTest {

    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();

    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
        SocietyScreensSmokeTest.imageLoaderAsTheMainScreenSetsIt();
    }

    private static String shownText(AppDriver driver) {
        WebView web = (WebView) driver.find("webview");
        // Only the data string of the last loadDataWithBaseURL call is compared, not its base URL
        // or MIME type.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void newsAndAnnouncementsOpenTheirText() {
        AppDriver driver = new AppDriver().start(ConvenientNewsActivity.class);
        assertTrue(driver.screen(), driver.texts().containsAll(Arrays.asList("便民资讯", "便民新闻12", "便民新闻3")));
        // The first page reaches 便民新闻3 but not 便民新闻2, so the rest must come from 加载更多.
        assertFalse("second page", driver.texts().contains("便民新闻2"));
        driver.click("加载更多");
        // After loading more, 便民新闻12 is still shown beside 2 and 1, so the next page is added to
        // the list rather than replacing it.
        assertTrue(driver.screen(), driver.texts().containsAll(Arrays.asList("便民新闻12", "便民新闻2", "便民新闻1")));

        driver.click("便民新闻12");
        assertEquals(ConvenientNewsInfo.class, driver.activity().getClass());
        assertTrue(driver.texts().contains("便民新闻12"));
        assertEquals("<p>第12条便民新闻的内容。</p>", shownText(driver));

        // Back returns to the list screen, whose announcement tab is then chosen.
        driver.back().click("convenient_anounce_button");
        assertTrue(driver.screen(), driver.texts().containsAll(Arrays.asList("停水通知", "社保窗口调整", "市民卡年检")));
        driver.click("停水通知");
        assertEquals("<p>周六上午9点至12点人民路一带停水。</p>", shownText(driver));
    }

    @Test
    public void hotQuestionsAreSearchedAndOpenTheirAnswer() {
        AppDriver driver = new AppDriver().start(ConvenientNewsActivity.class).click("hot_answer_button");
        assertTrue(driver.screen(), driver.texts().containsAll(Arrays.asList("市民卡丢了怎么办？", "如何预约挂号？", "公积金如何提取？")));
        int[] tabs = new int[2], hot = new int[2];
        driver.find("convenient_radio_group").getLocationInWindow(tabs);
        driver.find("hotquestion").getLocationInWindow(hot);
        // The search box's top must sit exactly at the tabs' bottom: the tabs' y plus their height
        // equals the box's y, both in window coordinates.
        assertEquals("the search box right below the tabs", tabs[1] + driver.find("convenient_radio_group").getHeight(), hot[1]);

        driver.type("knowledge_base_search_text", "公积金");
        // Only a key-down Enter is sent, and settle runs before the filtered list is read.
        driver.find("knowledge_base_search_text").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        driver.settle();
        assertTrue(driver.screen(), driver.texts().contains("公积金如何提取？"));
        assertFalse(driver.texts().contains("如何预约挂号？"));

        driver.click("公积金如何提取？");
        assertEquals(ConvenientNewsInfo.class, driver.activity().getClass());
        assertEquals("<p>带身份证和购房合同到公积金中心办理。</p>", shownText(driver));
    }
}
