/*
 * Passes each change of the vertical scroll offset to one optional listener, after ScrollView has
 * done its own handling.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的 ScrollView
 */
public class ScrollViewPlus extends ScrollView {

    /**
     * 滚动回调，scrollY 为当前竖直滚动距离（像素）
     */
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;

    public ScrollViewPlus(Context context) {
        super(context);
    }

    public ScrollViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so ScrollView's own work is done before the listener reacts.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Only t, the new vertical offset, is passed on; the horizontal and old values are
            // dropped. Scrolling back to the top reports 0.
            onScrollListener.onScroll(t);
        }
    }
}
