/*
 * Full-screen tip overlay placed over an Activity's content container. show fades it in over one
 * second, and a tap on it calls dismiss, which fades it out over one second and then hides and
 * detaches it. isShowing turns repeated show or dismiss calls into no-ops, and show can interrupt
 * a fade-out still in progress.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.animation.Animator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybevio.sshmt.R;

/**
 * 覆盖在Activity内容区域上的提示蒙版，点击后淡出
 */
public class LeadingTipView {
    // 是否正在show
    private boolean isShowing = false;
    // 属于哪个Activity
    private Activity activity;
    // 蒙版
    private View view;
    // 装饰图
    private ViewGroup decorView;

    public LeadingTipView(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        // android.R.id.content is the container that holds the Activity's own layout, so the
        // overlay is drawn above it.
        decorView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflating against the container without attaching keeps the layout's root layout
        // attributes for the later addView.
        view = LayoutInflater.from(activity).inflate(R.layout.layout_tip_society, decorView, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        if (!isShowing) {
            isShowing = true;
            // Stop a running fade-out without letting its end listener remove the view.
            view.animate().setListener(null).cancel();
            // 只有当前的view在当前的window中之前没被添加的时候,才将其添加到其中
            if (view.getParent() == null) {
                // 设置其可见性为可见
                view.setVisibility(View.VISIBLE);

                // 透明动画
                view.setAlpha(0f);
                // Alpha is already 0 when the view is attached, so the overlay never flashes at
                // full opacity before fading in.
                decorView.addView(view);
                view.animate().alpha(1).setDuration(1000).setListener(null);
            } else {
                // Still attached from an interrupted fade-out: fade back in from the current alpha.
                view.animate().alpha(1).setDuration(1000);
            }
        }
    }

    public void dismiss() {
        // A tap during the fade-out does nothing because isShowing is already false; the view
        // stays attached and visible until onAnimationEnd.
        if (isShowing) {
            isShowing = false;

            // 透明动画
            view.animate().alpha(0).setDuration(1000).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 将其的可见度设置为不可见
                    view.setVisibility(View.GONE);
                    // 只有当前的view在当前的window中已经被添加的时候,才将其移除
                    if (view.getParent() != null)
                        decorView.removeView(view);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }
}
