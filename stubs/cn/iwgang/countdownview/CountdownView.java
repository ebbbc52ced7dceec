// Stand-in for cn.iwgang.countdownview.CountdownView (the CountdownView library, not served here).
// Written from the app's calls: a text view usable from XML that counts down once a second.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时。start(ms) 开始，显示剩余时间（mm:ss，一小时以上为 HH:mm:ss），
 * 到 0 时回调 OnCountdownEndListener.onEnd。
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener onCountdownEndListener;
    private long endTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 从 millisecond 毫秒开始倒计时 */
    public void start(long millisecond) {
        endTime = SystemClock.elapsedRealtime() + millisecond;
        running = true;
        update();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    private void update() {
        handler.removeCallbacks(tick);
        if (!running) {
            return;
        }
        long remain = endTime - SystemClock.elapsedRealtime();
        if (remain <= 0) {
            running = false;
            setText(format(0));
            if (onCountdownEndListener != null) {
                onCountdownEndListener.onEnd(this);
            }
            return;
        }
        setText(format((remain + 999) / 1000));
        long next = remain % 1000;
        handler.postDelayed(tick, next == 0 ? 1000 : next);
    }

    /**
     * Always shows mm:ss, or HH:mm:ss from one hour up, with no days or milliseconds, unlike the
     * library's view, which shows the units its XML attributes turn on.
     */
    private static String format(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口时停止刷新，重新显示时按结束时间接着算
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
