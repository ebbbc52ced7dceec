/*
 * Shows announcement items in a paged list with pull-to-refresh and load-more. Nothing loads when
 * the view is created; the first request comes from enterFragment, and both gestures route into
 * refresh. refresh requests the page held in limitIndex and advances it. Success appends the items
 * or marks the end of the list, and failure rewinds limitIndex so the same page is asked for
 * again.
 */
package com.sybevio.sshmt.newadded.view.fragment.society.knowledgesub;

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
import com.sybevio.sshmt.convenientnews.ConvenientNews;
import com.sybevio.sshmt.convenientnews.ConvenientNewsAdapter;
import com.sybevio.sshmt.newadded.domain.request.SocietyRequest;
import com.sybevio.sshmt.newadded.view.fragment.FragmentLifeCycle;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayout;

import java.util.List;

public class BroadcastFragment extends Fragment implements FragmentLifeCycle {

    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.swiperefreshlayout)
    RefreshLayout swiperefreshlayout;
    ConvenientNewsAdapter adapter;
    /**
     * Number of the next page to request, starting at 1; page 1 also means the list is cleared
     * before loading.
     */
    private int limitIndex = 1;
    /**
     * Set when a request succeeds, so enterFragment loads only until the first request has
     * succeeded.
     */
    boolean isRefreshed = false;
    SocietyRequest request;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_self_published, container, false);
        ButterKnife.bind(this, view);
        request = new SocietyRequest(getActivity());

        swiperefreshlayout.setChildView(listview);
        // A pull resets to page 1 so the list is rebuilt from the start, while the load listener
        // below keeps the current page count.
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
        adapter = new ConvenientNewsAdapter(getContext());
        listview.setAdapter(adapter);
        adapter.setTypeText("公告");
        return view;
    }


    private void refresh() {
        if (limitIndex == 1) {
            adapter.clearData();
            swiperefreshlayout.setLoadMoreText("加载更多...", true);
        }
        if (!swiperefreshlayout.isRefreshing())
            swiperefreshlayout.setRefreshing(true);

        // Takes the page and advances the counter in one step: with limitIndex at 2 this requests
        // page 2 and leaves 3 for the next load.
        final int page = limitIndex++;
        request.makeAnnounceRefreshRequest(page, 10, new SocietyRequest.NewsRequestCallBack() {
            @Override
            public void onFinally() {
                swiperefreshlayout.stopRefreshAndLoading();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSucess(List<ConvenientNews> convenientNewses) {
                isRefreshed = true;
                // An empty page means there are no more items, so the footer text changes and
                // load-more is switched off until the next page-1 refresh turns it back on.
                if (convenientNewses.size() == 0) {
                    swiperefreshlayout.setLoadMoreText("已全部加载完成", false);
                } else {
                    // keep the current scroll position while appending
                    int index = listview.getFirstVisiblePosition();
                    View v = listview.getChildAt(0);
                    // Pixel offset of the first visible row below the list's top padding, so
                    // setSelectionFromTop puts that row back where it was after the new rows are
                    // added.
                    int top = (v == null) ? 0 : v.getTop() - listview.getPaddingTop();
                    adapter.addData(convenientNewses);
                    listview.setSelectionFromTop(index, top);
                }
            }

            @Override
            public void onFailed(String s) {
                // Request the same page again on the next load.
                limitIndex = page;
            }

        });
    }

    @Override
    public void enterFragment() {
        if (!isRefreshed) {
            limitIndex = 1;
            refresh();
        }
    }

    @Override
    public void leaveFragment() {

    }


}
