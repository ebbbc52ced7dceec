/*
 * Draws a vertical picker of five rows centred on currentItem. It borrows row views from the
 * adapter and paints them straight onto its own canvas instead of adding them as children. All
 * motion lives in scrollOffset: drags add to it and step currentItem each time it passes half a
 * row, and snapToItem animates whatever is left back to zero. setCurrentItem and data changes
 * reset or seed the offset the same way. Row height is the view height divided by five, so touch
 * and drawing do nothing until the view has been laid out.
 */
package com.sybevio.sshmt.ui.core.wheelview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直显示 5 行，中间一行是当前项，各行的 View 由 WheelViewAdapter 提供。
 * 手指上下拖动时逐项改变当前项，松手后对齐到最近的一项；轻点某一行通知单击监听。
 * 当前项每次改变都以（滚轮，旧值，新值）通知改变监听。超出范围的 setCurrentItem 不生效。
 */
public class WheelView extends View {

    /** 可见行数（奇数，中间一行为当前项） */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SNAP_DURATION = 200;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /** 各行相对静止位置的竖直偏移（像素），正值表示内容下移 */
    private float scrollOffset = 0;
    /** 每个可见位置上的 View，交给适配器复用；上下各多一行用于拖动时露出的部分 */
    private View[] slotViews = new View[VISIBLE_ITEMS + 2];

