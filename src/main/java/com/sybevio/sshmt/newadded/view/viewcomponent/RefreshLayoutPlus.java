/*
 * Adds a header row to the child ListView and hooks the pull-refresh callback so a preset message
 * can appear in that header first. setChildView inserts the header, then lets the parent add its
 * footer and scroll listener. Header messages are driven by showHeader and hideHeader. showFooter
 * and hideFooter route to the parent's footer text and load-more switch.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 在 RefreshLayout（下拉刷新 + 加载更多 footer）之上，再给子 ListView 加一行顶部提示（header），
 * 如"搜索中"、"为您找到 n 条记录"。setHeadText 设定下拉刷新时自动显示的提示。
 */
public class RefreshLayoutPlus extends RefreshLayout {

    private LinearLayout headerContainer;
    private TextView headerText;
    /** 下拉刷新开始时显示的提示，null 表示不自动显示 */
    private String headText;

    public RefreshLayoutPlus(Context context) {
        super(context);
        initHeader(context);
    }

    public RefreshLayoutPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    private void initHeader(Context context) {
        headerContainer = new LinearLayout(context);
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        headerText = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        headerText.setPadding(0, padding, 0, padding);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(Color.GRAY);
        headerText.setVisibility(GONE);
        headerContainer.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setChildView(ListView listView) {
        // Added as not selectable. isAtListEnd subtracts header rows, so this row never counts as
        // data.
        listView.addHeaderView(headerContainer, null, false);
        super.setChildView(listView);
    }

    /**
     * 下拉刷新开始时先显示 headText，再交给调用者的监听
     */
    @Override
    public void setOnRefreshListener(final OnRefreshListener listener) {
        // The refresh layout holds only this wrapper, so headText is shown before the caller's
        // code runs. A null listener still installs the wrapper.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (headText != null) {
                    // The header is not hidden again here; the caller must call hideHeader or show
                    // new text when results arrive.
                    showHeader(headText);
                }
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    /**
     * Passing null stops the header from appearing on refresh.
     */
    public void setHeadText(String text) {
        headText = text;
    }

    public void showHeader(String text) {
        headerText.setText(text);
        // Only the inner text is toggled; the container stays in the list and is zero height while
        // the text is gone.
        headerText.setVisibility(VISIBLE);
    }

    public void hideHeader() {
        headerText.setVisibility(GONE);
    }

    /**
     * 显示 footer 文字，canLoadMore 为 true 时滑到底部会加载更多
     */
    public void showFooter(String text, boolean canLoadMore) {
        // Same as setLoadMoreText, so the footer is shown even when canLoadMore is false.
        setLoadMoreText(text, canLoadMore);
    }

    /**
     * 隐藏 footer，同时关闭加载更多
     */
    public void hideFooter() {
        // Hides the text and stops loading, but keeps the stored footer text for the next
        // showFooter.
        setIsLoadMoreOn(false);
    }

    @Override
    public void setLoading(boolean loading) {
        // Widens access to public so screens can set the loading state directly; the behaviour is
        // the parent's.
        super.setLoading(loading);
    }
}
