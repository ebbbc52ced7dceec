/*
 * Runs the home-page notice bar's slide animations. Both public methods feed one translate
 * animation helper, which moves the view vertically by multiples of its own height.
 */
package com.sybevio.sshmt.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 首页公告栏的滚动动画：slideIn 从下方滑入，slideOut 向上方滑出。
 * 两个方法都可指定动画时长与延迟（毫秒）；滑出后视图停在滑出位置，直到下一次 slideIn。
 */
public class AnimationController {

    public void slideIn(View view, long durationMillis, long delayMillis) {
        view.setVisibility(View.VISIBLE);
        // Offsets are relative to the view itself, so 1f starts it one full height below its
        // resting place and 0f ends it in place.
        start(view, 1f, 0f, durationMillis, delayMillis);
    }

    public void slideOut(View view, long durationMillis, long delayMillis) {
        // Ends one full height above its resting place. The view stays visible, so the fill-after
        // state is what keeps it off its slot.
        start(view, 0f, -1f, durationMillis, delayMillis);
    }

    private void start(View view, float fromY, float toY, long durationMillis, long delayMillis) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(durationMillis);
        animation.setStartOffset(delayMillis);
        // Keeps the end position after the animation finishes; without it the view would snap back
        // to its layout position.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
