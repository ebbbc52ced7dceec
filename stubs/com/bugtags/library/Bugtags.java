// Stand-in for com.bugtags.library.Bugtags (the Bugtags bug-report SDK, not served here).
// There is no bug-report service here, so the calls do nothing.
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * 缺陷上报。此处没有上报服务，三个方法都不做事。
 */
public class Bugtags {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
