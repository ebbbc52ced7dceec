/*
 * Shows news items in a paged list with pull-to-refresh and load-more, and starts loading page 1
 * as soon as its view is created. refresh requests the page in limitIndex and advances it. Success
 * appends the items or marks the end of the list, and failure rewinds the page and shows the error
 * message.
 */
package com.sybevio.sshmt.newadded.view.fragment.society.knowledgesub;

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
import com.sybevio.sshmt.convenientnews.ConvenientNews;
import com.sybevio.sshmt.convenientnews.ConvenientNewsAdapter;
import com.sybevio.sshmt.newadded.domain.request.SocietyRequest;
import com.sybevio.sshmt.newadded.view.fragment.FragmentLifeCycle;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayout;

import java.util.List;

public class NewsFragment extends Fragment implements FragmentLifeCycle {
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.swiperefreshlayout)
    RefreshLayout swiperefreshlayout;
    ConvenientNewsAdapter adapter;
    SocietyRequest request;
    private int limitIndex = 1;
    /**
     * Set when any request finishes, whether it succeeded or failed, so enterFragment starts a
     * load only before the first request has completed.
     */
    boolean isRefreshed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_fragment_self_published, container, false);
        ButterKnife.bind(this, view);
        request = new SocietyRequest(getActivity());
        swiperefreshlayout.setChildView(listview);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts again at page 1, which clears the list; load-more keeps the
                // current page count.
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
        adapter.setTypeText("新闻");
        listview.setAdapter(adapter);

        refresh();
        return view;
    }

    private void refresh() {
        if (limitIndex == 1) {
            adapter.clearData();
            swiperefreshlayout.setLoadMoreText("加载更多...", true);
        }
        if (!swiperefreshlayout.isRefreshing())
            swiperefreshlayout.setRefreshing(true);
        // Post-increment: with limitIndex at 1 this requests page 1 and leaves 2 for the next
        // load; onFailed puts it back to 1.
        final int page = limitIndex++;
        request.makeNewsRefreshRequest(page, 10, new SocietyRequest.NewsRequestCallBack() {
            @Override
            public void onFinally() {
                isRefreshed = true;
                swiperefreshlayout.stopRefreshAndLoading();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSucess(List<ConvenientNews> convenientNewses) {
                // An empty page means everything is loaded, so load-more is switched off until a
                // page-1 refresh turns it back on.
                if (convenientNewses.size() == 0)
                    swiperefreshlayout.setLoadMoreText("已全部加载完成", false);
                else
                    adapter.addData(convenientNewses);
            }

            @Override
            public void onFailed(String s) {
                limitIndex = page;
                // The fragment may already be detached when the response arrives, and then there
                // is no context for the toast.
                if (getContext() != null)
                    Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void enterFragment() {
        // Skips a load while one is already running, such as the one started from onCreateView.
        if (!isRefreshed && !swiperefreshlayout.isRefreshing()) {
            limitIndex = 1;
            refresh();
        }
    }

    @Override
    public void leaveFragment() {

    }

}
