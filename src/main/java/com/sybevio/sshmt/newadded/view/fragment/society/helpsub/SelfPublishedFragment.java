/*
 * Shows the Microcosmic items from makeMyReleaseMoRefreshRequest, ten per page, in a ListView
 * inside a RefreshLayout. Nothing loads in onCreateView; enterFragment starts the first load,
 * pull-to-refresh restarts from page 1, and load-more continues from limitIndex. refresh clears
 * the list on page 1, shows the spinner and requests the current page while advancing limitIndex.
 * The callback appends items and turns load-more off on an empty page or at the server total.
 */
package com.sybevio.sshmt.newadded.view.fragment.society.helpsub;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.microcosmic.adapter.MicrocosmicListAdapter;
import com.sybevio.sshmt.microcosmic.po.MicroSlightPageInfo;
import com.sybevio.sshmt.microcosmic.po.Microcosmic;
import com.sybevio.sshmt.newadded.domain.request.SocietyRequest;
import com.sybevio.sshmt.newadded.view.fragment.FragmentLifeCycle;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayout;

import java.util.List;

public class SelfPublishedFragment extends Fragment implements FragmentLifeCycle {

    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.swiperefreshlayout)
    RefreshLayout swiperefreshlayout;
    /**
     * Next 1-based page to request; refresh sends it and increments it in one step.
     */
    private int limitIndex = 1;
    MicrocosmicListAdapter adapter;
    SocietyRequest request;
    /**
     * Stays false until a page arrives, so enterFragment keeps retrying from page 1.
     */
    boolean isRefreshed=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_all_help, container, false);
        ButterKnife.bind(this, view);
        request = new SocietyRequest(getActivity());
        adapter = new MicrocosmicListAdapter(getContext());
        listview.setAdapter(adapter);
        swiperefreshlayout.setChildView(listview);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts at page 1, so refresh empties the list before loading.
                limitIndex = 1;
                refresh();
            }
        });
        swiperefreshlayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more keeps limitIndex, so the next page is appended.
                refresh();
            }
        });
        return view;
    }

    private void refresh() {
        if (limitIndex == 1) {
            // adapter is null until onCreateView runs, so an earlier enterFragment returns here
            // without a request; isRefreshed stays false and a later entry tries again.
            if(adapter==null){
                return;
            }
            adapter.clearData();
            swiperefreshlayout.setLoadMoreText("加载更多...", true);
        }

        // After a pull the spinner is already showing; otherwise it is started here.
        if (!swiperefreshlayout.isRefreshing()) {
            swiperefreshlayout.setRefreshing(true);
        }
        request.makeMyReleaseMoRefreshRequest(limitIndex++, 10, new SocietyRequest.AllHelpRequestCallBack() {
            @Override
            public void onSucess(List<Microcosmic> refreshMoList, MicroSlightPageInfo info) {
                // Only a successful load stops enterFragment from reloading.
                isRefreshed=true;
                if (refreshMoList.size() == 0) {
                    // A value of 2 means page 1 was requested and came back empty, so the
                    // empty-list text is shown instead of the end-of-list text.
                    if (limitIndex == 2) {
                        swiperefreshlayout.setLoadMoreText("没有发布过求助", false);
                    } else {
                        swiperefreshlayout.setLoadMoreText("已全部加载完成",false);
                    }
                } else {
                    // limitIndex - 2 full pages precede this one; page 1 with 10 items gives (2 -
                    // 2) * 10 + 10 = 10.
                    double currentCount = (limitIndex - 2) * 10 + refreshMoList.size();
                    // Once this count reaches the server's total count, load-more is turned off.
                    if (Double.valueOf(currentCount).intValue() >= info.getPageCount()) {
                        swiperefreshlayout.setLoadMoreText("已全部加载完成",false);
                    }
                    adapter.addData(refreshMoList);
                }
            }

            @Override
            public void onFailed(String message) {
                // The page was not loaded, so the next request asks for it again.
                limitIndex--;
            }

            @Override
            public void onFinally() {
                // Runs after success or failure, so the spinner stops.
                swiperefreshlayout.stopRefreshAndLoading();
            }
        });
    }

    @Override
    public void enterFragment() {
        if(!isRefreshed){
            limitIndex=1;
            refresh();
        }
    }

    @Override
    public void leaveFragment() {

    }
}
