/*
 * Loading overlay added over an Activity's content container. show displays it and schedules
 * dismiss after 500 ms, showForever displays it with no timer, and dismiss cancels any pending
 * timer before detaching it. isShowing keeps each state change from repeating.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybevio.sshmt.R;

/**
 * 显示正在加载
 */
public class LoadingView {
    // 是否正在show
    private boolean isShowing = false;
    // 属于哪个Activity
    private Activity activity;
    // 蒙版
    private View view;
    // 装饰图
    private ViewGroup decorView;
    // 定时消失
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };


    public LoadingView(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        decorView = (ViewGroup) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        // Inflated with no parent, so the layout's root layout attributes are dropped and addView
        // uses the container's default params.
        view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_view, null);
        // 拦截点击，防止穿透到下层
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void show() {
        show(false);
    }

    public void show(boolean isEmpty) {
        View view_bg = view.findViewById(R.id.view_bg);
        // The background is toggled on every call, even while the overlay is already up; show()
        // always keeps it visible.
        if (isEmpty) {
            view_bg.setVisibility(View.GONE);
        } else {
            view_bg.setVisibility(View.VISIBLE);
        }
        // While the overlay is already showing, no new timer is set: after showForever, a later
        // show stays up until dismiss, and a second show keeps the first call's 500 ms deadline.
        if (!isShowing) {
            isShowing = true;
            // 只有当前的view在当前的window中之前没被添加的时候,才将其添加到其中
            if (view.getParent() == null) {
                decorView.addView(view);
            }
            // Each show schedules its own dismiss; dismiss() cancels any pending one.
            decorView.postDelayed(dismissRunnable, 500);
        }
    }

    public void showForever() {
        if (!isShowing) {
            isShowing = true;
            // 只有当前的view在当前的window中之前没被添加的时候,才将其添加到其中
            if (view.getParent() == null) {
                decorView.addView(view);
            }
        }
    }


    public void dismiss() {
        decorView.removeCallbacks(dismissRunnable);
        if (isShowing) {
            isShowing = false;
            if (view.getParent() != null) {
                decorView.removeView(view);
            }
        }
    }
}
