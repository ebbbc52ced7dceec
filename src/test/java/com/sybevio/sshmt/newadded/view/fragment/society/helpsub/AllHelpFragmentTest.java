/*
 * Follows and unfollows a society post from the society tab, hosted in a bare activity, and after
 * each tap checks the follower list that the test server keeps. Before and after the test the user
 * is logged out and the image loader is set up as the main screen does.
 */
package com.sybevio.sshmt.newadded.view.fragment.society.helpsub;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.view.activity.society.SocietyScreensSmokeTest;
import com.sybevio.sshmt.newadded.view.fragment.SocietyHostActivity;
import com.sybevio.sshmt.ui.activity.microcosmic.MicrocosmicListActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** H6 (with H13): following and unfollowing a post from the society tab's list, as the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class AllHelpFragmentTest {

    private final UniformLoginManagerTest reset = new UniformLoginManagerTest();

    @Before
    @After
    public void loggedOut() {
        reset.loggedOut();
        SocietyScreensSmokeTest.imageLoaderAsTheMainScreenSetsIt();
    }

    /**
     * Reads the post's followers as one comma-separated string and splits it into ids; an empty
     * string gives a list holding a single empty entry.
     */
    private static List<String> followers(String observeId) {
        return Arrays.asList(AppDriver.servers().protocol().society().postInfo(observeId).get("followers").toString().split(","));
    }

    @Test
    public void aUserFollowsAndUnfollowsTheNewestPost() {
        MicrocosmicListActivityTest.logInAs("society02", "13800900002");
        String userId = AppDriver.servers().protocol().user("society02").get("userid");
        AppDriver driver = new AppDriver().start(SocietyHostActivity.class);
        // Waiting for this post's title confirms that the list loaded before the button is tapped.
        assertTrue(driver.screen(), driver.texts().contains("噪音扰民"));

        // The same button toggles: the first tap adds the user to post "3" and the second removes
        // them.
        driver.click("concern_button");
        assertTrue(followers("3").contains(userId));
        driver.click("concern_button");
        assertFalse(followers("3").contains(userId));
    }
}
