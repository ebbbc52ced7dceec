// Stand-in for com.pgyersdk.update.PgyUpdateManager (the pgyer update SDK, not served here).
// There is no update service here: every check answers "no update".
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 检查更新。此处没有更新服务，检查结果总是“没有新版本”，在主线程回调。
 */
public class PgyUpdateManager {

    public static void register(Activity activity, final UpdateManagerListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoUpdateAvailable();
            }
        });
    }
}
