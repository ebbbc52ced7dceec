/*
 * Shows Microcosmic items ten per page in a ListView inside a RefreshLayout. Pull-to-refresh
 * resets limitIndex to 1 and load-more keeps it. Both call refresh, which clears the list on page
 * 1, shows the spinner and requests the current page while advancing limitIndex. The callback
 * appends items and turns load-more off on an empty page or once the shown count reaches the
 * server total. It steps limitIndex back on failure and stops the spinner in onFinally. Loading
 * starts in onCreateView, and enterFragment repeats it until one load has succeeded.
 */
package com.sybevio.sshmt.newadded.view.fragment.society.helpsub;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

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

public class AllHelpFragment extends Fragment implements FragmentLifeCycle {

    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.swiperefreshlayout)
    RefreshLayout swiperefreshlayout;
    /**
     * Next 1-based page to request; while a request is pending it is already one past the page in
     * flight.
     */
    private int limitIndex = 1;
    MicrocosmicListAdapter adapter;
    SocietyRequest request;
    /**
     * Set once a request succeeds, so enterFragment loads only once.
     */
    boolean isRefreshed=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_all_help, container, false);
        ButterKnife.bind(this, view);
        request = new SocietyRequest(getActivity());
        adapter = new MicrocosmicListAdapter(getContext());
        adapter.setRequest(request);
        listview.setAdapter(adapter);
        swiperefreshlayout.setChildView(listview);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                limitIndex = 1;
                refresh();
            }
        });
        swiperefreshlayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refresh();
            }
        });
        refresh();
        return view;
    }

    private void refresh() {
        if (limitIndex == 1) {
            adapter.clearData();
            swiperefreshlayout.setLoadMoreText("加载更多...", true);
        }

        if (!swiperefreshlayout.isRefreshing()) {
            swiperefreshlayout.setRefreshing(true);
        }
        // Post-increment sends the current page and advances limitIndex before any callback runs;
        // e.g. page 3 is requested and the callback sees 4.
        request.makeAllMoRefressRequest(limitIndex++, 10, new SocietyRequest.AllHelpRequestCallBack() {
            @Override
            public void onSucess(List<Microcosmic> refreshMoList, MicroSlightPageInfo info) {
                isRefreshed=true;
                if (refreshMoList.size() == 0) {
                    // A limitIndex of 2 means page 1 came back empty, so there are no items at
                    // all.
                    if (limitIndex == 2) {
                        swiperefreshlayout.setLoadMoreText("无数据", false);
                    } else {
                        swiperefreshlayout.setLoadMoreText("已全部加载完成",false);
                    }
                } else {
                    // Items shown after this page; with limitIndex 4 and 7 items that is (4 - 2) *
                    // 10 + 7 = 27.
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
                // Undoes the advance so the next load asks for the same page again.
                limitIndex--;
                // getActivity is null once the fragment is detached, so the toast is skipped if
                // the reply comes late.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinally() {
                swiperefreshlayout.stopRefreshAndLoading();
            }
        });
    }

    @Override
    public void enterFragment() {
        // A failed load leaves isRefreshed false, so the next entry retries from page 1.
        if(!isRefreshed){
            limitIndex=1;
            refresh();
        }
    }

    @Override
    public void leaveFragment() {

    }
}
