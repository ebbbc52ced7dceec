/*
 * Runs the About screen through AppDriver: the version text, the update check against the server's
 * release map, the toast shown without a network, and the feedback link. The release map is shared
 * server state, so the update test copies it first and restores it in a finally block. lastStarted
 * drains the activities recorded as started for result and keeps the last one, which is how the
 * installer request is read.
 */
package com.sybevio.sshmt.newadded.view.activity.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.view.activity.ShakeToReportBugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/** The About screen, its update check and the feedback link. */
@RunWith(RobolectricTestRunner.class)
public class AboutThisActivityTest {

    @Test
    public void showsVersionAndChecksForUpdate() throws Exception {
        // This is the live map that the update check reads, so any change made here shows up on
        // the next click.
        Map<String, String> release = AppDriver.servers().protocol().release;
        AppDriver app = new AppDriver().start(AboutThisActivity.class);
        assertTrue(app.texts().contains("V 1.9.4"));
        app.click("检查更新");
        assertTrue(app.texts().toString(), app.texts().contains("当前版本已经是最新版本"));

        // a newer build is published
        Map<String, String> own = new HashMap<>(release);
        // Raising baseversion makes the check report a new version named by baseversionname, with
        // comment as its notes.
        release.put("baseversion", "195");
        release.put("baseversionname", "1.9.5");
        release.put("comment", "修复已知问题");
        try {
            app.click("检查更新");
            assertTrue(app.texts().toString(), app.texts().contains("发现新版本1.9.5"));
            assertTrue(app.texts().toString(), app.texts().contains("修复已知问题"));
            // 确定 downloads the published build and asks the installer with it
            app.click("确定").waitFor(1000);
            Intent installer = lastStarted(app);
            assertEquals("application/vnd.android.package-archive", installer.getType());
            // The installer's data is a file path, and its UTF-8 content must equal the published
            // build's bytes.
            assertEquals("市民服务 1.9.5", new String(Files.readAllBytes(Paths.get(installer.getData().getPath())), "UTF-8"));
        } finally {
            // Writes the copied entries back, so later tests see the release as it was before this
            // test.
            release.putAll(own);
        }
    }

    /** The last activity the app asked to start, the host's or an outside app's (e.g. the installer). */
    public static Intent lastStarted(AppDriver app) {
        Intent last = null;
        // Each call removes one recorded start, so the loop empties the queue and keeps the last;
        // with nothing started the result is null.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(app.activity()).getNextStartedActivityForResult()) != null; ) {
            last = r.intent;
        }
        return last;
    }

    @Test
    public void withoutNetworkSaysSo() {
        AppDriver app = new AppDriver().start(AboutThisActivity.class);
        ConnectivityManager cm = (ConnectivityManager) app.activity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the check report no connection, so no request is sent and
        // the up-to-date text never shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.click("检查更新");
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(!app.texts().contains("当前版本已经是最新版本"));
    }

    @Test
    public void feedbackOpensReportScreen() {
        AppDriver app = new AppDriver().start(AboutThisActivity.class).click("text_feedback");
        assertEquals(ShakeToReportBugActivity.class, app.activity().getClass());
        assertTrue(app.texts().contains("问题反馈"));
        // Going back from the report screen must return to the About screen.
        app.back();
        assertEquals(AboutThisActivity.class, app.activity().getClass());
    }
}
