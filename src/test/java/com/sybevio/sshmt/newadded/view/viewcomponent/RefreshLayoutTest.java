/*
 * Drives RefreshLayout's load-more without real scrolling: setUp takes the scroll listener that
 * setChildView put on the list, and the tests call it directly while counting onLoad calls.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

/**
 * 加载更多：开着时滑到最后一项只触发一次，关着或加载中、刷新中都不触发
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    private static final int ROWS = 30;
    private RefreshLayout layout;
    private ListView list;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Counts onLoad calls; JUnit builds a new instance for each test, so it starts at zero every
     * time.
     */
    private int loads;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        layout = new RefreshLayout(context);
        list = new ListView(context);
        layout.addView(list);
        layout.setChildView(list);
        String[] rows = new String[ROWS];
        for (int i = 0; i < ROWS; i++) {
            rows[i] = "row " + i;
        }
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
        layout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                loads++;
            }
        });
        // ListView 自己的滚动回调就是 setChildView 装上的监听
        scrollListener = ReflectionHelpers.getField(list, "mOnScrollListener");
    }

    /** 用户拖动列表，使 first 起的 visible 行可见（总数含 footer） */
    private void dragTo(int first, int visible) {
        scrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scrollListener.onScroll(list, first, visible, ROWS + 1);
    }

    @Test
    public void loadsOnceAtListEndUntilStopped() {
        // Rows 10 to 19 are visible out of 31 items, so the end has not been reached.
        dragTo(10, 10);
        assertEquals("last row not yet visible", 0, loads);
        // Rows 20 to 29 show the last data row while the footer at 30 is still out of view, and
        // that already counts as the end.
        dragTo(20, 10);
        assertEquals(1, loads);
        dragTo(21, 10);
        assertEquals("no second load while loading", 1, loads);

        // Stopping re-arms the trigger, but a scroll reported in the idle state, as a layout pass
        // gives, is not a user drag and must not load.
        layout.stopRefreshAndLoading();
        scrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scrollListener.onScroll(list, 21, 10, ROWS + 1);
        assertEquals("a layout pass without a user scroll does not load", 1, loads);
        dragTo(21, 10);
        assertEquals(2, loads);
    }

    @Test
    public void noLoadWhenOffOrRefreshing() {
        layout.setLoadMoreText("已全部加载完成", false);
        // Rows 20 to 30 include the footer, so this drag would load if load-more were on.
        dragTo(20, 11);
        assertEquals(0, loads);

        // Load-more is switched back on while a refresh runs, showing that the refresh alone
        // blocks the load.
        layout.setLoadMoreText("加载更多", true);
        layout.setRefreshing(true);
        dragTo(20, 11);
        assertEquals(0, loads);
    }
}
