/*
 * Couples SwipeRefreshLayout's pull-down refresh with a load-more trigger in a footer row of the
 * ListView given to setChildView. The scroll listener stores the last visible position, total
 * count and scroll state in fields that isAtListEnd reads. startLoadIfAllowed is the single gate
 * through which both scrolling and footer taps start a load. The isLoading flag it sets blocks
 * further loads until stopRefreshAndLoading, and showFooterState swaps the footer text to match.
 * initFooter runs in the constructors, so the footer exists before any setter touches it.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新 + 上拉加载更多的布局。
 * 下拉刷新由 SwipeRefreshLayout 完成；加载更多是子 ListView 底部的一行文字（footer），设了 OnLoadListener 才显示：
 * 加载更多打开时，用户把列表滑到最后一项（或点击 footer），且当前既不在加载也不在刷新，就调用一次 OnLoadListener。
 * 加载状态一直保持到 stopRefreshAndLoading()，期间不会再次触发。
 */
public class RefreshLayout extends SwipeRefreshLayout {

    /**
     * 加载更多的回调
     */
    public interface OnLoadListener {
        void onLoad();
    }

    private ListView childView;
    private OnLoadListener onLoadListener;
    /** footer 外层容器：内层文字隐藏时高度为 0，不会在列表底部留下空行 */
    private LinearLayout footerContainer;
    private TextView footerText;
    private String loadMoreText = "加载更多";
    private boolean isLoadMoreOn = true;
    private boolean isLoading = false;
    /**
     * Kept so that onScroll can tell user scrolling apart from layout callbacks, which arrive
     * while the state is idle.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Positions count header and footer rows, as the ListView reports them.
     */
    private int lastVisibleItem = -1;
    private int totalItemCount = 0;

    public RefreshLayout(Context context) {
        super(context);
        initFooter(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    private void initFooter(Context context) {
        footerContainer = new LinearLayout(context);
        // AbsListView params are used because the container becomes a ListView footer.
        footerContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        footerText = new TextView(context);
        // 12 dp converted to pixels, for example 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        footerText.setPadding(0, padding, 0, padding);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(Color.GRAY);
        footerText.setText(loadMoreText);
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 列表不满一屏时无法上滑，点击 footer 同样加载
                startLoadIfAllowed();
            }
        });
        footerContainer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置要加载更多的 ListView（应是本布局的子 View），给它加上 footer 并监听滚动。
     */
    public void setChildView(ListView listView) {
        childView = listView;
        // Added as not selectable, so it gives no item click; taps go to the footer text's own
        // listener. The scroll listener set next replaces any the ListView already had.
        listView.addFooterView(footerContainer, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                // Checking as a scroll starts catches the case where the end is already on screen
                // and no new position will arrive.
                if (state != SCROLL_STATE_IDLE && isAtListEnd()) {
                    startLoadIfAllowed();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int total) {
                // With first position 5 and 8 rows visible, the last visible position is 12.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                totalItemCount = total;
                // 只在用户滑动（拖动或惯性）时触发，布局刷新引起的回调不算
                if (scrollState != SCROLL_STATE_IDLE && isAtListEnd()) {
                    startLoadIfAllowed();
                }
            }
        });
        showFooterState();
    }

    /**
     * 最后一条数据（不算 header/footer）已经可见，且列表里有数据
     */
    private boolean isAtListEnd() {
        if (childView == null) {
            return false;
        }
        // Example: 12 rows including one header and the footer give last data position 10 and 10
        // data rows, so a load fires once position 10 is visible. With only the header and footer,
        // the data count is 0 and nothing fires.
        int lastDataPosition = totalItemCount - childView.getFooterViewsCount() - 1;
        int dataCount = lastDataPosition + 1 - childView.getHeaderViewsCount();
        return dataCount > 0 && lastVisibleItem >= lastDataPosition;
    }

    private void startLoadIfAllowed() {
        // Any one of these blocks the load: load-more off, a load already running, a pull refresh
        // in progress, or no listener.
        if (!isLoadMoreOn || isLoading || isRefreshing() || onLoadListener == null) {
            return;
        }
        // The flag is set before calling out, so a listener that finishes at once and calls
        // stopRefreshAndLoading leaves the state cleared.
        setLoading(true);
        onLoadListener.onLoad();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
        // Only the footer's visibility changes here; its text stays as it was.
        footerText.setVisibility(isLoadMoreOn ? VISIBLE : GONE);
    }

    /**
     * 设置 footer 的文字，并打开或关闭加载更多（关闭时文字仍然显示，如"已全部加载完成"）
     */
    public void setLoadMoreText(String text, boolean isLoadMoreOn) {
        loadMoreText = text;
        this.isLoadMoreOn = isLoadMoreOn;
        // While a load is still running, showFooterState shows the loading text rather than the
        // new text.
        footerText.setVisibility(VISIBLE);
        showFooterState();
    }

    /**
     * 打开或关闭加载更多；关闭时 footer 隐藏
     */
    public void setIsLoadMoreOn(boolean isLoadMoreOn) {
        this.isLoadMoreOn = isLoadMoreOn;
        footerText.setVisibility(isLoadMoreOn ? VISIBLE : GONE);
    }

    /**
     * 结束下拉刷新和加载更多
     */
    public void stopRefreshAndLoading() {
        setRefreshing(false);
        // Clearing isLoading reopens the gate in startLoadIfAllowed and puts loadMoreText back in
        // the footer.
        setLoading(false);
    }

    /**
     * 进入或离开加载状态：加载中 footer 显示"正在加载..."，结束后恢复原来的文字
     */
    protected void setLoading(boolean loading) {
        isLoading = loading;
        showFooterState();
    }

    private void showFooterState() {
        // The loading text wins whenever isLoading is true, so text set during a load appears only
        // after loading ends.
        footerText.setText(isLoading ? "正在加载..." : loadMoreText);
    }
}
