/*
 * A two-pane container that keeps child 0 as a menu fixed at the right end of the screen and child
 * 1 as content laid over it. The content can be dragged or animated left by the menu's width to
 * show the menu. Touches reach a gesture detector in dispatchTouchEvent first.
 * onInterceptTouchEvent then decides whether to take a drag or a tap, and onTouchEvent moves the
 * content with scroll and settles it with autoScroll on release. Settling runs ScrollerRunable,
 * which posts itself each frame and feeds Scroller positions back into scroll, sharing
 * mLastMotionX and isRightOpen with the touch path. Touch handling stays off until
 * setLeftSlideEnable(true) is called with both children present.
 */
package com.sybevio.sshmt.ui.core;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Child order matters: index 0 is the menu and index 1 the content, and onFinishInflate, the
 * setters and the four-argument constructor all follow it.
 */
public class SlideMenu extends ViewGroup {
    private View rightView;
    private View middleView;
    private Scroller mScroller;
    /**
     * Last x that scroll measures its step from; during a drag it is a finger x, during a settle a
     * Scroller x equal to the content's left edge, and 0 means no previous value.
     */
    private float mLastMotionX;
    /**
     * Left edge of the menu in parent coordinates, screen width minus menu width, e.g. 1080 - 300
     * = 780.
     */
    private int rightViewMargin;
    /**
     * Screen width in pixels from display metrics, not this view's measured width.
     */
    private int width;
    /**
     * Replaced by the platform's scaled slop in initView; it is also the width of the right-edge
     * strip where an opening drag must start.
     */
    private int touchSlop = 10;
    /**
     * Last horizontal drag direction, true when the finger moved left.
     */
    private boolean moveLeft=true;
    /**
     * Where the current gesture went down; isCanMove tests this point rather than the current one,
     * so a drag is judged by where it started.
     */
    private float interceptMotion_X;
    private float interceptMotion_Y;
    /**
     * Flipped by startScroll when a settle begins, not when the animation ends.
     */
    private boolean isRightOpen = false;
    private ScrollerRunable scrollerRunable;
    private boolean isSetRightViewWidth;
    /**
     * Either the width forced by setRightViewWidth or, after each layout, the menu's measured
     * width.
     */
    private int rightViewWidth ;
    private GestureDetector mGestureDetector;
    /**
     * Whether the last down event fell on the content still visible left of the menu.
     */
    private boolean mIsTapContent=false;
    /**
     * Set by the gesture listener when a single tap lands on the visible content while open; the
     * next up event consumes it to close the menu.
     */
    private boolean isTap=false;
    private boolean leftSlideEnable = false;

