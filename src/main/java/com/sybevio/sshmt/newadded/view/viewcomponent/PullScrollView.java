/*
 * Behaves as a plain ScrollView. Its three constructors forward to ScrollView, so it can be built
 * in code or inflated from XML, with or without a default style.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 个人信息页使用的 ScrollView。
 * OnTurnListener 是下拉翻转的回调接口；目前没有调用者注册它，所以这里只是普通的 ScrollView。
 */
public class PullScrollView extends ScrollView {

    /**
     * 下拉到顶部之外时的回调
     */
    public interface OnTurnListener {
        /**
         * Takes no arguments, so a listener learns only that the turn happened.
         */
        void onTurn();
    }

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
