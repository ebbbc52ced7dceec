/*
 * Fixes the banner's page data type to Integer, so each page item is a drawable resource id. Both
 * constructors pass straight through to the library view.
 */
package com.sybevio.sshmt.newadded.view.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * 首页的本地图片广告轮播（数据为 drawable 资源 id），页面由 LocalImageHolderView 显示
 */
public class CusConvenientBanner extends ConvenientBanner<Integer> {

    public CusConvenientBanner(Context context) {
        super(context);
    }

    public CusConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