    public SlideMenu(Context context) {
        super(context);
        initView(context);
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SlideMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Adds the menu at index 0 and the content after it; if either is missing, checkView supplies
     * a placeholder and turns sliding off.
     */
    public SlideMenu(Context context, View rightView, View middleView) {
        super(context);
        initView(context);
        if (rightView == null || middleView == null) {
            if (rightView != null) {
                addView(rightView, 0);
                this.rightView = rightView;
            }
            if (middleView != null) {
                addView(middleView, getChildCount());
                this.middleView = middleView;
            }
            checkView();
        } else {
            addView(rightView, 0);
            this.rightView = rightView;
            addView(middleView, getChildCount());
            this.middleView = middleView;
        }
    }

    private void initView(Context context) {
        Log.i("SlideMenu", "initView");
        // A constructor runs before any children are added, so both fields start null. They are
        // filled by the four-argument constructor, the setters or onFinishInflate.
        rightView = getChildAt(0);
        middleView = getChildAt(1);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        Log.i("SlideMenu---->touchSlop:::", touchSlop + "");

        /**
         * 创建手势识别器
         */
        mGestureDetector = new GestureDetector(new CustomerSimpleOnGestureListener());

        // Only records the screen width; the menu's own width is taken during layout.
        setRightViewDefaultWidth(context);
    }

    private  void setRightViewDefaultWidth(Context context){
        DisplayMetrics outMetrics = new DisplayMetrics();
        outMetrics.setTo(context.getResources().getDisplayMetrics());
        width = outMetrics.widthPixels;
        Log.i("SlideMenu---->width:::", width + "");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Feeding the detector before the normal dispatch lets onSingleTapUp set isTap before
        // onTouchEvent handles the same up event.
        if(leftSlideEnable) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 事件拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(leftSlideEnable) {
            // A touch during a settle stops the animation and claims the gesture; after
            // abortAnimation the queued runnable finds no offset and runs its finish branch.
            if (isScrolling()) {
                if (mScroller != null) {
                    mScroller.abortAnimation();
                }
                return true;
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    interceptMotion_X = ev.getX();
                    interceptMotion_Y = ev.getY();
                    // Seeds scroll so its first step is measured from the down point.
                    mLastMotionX = ev.getX();
                    mIsTapContent=isPointInLockedArea(ev);

                    /**
                     * 当侧滑菜单打开状态下，点击middleView 区域时拦截事件
                     */
                    if (isRightOpen && mIsTapContent) {
                        return true;
                    } else {
                        return false;
                    }
                case MotionEvent.ACTION_MOVE:
                    return interceptActionMove(ev);
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    interceptMotion_X = 0;
                    interceptMotion_Y = 0;
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean interceptActionMove(MotionEvent moveEvent) {
        float x = moveEvent.getX();
        // Positive when the finger has moved left of the down point; only its size matters for the
        // slop test.
        float delta_X = interceptMotion_X - x;
        float distance = Math.abs(delta_X);
        boolean result = false;
        /**
         * 满足滑动条件时拦截事件
         */
        if (isCanMove(interceptMotion_X, interceptMotion_Y)
                && distance >= touchSlop) {
            // Restarting from the current x keeps the content from jumping by the slop distance on
            // the first scroll.
            mLastMotionX = x;
            result = true;
        }
        return result;
    }

    /**
     * 判断是否可以进行滑动
     */
    private boolean isCanMove(float x, float y) {
        // RectF.contains excludes the right and bottom edges, so the +1 counts the menu's left
        // edge column as content.
        RectF leftRect = new RectF(0, 0,
                rightView.getLeft() + 1, rightView.getBottom() + 1);
        // A touchSlop-wide strip along the content's right edge, measured as if the content sits
        // at x 0, which holds while closed.
        RectF rightRect = new RectF(middleView.getWidth() - touchSlop,
                middleView.getTop(), middleView.getWidth(),
                middleView.getBottom());
        // Closing drags must start on the content still visible left of the menu, opening drags in
        // the edge strip, and neither while a settle runs.
        return (leftRect.contains(x, y) && isRightOpen && !isScrolling())
                || (rightRect.contains(x, y) && !isRightOpen && !isScrolling());
    }

    /**
     * 是否正在侧滑事件中
     */
    private boolean isScrolling() {
        // Null before the first settle, so nothing counts as scrolling until startScroll creates
        // the Scroller.
        return mScroller != null && !mScroller.isFinished();
    }

    /**
     * 触摸事件处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(leftSlideEnable) {
            float x = event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    interceptMotion_X = event.getX();
                    interceptMotion_Y = event.getY();
                    mIsTapContent=isPointInLockedArea(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Checked against the down point on every move, so a drag that started outside
                    // the allowed area never moves the content.
                    if (isCanMove(interceptMotion_X, interceptMotion_Y)) {
                        scroll(x);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    // A tap on the visible content while open closes the menu instead of settling
                    // from the finger position.
                    if(isTap) {
                        closeRightSlideMenu();
                        isTap=false;
                    }else{
                        // Any other release, including one with no movement, settles to open or
                        // closed.
                        autoScroll(x);
                    }
                    break;
                default:
                    break;
            }
            // Consuming every event keeps this view receiving the rest of a gesture once it gets
            // the down.
            return true;
        }else{
            return super.onTouchEvent(event);
        }
    }

    /**
     * determine is true when the content has crossed the menu's midpoint away from its current
     * state. Example: menu at 780 with width 300 gives a line at 930; closed content dragged so
     * its right edge is 900 opens, one at 1000 snaps back closed with a zero-length settle.
     */
    private void autoScroll(float x) {
        if (scrollerRunable == null) {
            scrollerRunable = new ScrollerRunable();
        }
        boolean determine = false;
        if (isRightOpen) {
            if (middleView.getRight() >= rightView.getWidth() / 2
                    + rightView.getLeft()) {
                determine = true;
            }
        } else {
            if (middleView.getRight() <= rightView.getWidth() / 2
                    + rightView.getLeft()) {
                determine = true;
            }
        }
        scrollerRunable.startScroll(determine);
    }

    /**
     * A zero delta leaves the previous direction in place.
     */
    private void setActionMoveDirection(float delta_X) {
        if (delta_X > 0) {
            moveLeft = true;
        } else if (delta_X < 0) {
            moveLeft = false;
        }
    }

    /**
     * Moves the content by mLastMotionX minus x, clamping its left edge between 0 (closed) and
     * minus the part of the content past the menu's left edge (open). Example: content 1080 wide
     * with the menu at 780 clamps to -300..0; from left -100, last x 500 and x 440 give delta 60
     * and a new left of -160.
     */
    private void scroll(float x) {
        // A stored 0 is taken as no previous position, so this call only records x.
        if(mLastMotionX==0){
            mLastMotionX = x;
            return;
        }
        // Truncated to whole pixels; when that gives 0, mLastMotionX is kept, so small moves add
        // up over later calls.
        int delta_X = (int) (mLastMotionX - x);

        setActionMoveDirection(delta_X);
        if (delta_X != 0) {
            // Skips the move when the content's right edge is already left of the menu.
            if (middleView.getRight() >= rightView.getLeft()) {
                int middleViewLeft = middleView.getLeft();
                middleViewLeft -= delta_X;

                if (middleViewLeft > 0) {
                    middleViewLeft = 0;
                }
                if (middleViewLeft < -(middleView.getWidth() - rightView
                        .getLeft())) {
                    middleViewLeft = -(middleView.getWidth() - rightView
                            .getLeft());
                }

                // Placed through layout directly; a later layout pass re-places the content from
                // isRightOpen in onLayout.
                middleView.layout(middleViewLeft, middleView
                        .getTop(), middleViewLeft
                        + middleView.getWidth(), middleView
                        .getBottom() );
            }
            mLastMotionX = x;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rightView = getChildAt(0);
        middleView = getChildAt(1);
    }

    /**
     * The menu always sits at the right end of the screen width. The content sits at 0 when
     * closed, or is shifted left by the menu width when open. Example: width 1080 and menu 300 put
     * the menu at 780..1080 and open content at -300..780.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.i("SlideMenu", "onLayout");
        // Refreshed on every layout; a width set through setRightViewWidth holds only because
        // onMeasure measured the menu exactly to it.
        rightViewWidth = rightView.getMeasuredWidth();
        rightViewMargin = width - rightViewWidth;
        Log.i("SlideMenu--->rightViewWidth:", rightViewWidth + "");
        Log.i("SlideMenu--->rightViewMargin:", rightViewMargin + "");

        if (middleView != null) {
            int measureHeight = middleView.getMeasuredHeight();
            int measureWidth = middleView.getMeasuredWidth();
            if (isRightOpen) {
                middleView.layout(-rightViewWidth , 0, rightViewMargin, measureHeight);
            } else {
                middleView.layout(0, 0, measureWidth, measureHeight);
            }
        }
        if (rightView != null) {
            int measureHeight = rightView.getMeasuredHeight();
            int measureWidth = rightView.getMeasuredWidth();
            rightView.layout(rightViewMargin, 0, measureWidth + rightViewMargin, measureHeight);
        }
    }

    /**
     * Fills in a missing child with an empty full-size LinearLayout and turns sliding off; the
     * thrown exception is caught at once and serves only to log.
     */
    private void checkView() {
        try {
            /**
             * 校验是否添加了右侧菜单
             */
            if (rightView == null) {
                rightView = new LinearLayout(getContext());
                LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                rightView.setLayoutParams(rightLp);
                // Setting a click listener makes the placeholder clickable, so it consumes the
                // touches it receives.
                rightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                addView(rightView, 0);
                requestLayout();
                invalidate();
                leftSlideEnable = false;
                throw new CanNotFindViewException(
                        "Can not find right view ,will add a default view.");
            }

            /**
             * 校正数据是否添加了need Slide 菜单
             */
            if (middleView == null) {
                middleView = new LinearLayout(getContext());
                LinearLayout.LayoutParams needSlideViewLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                middleView.setLayoutParams(needSlideViewLp);
                middleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                addView(middleView, getChildCount());
                requestLayout();
                invalidate();
                leftSlideEnable = false;
                throw new CanNotFindViewException(
                        "Can not find right view ,will add a default view.");
            }
        } catch (CanNotFindViewException e1) {
            Log.i("SlideMenu", e1.getMessage());
        }
    }

    /**
     * Measures this view from its specs, then the menu either at exactly rightViewWidth once
     * setRightViewWidth was called or with the parent's specs, and every other child with the
     * parent's specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i("SlideMenu", "onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                Log.i("SlideMenu onMeasure  RightView Width", rightViewWidth + "");
                Log.i("SlideMenu isSetRightViewWidth", isSetRightViewWidth + "");
                if (isSetRightViewWidth) {
                    getChildAt(i).measure(
                            MeasureSpec.makeMeasureSpec(rightViewWidth,
                                    MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                } else {
                    getChildAt(i).measure(
                            widthMeasureSpec,
                            heightMeasureSpec);
                }
            } else {
                getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Reuses the settle path: closed with determine true moves the content's right edge to the
     * menu's left edge and marks it open. It works even while touch sliding is off.
     */
    public void openRightSlideMenu() {
        if (!isRightOpen) {
            Log.i("SlideMenu", "openRightSlideMenu");
            if (scrollerRunable == null) {
                scrollerRunable = new ScrollerRunable();
            }
            moveLeft = true;
            scrollerRunable.startScroll(true);
        }
    }

    /**
     * Open with determine true animates the content's left edge back to 0 and marks it closed.
     */
    public void closeRightSlideMenu() {
        if (isRightOpen) {
            Log.i("SlideMenu", "closeRightSlideMenu");
            if (scrollerRunable == null) {
                scrollerRunable = new ScrollerRunable();
            }
            moveLeft = false;
            scrollerRunable.startScroll(true);
        }
    }

    /**
     * Same region as the left rect in isCanMove: the content visible left of the menu.
     */
    private boolean isPointInLockedArea(MotionEvent event) {
        RectF leftRect = new RectF(0, 0, rightView.getLeft() + 1,
                rightView.getBottom() + 1);
        return leftRect.contains(event.getX(), event.getY());// 滑动事件控制的区域
    }

    /**
     * Drives a settle frame by frame through post; each frame hands the Scroller's x to scroll,
     * which moves the content by the change since the previous frame.
     */
    private class ScrollerRunable implements Runnable {

        @Override
        public void run() {
            // The Scroller x tracks the content's left edge, because startScroll began it at that
            // edge with mLastMotionX set to match.
            if (mScroller.computeScrollOffset()) {
                int x = mScroller.getCurrX();
                scroll(x);
                post(this);
            } else {
                // Pins the open content to its exact bounds, since each per-frame step is
                // truncated to whole pixels.
                if (isRightOpen) {
                    middleView.layout(-rightViewWidth , 0, rightViewMargin, middleView
                            .getMeasuredHeight());
                }
                mLastMotionX = middleView.getRight();
                endScroll();
            }
        }

        /**
         * With determine the state flips, otherwise it returns to where it was. The distance is
         * either the content's left edge back to 0 or its right edge to the menu's left edge.
         * Example: closed content at left -180 (right 900) with the menu at 780 gives deltaX -120,
         * a leftward move to -300.
         */
        private void startScroll(boolean determine) {
            int deltaX = 0;
            if (moveLeft) {
                if (isRightOpen) {
                    if (determine) {
                        deltaX = Math.abs(middleView.getLeft());
                        isRightOpen = false;
                    } else {
                        deltaX = rightView.getLeft() - middleView.getRight();
                        isRightOpen = true;
                    }
                } else {
                    if (determine) {
                        deltaX = rightView.getLeft() - middleView.getRight();
                        isRightOpen = true;
                    } else {
                        deltaX = Math.abs(middleView.getLeft());
                        isRightOpen = false;
                    }
                }
            } else {
                if (isRightOpen) {
                    if (determine) {
                        deltaX = Math.abs(middleView.getLeft());
                        isRightOpen = false;
                    } else {
                        deltaX = rightView.getLeft() - middleView.getRight();
                        isRightOpen = true;
                    }
                } else {
                    if (determine) {
                        deltaX = rightView.getLeft() - middleView.getRight();
                        isRightOpen = true;
                    } else {
                        deltaX = Math.abs(middleView.getLeft());
                        isRightOpen = false;
                    }
                }
            }

            mLastMotionX = middleView.getLeft();
            if (mScroller == null) {
                mScroller = new Scroller(getContext());
            }
            mScroller.startScroll(middleView.getLeft(), 0,
                    deltaX, 0);
            // The first frame runs later from the view's message queue, not inside this call.
            post(this);
        }

        private void endScroll() {
            Log.i("SlideMenu", "endScroll");
            // Drops any queued copy of this runnable.
            removeCallbacks(this);
        }
    }

    public View getRightView() {
        return rightView;
    }

    /**
     * A null argument is replaced through the parameter by an empty full-size LinearLayout, so the
     * field below receives the placeholder. The view is inserted at index 0 ahead of existing
     * children.
     */
    public void setRightView(View rightView) {
        try {
            if (rightView == null) {
                rightView = new LinearLayout(getContext());
                LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                rightView.setLayoutParams(rightLp);
                throw new CanNotFindViewException(
                        "Can not find right view ,will add a default view.");
            }
        } catch (CanNotFindViewException e) {
            Log.i("SlideMenu", e.getMessage());
        }
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.addView(rightView, 0);
        this.rightView = rightView;
    }

    public View getMiddleView() {
        return middleView;
    }

    /**
     * A null argument is replaced through the parameter by a placeholder; the view is appended
     * after the existing children.
     */
    public void setMiddleView(View middleView) {
        try {
            if (middleView == null) {
                middleView = new LinearLayout(getContext());
                LinearLayout.LayoutParams needSlideViewLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                middleView.setLayoutParams(needSlideViewLp);
                throw new CanNotFindViewException(
                        "Can not find middle view ,will add a default view.");
            }
        } catch (CanNotFindViewException e) {
            Log.i("SlideMenu", e.getMessage());
        }
        middleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.addView(middleView, getChildCount());
        this.middleView = middleView;
    }

    public int getTouchSlop() {
        return touchSlop;
    }

    /**
     * Also sets the width of the edge strip that opening drags must start in.
     */
    public void setTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }

    public boolean isLeftSlideEnable() {
        return leftSlideEnable;
    }

    /**
     * The unqualified assignment inside the try writes the parameter, which shadows the field, so
     * with either child missing the field ends false.
     */
    public void setLeftSlideEnable(boolean leftSlideEnable) {
        try {
            if(middleView==null||rightView==null){
                leftSlideEnable = false;
                throw new CanNotFindViewException(
                        "middle view or right view is null " );
            }
        } catch (CanNotFindViewException e) {
            Log.i("SlideMenu", e.getMessage());
        }
        this.leftSlideEnable = leftSlideEnable;
    }

    public boolean isRightOpen() {
        return isRightOpen;
    }
    public int getRightViewWidth() {
        return rightViewWidth;
    }
    /**
     * Takes effect on the next measure pass; nothing here requests one.
     */
    public void setRightViewWidth(int rightViewWidth) {
        isSetRightViewWidth = true;
        this.rightViewWidth = rightViewWidth;
    }
    /**
     * Within this class it is thrown and caught at once, so callers see only a log line.
     */
    public class CanNotFindViewException extends Exception {

        private static final long serialVersionUID = 3372934958038077797L;

        public CanNotFindViewException() {
            super();
        }

        public CanNotFindViewException(String detailMessage) {
            super(detailMessage);
        }
    }
    /**
     * Runs only while sliding is enabled, since dispatchTouchEvent feeds the detector under that
     * flag.
     */
    class CustomerSimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.i("SlideMenu", "onSingleTapUp");
            if(isRightOpen&&isPointInLockedArea(e)){
                isTap=true;
            }
            // dispatchTouchEvent ignores this return value.
            return super.onSingleTapUp(e);
        }

    }
}
