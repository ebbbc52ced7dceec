package com.sybevio.sshmt.updateVersion.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A18: the old home screen's update check offers a newer published build, and only a newer one. */
@RunWith(RobolectricTestRunner.class)
public class UpdataVersionUtilTest {

    private static final String OFFER = "检测到新版本，是否下载更新？";

    @Test
    public void onlyANewerPublishedBuildIsOffered() {
        Map<String, String> release = AppDriver.servers().protocol().release;
        AppDriver app = new AppDriver().start(MainActivity.class);
        assertFalse(app.texts().toString(), app.texts().contains(OFFER));
        release.put("baseversion", "195");
        try {
            app = new AppDriver().start(MainActivity.class);
            assertTrue(app.texts().toString(), app.texts().contains(OFFER));
        } finally {
            release.put("baseversion", "194");
        }
    }
}
