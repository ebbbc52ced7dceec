/*
 * ListView with a header row for pull-to-refresh and a footer row for load-more, both built in
 * code. onTouchEvent tracks the vertical drag from ACTION_DOWN and updates the header text while
 * pulling at the top. On release it calls startRefresh or startLoadMore when the drag passes the
 * threshold. The refreshing and loadingMore flags block repeat callbacks until the owner calls
 * stopRefresh or stopLoadMore. Touch handling only observes events and still passes each one to
 * ListView, so normal scrolling and clicks keep working.
 */
package com.sybevio.sshmt.microcosmic.drag;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 头部一行（header，列表位置 0）：下拉时显示“下拉刷新”/“松开刷新”，刷新中显示“正在刷新…”，下面一行是上次更新时间；
 * 不刷新时高度为 0。所以适配器里的第 i 项在列表中的位置是 i + 1。
 * 尾部一行（footer）：加载更多打开时显示“加载更多”，点击或在列表底部上拉都会触发一次 onLoadMore，
 * 直到 stopLoadMore() 才能再次触发。header 和 footer 都不可选中，不会传给 OnItemClickListener。
 */
public class MicrocosmicListView extends ListView {

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 拉动超过这个距离（dp）松手才算刷新/加载 */
    private static final int PULL_DISTANCE_DP = 60;

    private IXListViewListener listViewListener;
    private LinearLayout headerContainer;
    private TextView headerText;
    private TextView headerTime;
    private LinearLayout footerContainer;
    private TextView footerText;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private String refreshTime = "";
    /**
     * Raw screen Y where the current gesture started; -1 means no gesture is tracked, and it is
     * set back to -1 on release or cancel.
     */
    private float downY = -1;
    /**
     * Threshold in pixels, converted from PULL_DISTANCE_DP in init so it scales with screen
     * density.
     */
    private float pullDistance;

    public MicrocosmicListView(Context context) {
        super(context);
        init(context);
    }

    public MicrocosmicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MicrocosmicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        pullDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_DISTANCE_DP,
                getResources().getDisplayMetrics());
        // 10dp padding, used for the header's outer edges and on both sides of the footer text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        headerText = newRowText(context, 0);
        headerText.setPadding(0, padding, 0, 0);
        headerTime = newRowText(context, 0);
        headerTime.setPadding(0, 0, 0, padding);
        headerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerContainer.addView(headerText);
        headerContainer.addView(headerTime);
        // The header starts collapsed: with both text rows GONE, the container takes no height.
        showHeader(null);
        addHeaderView(headerContainer, null, false);

        footerContainer = new LinearLayout(context);
        footerContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        footerText = newRowText(context, padding);
        footerText.setText("加载更多");
        // Tapping the footer goes through the same guard as the swipe, so it does nothing while
        // loading or when load-more is off.
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerContainer.addView(footerText);
        // Hidden until setPullLoadEnable(true); the footer container itself stays attached.
        footerText.setVisibility(View.GONE);
        addFooterView(footerContainer, null, false);
    }

    private TextView newRowText(Context context, int padding) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        text.setPadding(0, padding, 0, padding);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return text;
    }

    /**
     * 显示头部文字；null 收起头部。
     */
    private void showHeader(String text) {
        if (text == null) {
            headerText.setVisibility(View.GONE);
            headerTime.setVisibility(View.GONE);
            return;
        }
        headerText.setText(text);
        headerText.setVisibility(View.VISIBLE);
        // The time row is shown only for a non-empty refreshTime; null or "" hides it.
        if (refreshTime != null && refreshTime.length() > 0) {
            headerTime.setText("上次更新：" + refreshTime);
            headerTime.setVisibility(View.VISIBLE);
        } else {
            headerTime.setVisibility(View.GONE);
        }
    }

    public void setMicrocosmicListViewListener(IXListViewListener listener) {
        this.listViewListener = listener;
    }

    /**
     * 关闭时下拉不再刷新（正在进行的刷新不受影响）。
     */
    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    /**
     * 打开时显示“加载更多”一行；关闭时隐藏它，也不再触发加载更多。
     */
    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        if (enable) {
            // Re-enabling during a load keeps the in-progress label instead of resetting it.
            footerText.setText(loadingMore ? "正在加载…" : "加载更多");
            footerText.setVisibility(View.VISIBLE);
        } else {
            footerText.setVisibility(View.GONE);
        }
    }

    /**
     * 结束刷新，收起头部。
     */
    public void stopRefresh() {
        refreshing = false;
        showHeader(null);
    }

    /**
     * 结束加载更多，footer 回到“加载更多”。
     */
    public void stopLoadMore() {
        loadingMore = false;
        footerText.setText("加载更多");
    }

    /**
     * 设置头部显示的上次更新时间（空串表示不显示）。
     */
    public void setRefreshTime(String time) {
        this.refreshTime = time;
        // Redraws only while the header is showing; otherwise the new time appears the next time
        // the header opens.
        if (headerText.getVisibility() == View.VISIBLE) {
            showHeader(headerText.getText().toString());
        }
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        // With refresh disabled, a completed pull only collapses the header and no callback fires.
        if (!pullRefreshEnable) {
            showHeader(null);
            return;
        }
        // Set before onRefresh is called, so another release during the refresh is ignored until
        // stopRefresh.
        refreshing = true;
        showHeader("正在刷新…");
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (loadingMore || !pullLoadEnable) {
            return;
        }
        loadingMore = true;
        footerText.setText("正在加载…");
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    /**
     * True when the first row (the header) is visible and its top is not scrolled above the top
     * padding; an empty list counts as at the top.
     */
    private boolean atTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private boolean atBottom() {
        // getCount includes the header and footer, so this is true only once the footer row's
        // position is visible.
        return getLastVisiblePosition() >= getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE that arrives with no recorded start begins tracking from its own
                // position, so its dy is 0.
                if (downY < 0) {
                    downY = ev.getRawY();
                }
                float dy = ev.getRawY() - downY;
                // Example with pullDistance 180px (60dp at density 3): a 100px pull shows the
                // pull-to-refresh text and a 200px pull shows the release text.
                if (!refreshing && pullRefreshEnable && dy > 0 && atTop()) {
                    showHeader(dy > pullDistance ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releases are ignored when no gesture was tracked; downY is reset before acting
                // so the next gesture starts clean.
                if (downY >= 0) {
                    float moved = ev.getRawY() - downY;
                    downY = -1;
                    // Only ACTION_UP starts work; a negative moved value means the finger went up,
                    // which is what the load-more branch checks at the bottom.
                    if (ev.getAction() == MotionEvent.ACTION_UP && moved > pullDistance && atTop()) {
                        startRefresh();
                    } else if (ev.getAction() == MotionEvent.ACTION_UP && -moved > pullDistance && atBottom()) {
                        startLoadMore();
                    } else if (!refreshing) {
                        showHeader(null);
                    }
                }
                break;
            default:
                break;
        }
        // The event is passed on in every case, so ListView still scrolls and handles clicks.
        return super.onTouchEvent(ev);
    }
}
