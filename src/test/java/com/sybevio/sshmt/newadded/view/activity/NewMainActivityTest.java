/*
 * Robolectric tests of the launcher and the tab host. The first test lets the splash hand over to
 * NewMainActivity, then selects each tab and checks the pager page, a text from that page, and
 * every tab's text colour and icon. The second test checks that Back must be pressed twice within
 * two seconds to close the main screen.
 */
package com.sybevio.sshmt.newadded.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start and the tab host: the splash hands over to the four tabs; Back twice leaves. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    /**
     * The views the bottom bar is looked up by, in page order, so index i is pager page i.
     */
    private static final String[] TABS = {"first", "sorts", "third", "forth"};
    /**
     * The pressed-state icon of each tab, in the same order.
     */
    private static final int[] DOWN = {R.mipmap.btn_helper_down, R.mipmap.btn_sorts_down,
            R.mipmap.btn_order_down, R.mipmap.btn_profile_down};
    /** A text each page shows once it is selected. */
    private static final String[] PAGE_TEXT = {"公告", "全部商家", "所有订单", "登录/注册"};

    @Test
    public void launcherOpensTabsAndEachTabCanBeSelected() {
        AppDriver.servers();
        AppDriver app = new AppDriver().start(LauncherActivity.class);
        assertEquals(LauncherActivity.class, app.activity().getClass());
        // Advancing 1000 ms of app time is what lets the splash hand over to the tabs.
        app.elapse(1000);
        assertEquals(NewMainActivity.class, app.activity().getClass());
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("首页", "分类", "订单", "我的")));

        ViewPager pager = (ViewPager) app.find("viewpager");
        // The order 1, 2, 3, 0 leaves the first tab and then returns to it, so reselecting works
        // too.
        for (int i : new int[]{1, 2, 3, 0}) {
            app.click(TABS[i]);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(app.texts().toString(), app.texts().contains(PAGE_TEXT[i]));
            for (int j = 0; j < TABS.length; j++) {
                TextView text = (TextView) app.find(TABS[j]).findViewById(R.id.bottombar_item_text);
                ImageView image = (ImageView) app.find(TABS[j]).findViewById(R.id.bottombar_item_image);
                boolean selected = i == j;
                // The selected tab's text is #F74856 and every other tab's text is dark grey.
                assertEquals(selected ? Color.parseColor("#F74856") : Color.DKGRAY, text.getCurrentTextColor());
                // Only the selected tab's icon comes from its pressed-state resource.
                assertEquals(selected, shadowOf(image.getDrawable()).getCreatedFromResId() == DOWN[j]);
            }
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        AppDriver app = new AppDriver().start(NewMainActivity.class);
        app.back();
        assertTrue(app.texts().contains("再次点击返回键切换到桌面"));
        assertFalse(app.activity().isFinishing());
        // After 2100 ms the first press no longer counts, so this press starts a new window and
        // must not close the screen.
        app.waitFor(2100).back();
        assertFalse("the window closes after 2 s", app.activity().isFinishing());
        app.back();
        assertTrue(app.activity().isFinishing());
    }
}
