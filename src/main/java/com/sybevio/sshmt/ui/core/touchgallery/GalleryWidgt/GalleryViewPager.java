/*
 * A ViewPager that adds nothing of its own: both constructors only pass the context, and for XML
 * inflation the attributes, to ViewPager.
 */
package com.sybevio.sshmt.ui.core.touchgallery.GalleryWidgt;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片浏览用的 ViewPager，左右滑动切换图片；页面由 ImageLoaderPagerAdapter 提供
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
