/*
 * Runs the old home screen's update check against the release record on the test server. The offer
 * dialog appears only after the published build is raised to 195 / 1.9.5. Pressing 更新 then
 * downloads the build to external storage and starts the installer on it. A second test takes the
 * network away and checks that the checking dialog does not stay open. The release map is shared
 * server state, so the first test restores it in finally.
 */
package com.sybevio.sshmt.updateVersion.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.view.activity.protocol.AboutThisActivityTest;
import com.sybevio.sshmt.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** The old home screen's update check offers a newer published build, and only a newer one; 更新 downloads and installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpdataVersionUtilTest {

    private static final String OFFER = "检测到新版本，是否下载更新？";

    @Test
    public void onlyANewerPublishedBuildIsOfferedAndDownloaded() throws Exception {
        // A live map from the test server; writes here change what the next update check sees.
        Map<String, String> release = AppDriver.servers().protocol().release;
        AppDriver app = new AppDriver().start(MainActivity.class);
        // Before the release is raised, no offer appears.
        assertFalse(app.texts().toString(), app.texts().contains(OFFER));
        release.put("baseversion", "195");
        release.put("baseversionname", "1.9.5");
        try {
            // A fresh start runs the check again against the raised version.
            app = new AppDriver().start(MainActivity.class);
            assertTrue(app.texts().toString(), app.texts().contains(OFFER));

            File apk = new File(Environment.getExternalStorageDirectory(), "My12345.apk");
            AppDriver.readsAsThisApp(apk);
            app.click("更新").waitFor(1000);
            // The downloaded file must hold exactly what the test server serves for 1.9.5.
            assertEquals("市民服务 1.9.5", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
            // The last started intent must carry the apk's file URI, showing the installer was
            // asked to open it.
            assertEquals("the installer is asked", Uri.fromFile(apk), AboutThisActivityTest.lastStarted(app).getData());
        } finally {
            // Puts back 194 / 1.9.4 even when an assertion fails, so later tests see the release
            // as before.
            release.put("baseversion", "194");
            release.put("baseversionname", "1.9.4");
        }
    }

    @Test
    public void aCheckWithoutANetworkClosesItsDialog() {
        AppDriver app = new AppDriver().start(MainActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) app.activity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network so the check finds no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        new UpdataVersionUtil(app.activity(), true).update(true);
        // Lets queued work finish before the dialog is inspected.
        app.settle();
        assertFalse("正在检查版本... stays", ShadowDialog.getLatestDialog().isShowing());
    }
}
