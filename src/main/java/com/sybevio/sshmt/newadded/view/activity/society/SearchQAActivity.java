/*
 * Searches questions by keyword and pages through the answers in a pull-to-refresh list that has a
 * load-more footer. A search starts from the keyboard's search key or a refresh pull; it clears
 * the list, requests page one and uses the total count to set the header and footer. Loading more
 * then requests the next page with the saved keyword. The fields pagetIndex, allcount and
 * searchText carry the paging state. searchGeneration, the current input text and isStopSearch
 * together decide whether an arriving page is still wanted.
 */
package com.sybevio.sshmt.newadded.view.activity.society;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.knowledgebase.HotAnswers;
import com.sybevio.sshmt.knowledgebase.HotAnswersAdapter;
import com.sybevio.sshmt.newadded.domain.request.SocietyRequest;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayout;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayoutPlus;

import java.util.List;

public class SearchQAActivity extends BaseActivity {

    HotAnswersAdapter adapter;

    @Bind(R.id.listview)
    ListView listview;

    @Bind(R.id.refreshlayout_qa)
    RefreshLayoutPlus refreshlayout_qa;

    @Bind(R.id.EditTextPlus_callcar)
    EditTextPlus EditTextPlus_callcar;

    SocietyRequest request;

    /**
     * True whenever the input field is empty; search results arriving in that state are dropped
     * instead of shown.
     */
    private boolean isStopSearch=true;
    /**
     * Next page number to request. search resets it to 1, and it advances as soon as each request
     * is sent.
     */
    int pagetIndex=1;
    /**
     * The keyword of the latest search. Load-more requests reuse it, and an arriving page is shown
     * only while it still equals the input text.
     */
    private String searchText;
    /**
     * Total result count taken from the first page's onFirstCount; it decides when the footer
     * reports that nothing more remains.
     */
    int allcount;
    /**
     * Bumped by every non-empty search. A load-more request captures it and discards its page if a
     * newer search started in the meantime.
     */
    private int searchGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_qa);

        ButterKnife.bind(this);

        EditTextPlus_callcar.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        EditTextPlus_callcar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is consumed: it hides the keyboard, shows the spinner and
                // runs the search. Returning false for any other action leaves it to the default
                // handling.
                if(actionId==EditorInfo.IME_ACTION_SEARCH)
                {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    refreshlayout_qa.setRefreshing(true);
                    search(EditTextPlus_callcar.getText());
                    return true;
                }
                return false;
            }
        });

        request=new SocietyRequest(this);
        adapter=new HotAnswersAdapter(this);
        refreshlayout_qa.setChildView(listview);
        listview.setAdapter(adapter);

        EditTextPlus_callcar.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps isStopSearch in step with whether the field is empty after each edit.
                if(s.length()==0)
                {
                    isStopSearch=true;
                }
                else
                {
                    isStopSearch=false;
                }

            }
        });

        // A pull to refresh repeats the search with the field's current text.
        refreshlayout_qa.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                search(EditTextPlus_callcar.getText());
            }
        });

        // The load callback fetches the next page through setLoading(true).
        refreshlayout_qa.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                setLoading(true);
            }
        });



    }

    private void search( String text) {

        // Empty text only shows the tooltip and stops the spinner; whitespace alone still counts
        // as text and is searched.
        if(text.equals(""))
        {
            EditTextPlus_callcar.showTooltip("请输入关键字");
            refreshlayout_qa.setRefreshing(false);
            return ;
        }
        // Old results are cleared and the generation bumped before the request goes out, so pages
        // from an earlier search can be told apart.
        adapter.clearData();
        searchGeneration++;
        searchText=text;
        refreshlayout_qa.showHeader("搜索中");
        pagetIndex=1;
        // Page 1 is sent and pagetIndex moves to 2, so the first load-more asks for page 2.
        request.makeQuestionRequest(pagetIndex++,text, new SocietyRequest.HotAnstSearchCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFirstCount(int count) {

                allcount=count;
                // A page is treated as 10 rows. A count of 10 or less fits in the first page, so
                // the footer says nothing more remains; a count of 25 gets the load-more footer
                // instead.
                if(count==0)
                {
                    refreshlayout_qa.showHeader("无记录");
                    refreshlayout_qa.hideFooter();
                }
                else
                {
                    refreshlayout_qa.showHeader("为您找到"+count+"条记录");
                    if(count<=10)
                    {
                        refreshlayout_qa.showFooter("没有更多了",false);
                    }
                    else
                    {
                        refreshlayout_qa.showFooter("加载更多",true);
                    }
                }

                refreshlayout_qa.setRefreshing(false);

            }

            @Override
            public void onSucess(List<HotAnswers> hotAnswerses) {

                // The page is shown only while the field is non-empty and still holds the searched
                // text; otherwise it is discarded.
                if(searchText!=null)
                {
                    if(isStopSearch)
                    {
                        return;
                    }

                    if(searchText.equals(EditTextPlus_callcar.getText()))
                    {
                        adapter.updateListView(hotAnswerses);
                    }


                }
                refreshlayout_qa.setRefreshing(false);
            }

            @Override
            public void onFailed(String message) {

                // A failure replaces the header text and stops the spinner; the list stays
                // cleared.
                refreshlayout_qa.showHeader("请检查网络");
                refreshlayout_qa.setRefreshing(false);
            }

            @Override
            public void onFinally() {
            }
        });
    }

    @OnClick(R.id.view_search)
    public void clickViewSearch() {

    }

    @OnClick(R.id.img_back)
    public void clickBackImg() {

        finish();
    }

    /**
     * Passing false does nothing; true sends a request for the next page with the saved keyword.
     */
    public void setLoading(boolean loading)
    {
        if (loading) {

            final int generation=searchGeneration;
            // pagetIndex advances when the request is sent. With allcount 25, page 2 leaves it at
            // 3, and (3−1)×10 = 20 < 25, so loading is still offered. Page 3 leaves it at 4, and
            // 30 ≥ 25, so the footer says nothing more remains.
            request.makeQuestionRequest(pagetIndex++,searchText, new SocietyRequest.HotAnstSearchCallBack() {

                @Override
                public void onStart() {

                }

                @Override
                public void onFirstCount(int count) {
                }

                @Override
                public void onSucess(List<HotAnswers> hotAnswerses) {

                    // The loading indicator is stopped first so that it is cleared even when the
                    // page is then discarded.
                    refreshlayout_qa.setLoading(false);
                    if(generation!=searchGeneration)
                    {
                        return;
                    }
                    if(searchText!=null&&!isStopSearch&&searchText.equals(EditTextPlus_callcar.getText()))
                    {
                        if(hotAnswerses.size()!=0)
                        {
                            adapter.addData(hotAnswerses);
                            refreshlayout_qa.setLoading(false);
                            if((pagetIndex-1)*10>=allcount){
                                refreshlayout_qa.showFooter("没有更多了",false);
                            }
                        }
                        else
                        {
                            // An empty page also ends paging, whatever allcount says.
                            refreshlayout_qa.showFooter("没有更多了", false);
                        }

                    }
                }

                @Override
                public void onFailed(String message) {

                    // A failed load hides the footer and stops loading. pagetIndex has already
                    // advanced, so the next load asks for the page after the one that failed.
                    refreshlayout_qa.showHeader("请检查网络");
                    refreshlayout_qa.hideFooter();
                    refreshlayout_qa.setLoading(false);
                }

                @Override
                public void onFinally() {



                }
            });

        }
    }
}
