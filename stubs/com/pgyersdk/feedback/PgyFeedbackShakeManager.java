// Stand-in for com.pgyersdk.feedback.PgyFeedbackShakeManager (the pgyer feedback SDK, not served here).
// There is no feedback service here, so shaking opens nothing.
package com.pgyersdk.feedback;

import android.app.Activity;

/**
 * 摇一摇反馈。此处没有反馈服务，三个方法都不做事。
 */
public class PgyFeedbackShakeManager {

    public static void setShakingThreshold(int threshold) {
    }

    public static void register(Activity activity, boolean isOpenDialog) {
    }

    public static void unregister() {
    }
}
