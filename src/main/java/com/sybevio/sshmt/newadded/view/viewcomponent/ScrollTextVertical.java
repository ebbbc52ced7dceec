/*
 * Vertical message ticker that shows one single-line TextView at a time from the list given to
 * setData, with optional in and out animations. startTurning starts a SwitchThread that posts
 * message 1 at once and then every 3000 ms through a chain of one-shot Timers; the handler runs
 * nextView for each message. nextView swaps the child and advances currentIndex with wrap-around,
 * and it returns early while turning is off or no views are set. stopTurning marks the running
 * thread stopped, which ends its chain.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AnimRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sybevio.sshmt.newbus.slide.OnItemClickedListioner;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息滚动条
 */
public class ScrollTextVertical extends FrameLayout {

    Animation mInAnimation;
    Animation mOutAnimation;
    /**
     * Index of the next view nextView will show, kept between 0 and views.size()-1 after each
     * step.
     */
    private int currentIndex;
    private List<View> views;
    private List<String> data;

    public ScrollTextVertical(Context context) {
        super(context);
    }

    public ScrollTextVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True until the view at index 0 is first shown, so that first display has no out-animation on
     * the last view.
     */
    private boolean isFirst = true;

    public void setInAnimation(Animation inAnimation) {
        mInAnimation = inAnimation;
    }

    public void setOutAnimation(Animation outAnimation) {
        mOutAnimation = outAnimation;
    }

    public void setInAnimation(Context context, @AnimRes int resourceID) {
        setInAnimation(AnimationUtils.loadAnimation(context, resourceID));
    }

    public void setOutAnimation(Context context, @AnimRes int resourceID) {
        setOutAnimation(AnimationUtils.loadAnimation(context, resourceID));
    }

    public synchronized void nextView() {
        if (views == null || views.size() == 0 || !isTurning) {
            Log.i("scrolltext", "nextView failed");
            return;
        }
        Log.i("scrolltext", "nextView");
        // Guards against a shorter list after setData, since setData keeps the old index.
        if (currentIndex >= views.size()) {
            currentIndex = 0;
        }
        View current = views.get(currentIndex);
        // Reuses the params from an earlier add; a view never added gets full width and wrapped
        // height.
        FrameLayout.LayoutParams lp = (LayoutParams) current.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // At index 0 the outgoing view is the last one; the other two branches animate out the
        // view before currentIndex and otherwise behave the same.
        if (currentIndex == 0) {
            if (!isFirst) {
                if (mOutAnimation != null) {
                    views.get(views.size() - 1).startAnimation(mOutAnimation);
                }
            } else {
                isFirst = false;
            }
            // Only the current view stays as a child, so the ticker holds one line at a time.
            removeAllViews();
            addView(current, lp);
            if (mInAnimation != null) {
                current.startAnimation(mInAnimation);
            }
        } else if (currentIndex == views.size() - 1) {
            if (mOutAnimation != null) {
                views.get(currentIndex - 1).startAnimation(mOutAnimation);
            }
            removeAllViews();
            addView(current, lp);
            if (mInAnimation != null) {
                current.startAnimation(mInAnimation);
            }
        } else {
            if (mOutAnimation != null) {
                views.get(currentIndex - 1).startAnimation(mOutAnimation);
            }
            removeAllViews();
            addView(current, lp);
            if (mInAnimation != null) {
                current.startAnimation(mInAnimation);
            }
        }
        currentIndex++;
        if (currentIndex == views.size()) {
            currentIndex = 0;
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * currentIndex has already moved past the view on screen, so the one on screen is the one
     * before it.
     */
    public void performCurrentOnClickListener() {
        // Example: three views and currentIndex 0 give (0+3-1)%3 = 2, the last view. Needs views
        // set and non-empty.
        views.get((currentIndex + views.size() - 1) % views.size()).performClick();
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that built this view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                nextView();
            }
        }
    };

    private SwitchThread switchThread;
    private boolean isTurning = false;

    public void startTurning() {
        // A second call while turning is ignored; after stopTurning, a new call replaces
        // switchThread, and the old chain exits on its next tick through the identity check.
        if (!isTurning) {
            isTurning = true;
            switchThread = new SwitchThread(3000);
            switchThread.start();
        }
    }

    public synchronized void stopTurning() {
        // nextView also checks isTurning, so a message already queued does nothing after this.
        isTurning = false;
        if (switchThread != null) {
            switchThread.stopThread();
        }
    }

    public List<String> getData() {
        return data;
    }

    public void setData(final List<String> tlists, final OnItemClickedListioner itemClickedListioner) {
        List<View> newviews = new ArrayList<>();

        for (int i = 0; i < tlists.size(); i++) {
            final int index = i;
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setText(tlists.get(i));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickedListioner.onClick(index);
                }
            });
            newviews.add(textView);
        }
        views = newviews;
    }

    public void setData(List<String> strings) {
        List<View> newviews = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setText(strings.get(i));
            // A marquee only scrolls while the TextView is focused or selected, hence the
            // focusable flags.
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.setText(strings.get(i));
            newviews.add(textView);
        }
        views = newviews;
    }

    public boolean isTurning() {
        return isTurning;
    }

    public class SwitchThread extends Thread {
        private boolean isStop = false;
        private long turningTime = -1;

        public SwitchThread(long turningTime) {
            this.turningTime = turningTime;
        }

        @Override
        public void run() {
            handler.sendEmptyMessage(1);
            // This call resolves to SwitchThread's own startTurning, not the view's; run ends
            // after scheduling, and later ticks run on Timer threads.
            startTurning();
        }

        private void startTurning() {
            Log.i("scrolltext", "startTurning inside");
            if (!isStop) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Each Timer serves one tick and is cancelled here, which ends its thread;
                        // the next tick gets a new Timer.
                        timer.cancel();
                        // Comparing switchThread with this thread stops an old chain once
                        // startTurning has replaced it.
                        if (!isStop && switchThread == SwitchThread.this) {
                            startTurning();
                            handler.sendEmptyMessage(1);
                        }
                    }
                }, turningTime);
            }
        }

        public void stopThread() {
            isStop = true;
        }
    }
}
