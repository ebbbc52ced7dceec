/*
 * A ListView whose rows can reveal a hidden "slide" area of buttons. A left swipe opens it on one
 * row and a right swipe closes it. Two fields decide which rows show it: showAll and
 * currSlidePosition. Every state change and every layout pass runs applySlideState, which sets the
 * visibility of the visible rows' slide views. Taps are not handled in onTouchEvent:
 * performItemClick records the tapped position, then notifies the tap listener.
 */
package com.sybevio.sshmt.newbus.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可侧滑显示删除/编辑按钮的列表。
 * 约定：行布局中 android:tag="slide" 的 View 为侧滑区（放删除、编辑按钮），平时隐藏；没有这个 View 的行不受影响。
 * 允许侧滑时，在某行上向左滑动显示该行的侧滑区，向右滑动收起；showAllSlideItem 让所有行显示侧滑区。
 * 单击一行时记下所点行的位置（getPosition），再通知 ListViewonSingleTapUpListenner。
 */
public class DelSlideListView extends ListView {

    /** android:tag of a row's slide area */
    public static final String SLIDE_TAG = "slide";

    /**
     * When false, onTouchEvent skips swipe detection on ACTION_UP and every touch goes straight to
     * the ListView, so rows can still be tapped but never slid open.
     */
    private boolean enableSlide = true;
    /** 所有行都显示侧滑区 */
    private boolean showAll = false;
    /** 当前侧滑打开的行（数据位置），-1 为没有 */
    private int currSlidePosition = -1;
    /** 最近一次单击的行，-1 为没有 */
    private int position = -1;

    /**
     * Where the current gesture started. onTouchEvent sets it on ACTION_DOWN and reads it on
     * ACTION_UP to measure the swipe and find the row it began on.
     */
    private float downX;
    private float downY;
    /**
     * The platform's minimum drag distance in pixels; a horizontal move must exceed it to count as
     * a swipe rather than a tap.
     */
    private final int touchSlop;

    private ListViewonSingleTapUpListenner singleTapUpListenner;
    private OnDeleteListioner deleteListioner;

    public DelSlideListView(Context context) {
        this(context, null);
    }

    public DelSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableSlide(boolean enableSlide) {
        this.enableSlide = enableSlide;
    }

    public void setSingleTapUpListenner(ListViewonSingleTapUpListenner singleTapUpListenner) {
        this.singleTapUpListenner = singleTapUpListenner;
    }

    public void setDeleteListioner(OnDeleteListioner deleteListioner) {
        this.deleteListioner = deleteListioner;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** 所有行显示侧滑区 */
    public void showAllSlideItem() {
        showAll = true;
        // Rows scrolled into view later pick up the same state through layoutChildren.
        applySlideState();
    }

    /** 所有行收起侧滑区 */
    public void hiddenAllSlideItem() {
        showAll = false;
        currSlidePosition = -1;
        applySlideState();
    }

    /** 忘记当前侧滑打开的行（不改变 showAllSlideItem 的状态） */
    public void clearCurrScrollLinerLayout() {
        currSlidePosition = -1;
        applySlideState();
    }

    /** 所在行已从数据中删除：收起它的侧滑区 */
    public void deleteItem() {
        currSlidePosition = -1;
        applySlideState();
    }

    /** 单击一行（含键盘/无障碍点击）：记下位置再通知单击监听 */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Stored before the listener runs so onSingleTapUp can read the tapped row through
        // getPosition.
        this.position = position;
        if (singleTapUpListenner != null) {
            singleTapUpListenner.onSingleTapUp();
        }
        return super.performItemClick(view, position, id);
    }

    /** 允许侧滑时，横向滑动打开/收起一行的侧滑区；这样的滑动不算单击 */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && enableSlide) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            // A swipe must be wider than the touch slop and more horizontal than vertical. For
            // example, dx = -60 and dy = 20 with a slop of 16 opens a row, while dx = -30 and dy =
            // 40 is left to the list as a scroll or tap.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                // The row is taken from the down point, not the up point, so a swipe that drifts
                // onto a neighbouring row still acts on the row it started on.
                int downPosition = pointToPosition((int) downX, (int) downY);
                if (dx < 0 && downPosition != INVALID_POSITION
                        && (deleteListioner == null || deleteListioner.isCandelete(downPosition))) {
                    currSlidePosition = downPosition;
                    applySlideState();
                } else if (dx > 0 && currSlidePosition != -1) {
                    currSlidePosition = -1;
                    applySlideState();
                    if (deleteListioner != null) {
                        deleteListioner.onBack();
                    }
                }
                // Turning the up event into a cancel lets the ListView clear its pressed and tap
                // state, so a swipe is never also delivered as an item click.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(ev);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Rows are recycled while scrolling, so the slide visibility is reapplied after each
        // layout; otherwise a recycled view would keep the previous row's open or closed state.
        applySlideState();
    }

    /** 按当前状态显示或隐藏可见各行的侧滑区 */
    private void applySlideState() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // Rows without a view tagged "slide" are skipped, so ordinary rows in the same list
            // are untouched.
            View slide = getChildAt(i).findViewWithTag(SLIDE_TAG);
            if (slide == null) {
                continue;
            }
            // Child index plus the first visible position gives the row's data position. For
            // example, with first = 5, child 2 is position 7 and is shown only if showAll is set
            // or currSlidePosition is 7.
            int visibility = showAll || first + i == currSlidePosition ? View.VISIBLE : View.GONE;
            // Visibility is only written when it changes, which avoids triggering extra layout
            // requests from inside layoutChildren.
            if (slide.getVisibility() != visibility) {
                slide.setVisibility(visibility);
            }
        }
    }
}