    /**
     * Listeners are called in the order they were added; none can be removed, and adding the same
     * one twice makes it fire twice per change.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    private final Paint linePaint = new Paint();
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean isDragging;
    /**
     * Non-null only while a snap may still be running; stopSnap cancels and clears it so its
     * frames stop writing scrollOffset.
     */
    private ValueAnimator snapAnimator;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(Color.rgb(0xcc, 0xcc, 0xcc));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        slotViews = new View[VISIBLE_ITEMS + 2];
        onDataChanged();
    }

    /**
     * 数据变了：当前项超出新的范围时退到最后一项（不通知），偏移归零并重新布局
     */
    private void onDataChanged() {
        stopSnap();
        int count = getItemsCount();
        if (currentItem >= count) {
            // With no items this leaves currentItem at 0. Shrinking from 10 items to 4 with item 7
            // selected moves it to 3, and no listener hears of it.
            currentItem = Math.max(0, count - 1);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 设置当前项。index 超出 [0, 项数) 或与当前项相同时什么也不做。
     *
     * @param animated true 时各行从原位置滚动到新位置
     */
    public void setCurrentItem(int index, boolean animated) {
        if (index < 0 || index >= getItemsCount() || index == currentItem) {
            return;
        }
        stopSnap();
        int old = currentItem;
        currentItem = index;
        notifyChangingListeners(old, index);
        // Before layout the item height is 0, so an animated request falls back to an immediate
        // jump. Otherwise, moving from item 2 to item 5 with 40 px rows sets the offset to 120,
        // which draws item 2 back in the centre row; the snap then slides the rows up until item 5
        // is centred.
        if (animated && getItemHeight() > 0) {
            // 先让各行停在换项前的位置，再滚到新位置
            scrollOffset = (index - old) * getItemHeight();
            snapToItem();
        } else {
            scrollOffset = 0;
        }
        invalidate();
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void notifyClickingListeners(int index) {
        for (OnWheelClickedListener listener : clickingListeners) {
            listener.onItemClicked(this, index);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        return getHeight() / VISIBLE_ITEMS;
    }

    /**
     * 取第 slot 个可见位置上显示 index 项的 View；超出范围的位置显示空项
     */
    private View getSlotView(int slot, int index) {
        View view;
        // Callers make sure viewAdapter is non-null before this runs: onMeasure calls it only when
        // the count is positive, and onDraw returns early without an adapter.
        if (index >= 0 && index < getItemsCount()) {
            view = viewAdapter.getItem(index, slotViews[slot], null);
        } else {
            view = viewAdapter.getEmptyItem(slotViews[slot], null);
        }
        if (view != null && view.getLayoutParams() == null) {
            // 行 View 不挂在任何父布局上；TextView 重新 setText 时要读布局参数
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        slotViews[slot] = view;
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowWidth = 0;
        int rowHeight = 0;
        // Measuring row 0 stores its view in slot 0; the next draw passes that same view back to
        // the adapter for whatever item slot 0 shows then.
        if (getItemsCount() > 0) {
            // 以第一项的自然大小作为行高和最小宽度
            View sample = getSlotView(0, 0);
            if (sample != null) {
                sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                rowWidth = sample.getMeasuredWidth();
                rowHeight = sample.getMeasuredHeight();
            }
        }
        int width = resolveSize(Math.max(rowWidth, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(rowHeight * VISIBLE_ITEMS, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int width = getWidth();
        if (itemHeight <= 0 || viewAdapter == null) {
            return;
        }
        float center = getHeight() / 2f;
        // half is 3, so k runs from -3 to 3. That gives seven rows: the five visible ones plus one
        // beyond each edge that comes into view as the offset moves. The slot index k + half spans
        // 0 to 6, matching slotViews.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            View view = getSlotView(k + half, currentItem + k);
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            // With height 200 (40 px rows, centre 100) and no offset, k = 0 gets top 80 and k = -3
            // gets top -40, fully out of view until the offset moves it in.
            float top = center + k * itemHeight + scrollOffset - itemHeight / 2f;
            // 离中间越远越淡
            float distance = Math.min(1f, Math.abs(k * itemHeight + scrollOffset) / (float) (itemHeight * half));
            // Distance is measured in units of three rows and capped at 1, so alpha runs from 255
            // at the centre down to 76. The neighbour one row away at rest gets 255 × (1 − 0.7 ×
            // 40/120), which truncates to 195.
            int alpha = (int) (255 * (1f - 0.7f * distance));
            int saved = canvas.saveLayerAlpha(0, top, width, top + itemHeight, alpha);
            canvas.translate(0, top);
            view.draw(canvas);
            canvas.restoreToCount(saved);
        }
        float selectedTop = center - itemHeight / 2f;
        canvas.drawLine(0, selectedTop, width, selectedTop, linePaint);
        canvas.drawLine(0, selectedTop + itemHeight, width, selectedTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled, empty or not yet laid-out wheels fall back to View's own handling, which also
        // avoids dividing by a zero item height below.
        if (!isEnabled() || getItemsCount() == 0 || getItemHeight() <= 0) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopSnap();
                downY = y;
                lastY = y;
                isDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement inside the slop is dropped. lastY is updated on every move, so the
                // first drag step is only the delta of the event that crossed the threshold.
                if (!isDragging && Math.abs(y - downY) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    dragBy(y - lastY);
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    // 轻点：按点到的行通知单击
                    int index = currentItem + Math.round((y - getHeight() / 2f - scrollOffset) / getItemHeight());
                    // A tap maps to a row by rounding. With height 200, 40 px rows and offset 0, a
                    // tap at y 170 gives (170 − 100) / 40 = 1.75, rounded to 2, i.e. two items
                    // below the current one. Taps on empty rows past either end notify nobody.
                    if (index >= 0 && index < getItemsCount()) {
                        notifyClickingListeners(index);
                    }
                }
                snapToItem();
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToItem();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 拖动 dy 像素：越过半行就换到相邻的一项，两端不能再往外拖
     */
    private void dragBy(float dy) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        scrollOffset += dy;
        // Positive dy drags the content down and steps to earlier items, one step per half row
        // crossed. With 40 px rows an offset of 70 becomes 30 and currentItem drops by one, with
        // one listener call for each step.
        while (scrollOffset > itemHeight / 2f && currentItem > 0) {
            scrollOffset -= itemHeight;
            currentItem--;
            notifyChangingListeners(currentItem + 1, currentItem);
        }
        while (scrollOffset < -itemHeight / 2f && currentItem < count - 1) {
            scrollOffset += itemHeight;
            currentItem++;
            notifyChangingListeners(currentItem - 1, currentItem);
        }
        // At the first or last item the offset cannot point past the end, so dragging beyond
        // either end leaves the rows still.
        if ((currentItem == 0 && scrollOffset > 0) || (currentItem == count - 1 && scrollOffset < 0)) {
            scrollOffset = 0;
        }
        invalidate();
    }

    /**
     * 把剩下的偏移滚回 0，使当前项正好停在中间
     */
    private void snapToItem() {
        stopSnap();
        if (scrollOffset == 0) {
            invalidate();
            return;
        }
        snapAnimator = ValueAnimator.ofFloat(scrollOffset, 0);
        snapAnimator.setDuration(SNAP_DURATION);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        snapAnimator.start();
    }

    private void stopSnap() {
        if (snapAnimator != null) {
            snapAnimator.cancel();
            snapAnimator = null;
        }
    }
}
