/*
 * Leaves page switching to code only, by refusing to intercept or handle touch events itself.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指左右滑动的 ViewPager，只能由代码 setCurrentItem 切换页面；页面内的控件照常接收触摸
 */
public class NoScrollableViewPager extends ViewPager {

    public NoScrollableViewPager(Context context) {
        super(context);
    }

    public NoScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting means every gesture reaches the child pages first.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also passes any touch that no child consumed back up to the parent.
        return false;
    }
}
