// Stand-in for the page holder of the ConvenientBanner library (not served here).
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.View;

/**
 * 一页的视图：createView 生成页面 View，UpdateUI 把第 position 项数据填进去。
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
