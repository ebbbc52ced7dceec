/*
 * Shows a list of hot answers that is fetched in one request rather than page by page, and opens
 * the search screen from the search view. Loading starts from enterFragment or a pull. Each
 * success replaces the list contents and sets the footer to its all-loaded state, and a failure
 * only shows a toast.
 */
package com.sybevio.sshmt.newadded.view.fragment.society.knowledgesub;

import android.content.Intent;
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
import butterknife.OnClick;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.knowledgebase.HotAnswers;
import com.sybevio.sshmt.knowledgebase.HotAnswersAdapter;
import com.sybevio.sshmt.newadded.domain.request.SocietyRequest;
import com.sybevio.sshmt.newadded.view.activity.society.SearchQAActivity;
import com.sybevio.sshmt.newadded.view.fragment.FragmentLifeCycle;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayout;

import java.util.List;

public class QAFragment extends Fragment implements FragmentLifeCycle {

    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.swiperefreshlayout)
    RefreshLayout swiperefreshlayout;
    HotAnswersAdapter adapter;
    /**
     * Only ever set to 1 in this class, so every refresh clears the adapter before the request.
     */
    private int limitIndex = 1;
    /**
     * Set only on success, so after a failed request the next enterFragment tries again.
     */
    boolean isRefreshed = false;
    SocietyRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_question_answer, container, false);
        ButterKnife.bind(this, view);
        request = new SocietyRequest(getActivity());

        swiperefreshlayout.setChildView(listview);
        //放弃使用本次的上拉更多
        swiperefreshlayout.setIsLoadMoreOn(false);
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
        adapter = new HotAnswersAdapter(getContext());
        listview.setAdapter(adapter);

        return view;
    }

    private void refresh() {
        if (limitIndex == 1 && adapter != null) {
            adapter.clearData();
        }
        if (!swiperefreshlayout.isRefreshing())
            swiperefreshlayout.setRefreshing(true);

        // The query takes no page or size, so the whole list comes back at once and limitIndex
        // plays no part in what is fetched.
        request.makeQueryRequest(new SocietyRequest.HotAnstCallBack() {

            @Override
            public void onFailed(String s) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinally() {
                swiperefreshlayout.stopRefreshAndLoading();
            }


            @Override
            public void onSucess(List<HotAnswers> hotAnswerslist) {
                isRefreshed = true;
                // Load-more text is set to its finished state on each success because there is
                // never another page to fetch.
                swiperefreshlayout.setLoadMoreText("已全部加载完成", false);
                // Replaces the items, then notifies and redraws the list so the new rows show at
                // once.
                adapter.updateListView(hotAnswerslist);
                adapter.notifyDataSetChanged();
                listview.invalidateViews();
                listview.refreshDrawableState();
            }

            @Override
            public void onStart() {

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


    @OnClick(R.id.view_search)
    public void searchQA() {
        // Starts SearchQAActivity from the fragment's context; it is called by the click listener
        // that the view binder attaches to the search view.
        getContext().startActivity(new Intent(getActivity(), SearchQAActivity.class));
    }


}
