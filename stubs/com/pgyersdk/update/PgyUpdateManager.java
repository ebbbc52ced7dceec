// Stand-in for com.pgyersdk.update.PgyUpdateManager (the pgyer update SDK, not served here).
// It asks the newest published build of the update check (sshmt.checkapk.url) and compares its
// version code with the app's.
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sybevio.sshmt.utils.Contants;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 检查更新：最新发布的版本号大于本应用的版本号时回调 onUpdateAvailable（versionName、releaseNote、
 * downloadURL），否则（包括检查失败）回调 onNoUpdateAvailable，均在主线程。
 */
public class PgyUpdateManager {

    public static void register(final Activity activity, final UpdateManagerListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String newer = newerBuild(activity);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (newer != null) {
                            listener.onUpdateAvailable(newer);
                        } else {
                            listener.onNoUpdateAvailable();
                        }
                    }
                });
            }
        }).start();
    }

    /** The newest published build as the JSON text of onUpdateAvailable when it is newer than the app, else null. */
    private static String newerBuild(Activity activity) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(Contants.CHECK_APK_URL).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.getOutputStream().close();
            JSONObject build = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next())
                    .getJSONObject("version");
            int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (Integer.parseInt(build.getString("baseversion")) <= installed) {
                return null;
            }
            return new JSONObject().put("versionName", build.optString("baseversionname"))
                    .put("releaseNote", build.optString("comment"))
                    .put("downloadURL", build.optString("updateurl")).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
