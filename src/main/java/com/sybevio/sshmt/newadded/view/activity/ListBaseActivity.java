/*
 * Base for list screens. onCreate lays out a navigation bar, a pull-to-refresh frame and a
 * ListView, then hands the data work to five subclass hooks. The order is fixed: getTitleString
 * for the bar, then initMy, then getListAdapter, then onRefresh for the first load, so a
 * subclass's adapter must be ready when getListAdapter is called. Pulling down and calling
 * refresh() both lead to onRefresh, and a scroll that settles on the last row leads to onLoadMore.
 */
package com.sybevio.sshmt.newadded.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;

import butterknife.Bind;
import butterknife.ButterKnife;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新、滑到底部加载更多的列表界面基类
 */
public abstract class ListBaseActivity extends BaseActivity {
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.listview)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_base);
        // This must come before navi_container and listView are used below, because both stay null
        // until bound.
        ButterKnife.bind(this);
        NaviBarBuilder naviBarBuilder = new NaviBarBuilder(this);
        naviBarBuilder.buildLeftView()
                .buildImg(R.drawable.navi_back)
                .buildCenterView()
                .buildTitleText(getTitleString());
        navi_container.addView(naviBarBuilder.build());
        naviBarBuilder.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final PtrFrameLayout frame = (PtrFrameLayout) findViewById(R.id.material_style_ptr_frame);
        frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when listView cannot scroll up any further, so a list
                // scrolled partway down scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        initMy();
        listView.setAdapter(getListAdapter());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This fires each time a scroll comes to rest with the last row visible. An empty
                // list never triggers it, while a list short enough to show its last row triggers
                // it on every idle scroll.
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The first load runs only after the adapter is attached, so its results have somewhere to
        // go.
        onRefresh();
    }

    /**
     * 重新加载第一页
     */
    public void refresh() {
        onRefresh();
    }

    /**
     * 在设置列表adapter之前调用
     */
    protected abstract void initMy();

    protected abstract String getTitleString();

    protected abstract ListAdapter getListAdapter();

    protected abstract void onRefresh();

    public abstract void onLoadMore();
}
