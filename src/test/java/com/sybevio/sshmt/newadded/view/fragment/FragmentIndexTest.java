/*
 * Checks that the home tab's homemaking header opens the homemaking screen with its categories for
 * a customer tied to a user created on the test server, with login state cleared around the test.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import static com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest.customer;
import static com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest.logInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.view.activity.NewMainActivity;
import com.sybevio.sshmt.newadded.view.activity.housemaking.HouseKeepingMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** F1: the home tab's 家政服务 header passes the 12345 login, then shows the categories. */
@RunWith(RobolectricTestRunner.class)
public class FragmentIndexTest {

    /**
     * Runs as both setup and teardown, so the test starts and ends logged out whatever the
     * previous test left behind.
     */
    @Before
    @After
    public void loggedOut() {
        new UniformLoginManagerTest().loggedOut();
    }

    @Test
    public void homemakingHeaderShowsTheCategoriesOfA12345BoundUser() {
        AppDriver.servers().protocol().addUser("index01", "ix123456", "首页甲", "13800800011", "", "", "01", true);
        // The customer is built with the server user's own stored password, so the binding matches
        // what the server holds for "index01".
        logInAs(customer("13800800011", "abc123", "首页甲", "index01",
                AppDriver.servers().protocol().user("index01").get("password")), "abc123");
        AppDriver app = new AppDriver().start(NewMainActivity.class).click("item_topinfo_house");
        assertEquals(HouseKeepingMainActivity.class, app.activity().getClass());
        // The three category names come from the test server, so this fails if the screen opens
        // but the category request never fills it.
        assertTrue(app.screen(), app.texts().containsAll(Arrays.asList("开锁服务", "水电维修", "家电清洗")));
    }
}
