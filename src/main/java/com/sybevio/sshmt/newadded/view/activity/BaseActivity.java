/*
 * Base activity that gives each subclass one LoadingView, created on first request and then kept
 * for the activity's lifetime.
 */
package com.sybevio.sshmt.newadded.view.activity;

import android.app.Activity;

import com.sybevio.sshmt.newadded.view.viewcomponent.LoadingView;

/**
 * 新界面的基类：提供加载蒙版
 */
public class BaseActivity extends Activity {

    private LoadingView loadingView;

    /**
     * 每个界面一个加载蒙版，第一次用到时创建
     */
    public LoadingView getLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(this);
        }
        return loadingView;
    }
}
