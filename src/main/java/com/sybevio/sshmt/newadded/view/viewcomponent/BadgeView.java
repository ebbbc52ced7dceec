/*
 * Draws a small red rounded label. When given a target, it moves the target into a new FrameLayout
 * that takes over the target's slot, with the label pinned top-right above it. All styling and
 * hiding happen in the constructor before the wrapping, and the label stays hidden until show is
 * called.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：贴在目标 View 右上角的小圆角文字（如购物车里的商品数量）。
 * 构造时把目标 View 换成一个 FrameLayout（沿用目标原来的位置和布局参数），目标和角标都放进去；
 * 角标一开始隐藏，show() 后显示。
 */
public class BadgeView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        // Padding and corner radius are given in dp and converted to pixels. At density 2,
        // horizontal padding is 10 px, vertical padding 2 px and the radius 16 px.
        float density = getResources().getDisplayMetrics().density;
        int horizontal = (int) (5 * density);
        int vertical = (int) (1 * density);
        setPadding(horizontal, vertical, horizontal, vertical);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        background.setCornerRadius(8 * density);
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
        setVisibility(GONE);
        // With a null target the badge is only built, not placed, and the caller has to add it to
        // a layout.
        if (target != null) {
            applyTo(target);
        }
    }

    private void applyTo(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target that is not yet in a hierarchy has no slot to take over, so the badge is left
        // unattached.
        if (parent == null) {
            return;
        }
        // Index and layout params are read before removal, so the container lands at the same
        // position with the same size rules the target had.
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        int index = parent.indexOfChild(target);
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        // The target fills the container. The badge is added second, so it draws on top.
        container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    /**
     * 设置角标底色
     */
    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        // The drawable is changed in place, so invalidate is needed to redraw with the new color.
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
