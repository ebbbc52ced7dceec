/*
 * Covers the help-post list of the old interface, a post's detail, following posts, and posting a
 * request with pictures, all against the society store on the protocol server. Tests log in
 * through UserLogin with logInAs instead of through screens. They drive MicrocosmicListActivity
 * and its release screen by ids and visible texts, then read posts back with postTitled to check
 * status, fields, followers and photo URLs. The tall-screen qualifier keeps every row of a page
 * laid out so its texts can be found.
 */
package com.sybevio.sshmt.ui.activity.microcosmic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.view.activity.society.SocietyScreensSmokeTest;
import com.sybevio.sshmt.newadded.domain.UserLogin;
import com.sybevio.sshmt.newadded.view.activity.society.CitizenHelpDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** H3, H4, H7: the help-post list (old UI), a post's detail, and posting a help request with a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // tall enough for every row of a page
public class MicrocosmicListActivityTest {

    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();

    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
        // The list is started without the main screen, so after logout the image loader is set up
        // as the main screen would set it.
        SocietyScreensSmokeTest.imageLoaderAsTheMainScreenSetsIt();
    }

    /** Logs in to 12345 as a user of this test's own (added once). */
    public static void logInAs(String login, String mobile) {
        // Adds the user only if the server lacks it, so repeated calls share one account instead
        // of adding a duplicate.
        if (AppDriver.servers().protocol().user(login) == null) {
            AppDriver.servers().protocol().addUser(login, "so123456", "市民", mobile, "", "", "01", true);
        }
        // The callback is empty. Success is detected by polling UserSession below, and a failed
        // login leaves the session empty, so the assertion fails.
        UserLogin.getInstance().loginRequest(login, "so123456", false, new CallBack() {
            @Override
            public void onSucess() {
            }

            @Override
            public void onErrorResult(String result) {
            }

            @Override
            public void onStart() {
            }
        });
        // A driver with no activity started, used only for waiting.
        AppDriver driver = new AppDriver();
        // Up to 50 waits of 100 ms, about 5 s.
        for (int i = 0; i < 50 && !UserSession.getInstance().isLogined(); i++) {
            driver.waitFor(100);
        }
        assertTrue("logged in as " + login, UserSession.getInstance().isLogined());
    }

    @Test
    public void aGuestSeesTheApprovedPostsOnlyAndMustLogInToPost() {
        AppDriver driver = new AppDriver().start(MicrocosmicListActivity.class);
        // A guest sees the reviewed posts, a post still awaiting review is absent, and the tab bar
        // for own and followed posts is not shown.
        assertTrue(driver.screen(), driver.texts().containsAll(Arrays.asList("市民求助", "小区路灯不亮", "公交站牌字迹不清", "噪音扰民")));
        assertFalse("not yet reviewed", driver.texts().contains("井盖缺失"));
        assertNull("only the public list for a guest", driver.find("mo_tab_bar"));

        // Posting without a login shows the need-login toast from the string resource and stays on
        // the list.
        driver.click("release_microcosmic_button");
        assertEquals(driver.activity().getString(R.string.warn_need_login), ShadowToast.getTextOfLatestToast());
        assertEquals(MicrocosmicListActivity.class, driver.activity().getClass());
    }

    @Test
    public void aRowOpensThePostWithItsHandlingRecordAndReply() {
        // Clicking a row's title opens CitizenHelpDetailActivity with the post's status, details,
        // handling record and reply.
        AppDriver driver = new AppDriver().start(MicrocosmicListActivity.class).click("小区路灯不亮");
        assertEquals(CitizenHelpDetailActivity.class, driver.activity().getClass());
        assertTrue(driver.screen(), driver.texts().containsAll(Arrays.asList("求助详情", "小区路灯不亮", "办理完毕",
                "问题详情：幸福小区3号楼前的路灯坏了一周，晚上很黑。", "请尽快修复路灯。", "路灯已修复，感谢反映。")));
    }

    /**
     * The server keeps followers as a comma-separated string of user ids. Splitting compares whole
     * ids, so an id that is only a prefix of another does not count.
     */
    private static boolean follows(String title, String userId) {
        String followers = AppDriver.servers().protocol().society().postTitled(title).get("followers").toString();
        return Arrays.asList(followers.split(",")).contains(userId);
    }

    /** H6: 关注 on two rows of the list; both are on the server and under 我的关注. */
    @Test
    public void twoPostsFollowedFromTheirRowsShowUnderFollowed() {
        logInAs("society03", "13800900003");
        String userId = AppDriver.servers().protocol().user("society03").get("userid");
        AppDriver driver = new AppDriver().start(MicrocosmicListActivity.class);
        for (String title : new String[] {"小区路灯不亮", "噪音扰民"}) {
            // find returns the title's view. Climbing parents until the next parent is the
            // ListView gives the row, so the click hits that post's own concern button rather than
            // another row's.
            View row = driver.find(title);
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.concern_button).performClick();
        }
        // settle lets both follow requests reach the server before it is checked.
        driver.settle();
        assertTrue(follows("小区路灯不亮", userId) && follows("噪音扰民", userId));
        // The followed tab lists only followed posts, so the third public post must be missing.
        driver.click("concerned_mo_button");
        assertTrue(driver.screen(), driver.texts().containsAll(Arrays.asList("小区路灯不亮", "噪音扰民")));
        assertFalse(driver.texts().contains("公交站牌字迹不清"));
    }

    /** H4: 关注 on the post's detail. */
    @Test
    public void aPostIsFollowedFromItsDetail() {
        logInAs("society04", "13800900004");
        // The detail screen has its own concern_button, using the same id as the row button.
        new AppDriver().start(MicrocosmicListActivity.class).click("小区路灯不亮").click("concern_button");
        assertTrue(follows("小区路灯不亮", AppDriver.servers().protocol().user("society04").get("userid")));
    }

    @Test
    public void aUserPostsAHelpRequestThatWaitsForReviewUnderMine() {
        logInAs("society01", "13800900001");
        AppDriver driver = new AppDriver().start(MicrocosmicListActivity.class).click("release_microcosmic_button");
        assertEquals(MicrocosmicReleaseActivity.class, driver.activity().getClass());
        assertTrue("contact prefilled", driver.texts().contains("13800900001"));

        // A title without content is refused with a toast, and nothing reaches the server.
        driver.type("mo_title_input", "楼道灯坏了").click("release_button");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.servers().protocol().society().postTitled("楼道灯坏了"));

        // The first add cell takes one picture, and the second picture goes to the cell named with
        // the #2 suffix.
        driver.clickRow("item_grida_image").click("select_from_photo").photo("src/main/res/drawable/anonymous.png");
        driver.clickRow("item_grida_image#2").click("select_from_photo").photo("src/main/res/drawable/banner_index_1.png");
        driver.type("mo_content_input", "5号楼二单元楼道灯不亮。").type("mo_location_input", "5号楼")
                .click("release_button");
        assertTrue(driver.screen(), driver.texts().contains("您的求助已发布，请等待审核！"));
        Map<String, Object> post = AppDriver.servers().protocol().society().postTitled("楼道灯坏了");
        // A new post is stored with status 02 and the login as user name. The contact mobile is
        // the one the release screen prefilled.
        assertEquals("02", post.get("status"));
        assertEquals("society01", post.get("userName"));
        assertEquals("13800900001", post.get("contactMobile"));
        assertEquals("5号楼", post.get("location"));
        // photoUrl is a comma-separated list, so two parts means both pictures were uploaded.
        assertEquals("both pictures are uploaded: " + post.get("photoUrl"), 2, post.get("photoUrl").toString().split(",").length);

        driver.click("好");
        assertEquals(MicrocosmicListActivity.class, driver.activity().getClass());
        // An unreviewed post is missing from the public list but shows under my posts with its
        // pending label.
        assertFalse("waits for review", driver.texts().contains("楼道灯坏了"));
        driver.click("my_mo_button");
        assertTrue(driver.screen(), driver.texts().containsAll(Arrays.asList("楼道灯坏了", "待审批")));
        View row = driver.find("楼道灯坏了");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        // Each row shows its pictures in photo_layout1. A resource id of -1 means the drawable was
        // not created from a resource, so it is not a placeholder or failure image.
        ViewGroup pictures = (ViewGroup) row.findViewById(R.id.photo_layout1);
        assertEquals(2, pictures.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals("the served picture, not the loading or failed one", -1,
                    shadowOf(((ImageView) pictures.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
    }

    /** H7: a second tap on 发布 while the first is being sent posts the request once. */
    @Test
    public void aSecondTapWhileSendingPostsTheRequestOnce() {
        logInAs("society05", "13800900005");
        AppDriver driver = new AppDriver().start(MicrocosmicListActivity.class).click("release_microcosmic_button");
        driver.type("mo_title_input", "菜场垃圾桶满了").type("mo_content_input", "菜场门口的垃圾桶三天没清。");
        // performClick taps without waiting, so the driver's tap lands while the first send is
        // still pending. Exactly one matching row may appear under my posts.
        driver.find("release_button").performClick();
        driver.click("release_button").click("好").click("my_mo_button");
        assertEquals(driver.screen(), 1, Collections.frequency(driver.texts(), "菜场垃圾桶满了"));
    }

    /** H7: a gallery picture whose file is gone is left out; the next picture is still shown and sent. */
    @Test
    public void aPictureThatCannotBeReadIsLeftOut() {
        logInAs("society06", "13800900006");
        AppDriver driver = new AppDriver().start(MicrocosmicListActivity.class).click("release_microcosmic_button");
        // The first pick names a missing file. It adds no picture, so the second pick uses the
        // same add cell.
        driver.clickRow("item_grida_image").click("select_from_photo").photo("src/main/res/drawable/no_such_picture.png");
        driver.clickRow("item_grida_image").click("select_from_photo").photo("src/main/res/drawable/anonymous.png");
        driver.type("mo_title_input", "路面塌陷").type("mo_content_input", "长安路路面塌了一块。").click("release_button");
        String urls = AppDriver.servers().protocol().society().postTitled("路面塌陷").get("photoUrl").toString();
        // A single URL with no comma shows the unreadable picture was dropped and the readable one
        // sent.
        assertTrue("one picture: " + urls, !urls.isEmpty() && !urls.contains(","));
    }
}
