// Stand-in for com.pgyersdk.activity.FeedbackActivity (the pgyer feedback SDK, not served here).
// There is no feedback service here, so the screen is never opened.
package com.pgyersdk.activity;

import android.app.Activity;

/**
 * 反馈界面。此处没有反馈服务，只保留应用调用的设置。
 */
public class FeedbackActivity extends Activity {

    public static void setBarImmersive(boolean immersive) {
    }
}
