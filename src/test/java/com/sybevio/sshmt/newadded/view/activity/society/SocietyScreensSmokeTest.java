/*
 * Starts every screen of the society area as a guest and checks that each is the activity asked
 * for and holds its title. It then starts the society tab host and checks its page titles and
 * public posts. Before and after every test the login state is reset to logged out and the image
 * loader is set up. seededPost builds the post that the detail screens read from an extra.
 */
package com.sybevio.sshmt.newadded.view.activity.society;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.microcosmic.po.Microcosmic;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.view.fragment.SocietyHostActivity;
import com.sybevio.sshmt.ui.activity.ConvenientNewsActivity;
import com.sybevio.sshmt.ui.activity.KnowledgeBase;
import com.sybevio.sshmt.ui.activity.KnowledgeBaseInfo;
import com.sybevio.sshmt.ui.activity.microcosmic.MicrocosmicDetailActivity;
import com.sybevio.sshmt.ui.activity.microcosmic.MicrocosmicListActivity;
import com.sybevio.sshmt.ui.activity.microcosmic.MicrocosmicPhotoActivity;
import com.sybevio.sshmt.ui.activity.microcosmic.MicrocosmicReleaseActivity;
import com.sybevio.sshmt.utils.Contants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Every screen of the society area (help posts, news, knowledge base) starts as a guest and shows its title. */
@RunWith(RobolectricTestRunner.class)
public class SocietyScreensSmokeTest {

    /**
     * Used only for its loggedOut reset; no test of that class runs from here.
     */
    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();

    /**
     * Running both before and after means each test starts as a guest and leaves no session behind
     * for the next test class.
     */
    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
        imageLoaderAsTheMainScreenSetsIt();
    }

    /** The main screen (NewMainActivity) sets up the image loader before any of these screens can open. */
    public static void imageLoaderAsTheMainScreenSetsIt() {
        // The loader is a process-wide singleton; the guard skips a second init when an earlier
        // test already did it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    /** A post as the server's list sends it (the seeded "小区路灯不亮", handled and answered). */
    static Microcosmic seededPost() {
        // Fields are set to match the seeded post, including its status and government status
        // codes and an empty photo url.
        Microcosmic mo = new Microcosmic();
        mo.setObserveId("1");
        mo.setUserId("1001");
        mo.setUserName("zhangsan");
        mo.setIsAnonymous("0");
        mo.setTitle("小区路灯不亮");
        mo.setContent("幸福小区3号楼前的路灯坏了一周，晚上很黑。");
        mo.setStatus("03");
        mo.setGovStatus("04");
        mo.setUserPhotoUrl("");
        return mo;
    }

    @Test
    public void everyScreenStartsWithItsTitle() {
        Context app = RuntimeEnvironment.getApplication();
        // Each row pairs the Intent with a string driver.find must locate on the started screen: a
        // title text or, for SearchQAActivity, a view name.
        Object[][] screens = {
                {new Intent(app, MicrocosmicListActivity.class), "市民求助"},
                {new Intent(app, MicrocosmicDetailActivity.class).putExtra(Contants.MO.microcosmic.name(), seededPost()), "求助详情"},
                {new Intent(app, CitizenHelpDetailActivity.class).putExtra(Contants.MO.microcosmic.name(), seededPost()), "求助详情"},
                {new Intent(app, MicrocosmicReleaseActivity.class), "发布新求助"},
                {new Intent(app, MicrocosmicPhotoActivity.class).putExtra("ID", 0), "删除"},
                {new Intent(app, SearchQAActivity.class), "EditTextPlus_callcar"},
                {new Intent(app, PubCitizenActivity.class), "市民求助"},
                {new Intent(app, ConvenientNewsActivity.class), "便民资讯"},
                {new Intent(app, KnowledgeBase.class), "知识库"},
                {new Intent(app, KnowledgeBaseInfo.class).putExtra("context", "<p>请到网点补办。</p>").putExtra("title", "市民卡丢了怎么办？"),
                        "市民卡丢了怎么办？"},
        };
        for (Object[] screen : screens) {
            Intent intent = (Intent) screen[0];
            AppDriver driver = new AppDriver().start(intent);
            // Comparing class names catches a screen that starts and at once moves on to another
            // one, which the text check alone would miss.
            assertEquals(intent.getComponent().getClassName(), driver.activity().getClass().getName());
            assertNotNull(driver.screen(), driver.find((String) screen[1]));
        }
    }

    @Test
    public void theSocietyTabShowsItsPagesAndThePublicPosts() {
        AppDriver driver = new AppDriver().start(SocietyHostActivity.class);
        String texts = driver.texts().toString();
        // The joined text list is the failure message; all four strings must be among the texts,
        // so a missing page title or post fails the test.
        assertTrue(texts, driver.texts().containsAll(Arrays.asList("市民求助", "共获知识", "全部求助", "噪音扰民")));
    }
}
