/*
 * Runs a paged product search from a text field and shows the results in a list that supports
 * pull-to-refresh and load-more. Each search copies the current page number into a shared request
 * body and passes it to GoodsController. The controller's listener then appends results on the UI
 * thread and picks a footer state from the returned total. Clicks on the sort tabs and the sort
 * dropdown change the body's sort column or order, restyle the tabs, and restart the search from
 * page one. The back arrow returns the current search text to the caller.
 */
package com.sybevio.sshmt.newadded.view.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.controllers.Controller;
import com.sybevio.sshmt.newadded.controllers.GoodsController;
import com.sybevio.sshmt.newadded.domain.sshmt.entity.SearchGoodBodyEntity;
import com.sybevio.sshmt.newadded.model.GoodsItem;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.adapter.GoodListAdapter;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayout;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayoutPlus;

public class SearchGoodsListActivity extends BaseActivity {

    @Bind(R.id.listview)
    ListView listview;

    @Bind(R.id.refreshlayout_qa)
    RefreshLayoutPlus refreshlayout_qa;

    @Bind(R.id.EditTextPlus_callcar)
    EditTextPlus EditTextPlus_callcar;

    @Bind(R.id.text_otherorder)
    TextView text_otherorder;

    @Bind(R.id.framelayout_content)
    FrameLayout framelayout_content;

    @Bind(R.id.text_rating)
    TextView text_rating;

    @Bind(R.id.text_price)
    TextView text_price;

    @Bind(R.id.img_arrow_up)
    ImageView img_arrow_up;

    GoodsController controller;
    GoodListAdapter adapter;
    /**
     * Dropdown of extra sort choices, inflated once and reused; a non-null parent means it is
     * currently shown inside framelayout_content.
     */
    View defaultSortView;

    /**
     * Next page number to request. search sends it and then increments it, so while a response is
     * pending it is one past the page that was asked for.
     */
    private int pagetIndex = 1;
    /**
     * Single request body reused by every search; the text watcher and the sort handlers change it
     * in place before it is put into the message.
     */
    SearchGoodBodyEntity bodyEntity;
    /**
     * Toggle flags for the two sort tabs; each click flips the flag and chooses the order from its
     * previous value.
     */
    private boolean isRatingDes = true;
    private boolean isPriceAsc = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_goods);
        ButterKnife.bind(this);
        // Shows a search action on the soft keyboard so that pressing it reaches the editor
        // listener below.
        EditTextPlus_callcar.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        EditTextPlus_callcar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A keyboard search starts over: back to page one, the list is emptied, and a
                    // searching header is shown before the request goes out.
                    pagetIndex = 1;
                    adapter.clear();
                    refreshlayout_qa.showHeader("搜索中");
                    search();
                    flag = true;
                }
                return flag;
            }
        });
        EditTextPlus_callcar.setHint("搜索惠民通的商品");
        adapter = new GoodListAdapter(SearchGoodsListActivity.this);
        controller = new GoodsController();

        // Lets the refresh layout watch the list for its pull and load-more gestures.
        refreshlayout_qa.setChildView(listview);
        bodyEntity = new SearchGoodBodyEntity();
        // default sort: price, descending
        bodyEntity.setOrder("DESC");
        bodyEntity.setSort("p.price");
        listview.setAdapter(adapter);
        controller.addListeners(new Controller.Listener<GoodsItem>() {
            @Override
            public void onSucess(int requestCode, GoodsItem result) {

            }

            @Override
            public void onSucess(final GoodsItem result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // New items are appended, so earlier pages stay in the list during
                        // load-more; the resets in the search paths empty the adapter first.
                        adapter.addGoodsItemList(result.getBody().getData());
                        int currntTotal = Integer.parseInt(result.getBody().getTotal());
                        // Because pagetIndex was already incremented, a value of 2 means page one
                        // was just loaded; a total of 0 there means nothing matched.
                        if (pagetIndex == 2 && currntTotal == 0) {
                            refreshlayout_qa.showFooter("没有搜索到相关商品", false);
                        } else if (currntTotal <= (pagetIndex - 1) * 5) {
                            refreshlayout_qa.showFooter("没有更多了", false);
                        } else {
                            refreshlayout_qa.showFooter("加载更多", true);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page was not loaded, so the next request asks for it again.
                        pagetIndex--;
                        refreshlayout_qa.showHeader("无商品");
                        ViewUtils.showDialogMessage(SearchGoodsListActivity.this, message);
                    }
                });
            }

            @Override
            public void onFinally() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout_qa.stopRefreshAndLoading();
                        refreshlayout_qa.hideHeader();
                    }
                });
            }
        });
        EditTextPlus_callcar.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the body's search term in step with the field after every edit, so later
                // pages and re-sorts use the current text.
                bodyEntity.setSearch(EditTextPlus_callcar.getText());
                if (s.length() == 0) {

                }
            }
        });

        refreshlayout_qa.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page one and clears the old results.
                pagetIndex = 1;
                adapter.clear();
                refreshlayout_qa.showHeader("搜索中");
                search();
            }
        });
        refreshlayout_qa.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more does not reset or clear anything; it asks for the page that pagetIndex
                // already points to.
                search();
            }
        });
        // Inflated without a parent so that clicktext_otherorder can add it to and remove it from
        // framelayout_content.
        defaultSortView = LayoutInflater.from(this).inflate(R.layout.layout_goods_sorts, null);
        text_otherorder.setTextColor(getResources().getColor(R.color.button_color_normal));
        // Fills the field with the text passed in the starting intent, then runs the first search
        // for it right away.
        EditTextPlus_callcar.setText(getIntent().getStringExtra("data"));
        search();
        closeInputMethod();

    }

    /**
     * Click target with an empty body; it only gives the view a handler.
     */
    @OnClick(R.id.view_search)
    public void clickViewSearch() {

    }

    /**
     * Returns the current field text under the same "data" key that onCreate reads, so the caller
     * can hand it back the next time it opens this screen.
     */
    @OnClick(R.id.img_back)
    public void clickBackImg() {
        Intent intent = new Intent();
        intent.putExtra("data", EditTextPlus_callcar.getText());
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.text_otherorder)
    public void clicktext_otherorder() {
        // Toggles the dropdown: if it is shown it slides out and is removed, otherwise its
        // listeners are set up and it is added with a slide-in animation.
        if (defaultSortView.getParent() != null) {
            defaultSortView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_top_out));
            framelayout_content.removeView(defaultSortView);
        } else {
            defaultSortView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultSortView.startAnimation(AnimationUtils.loadAnimation(SearchGoodsListActivity.this, R.anim.slide_top_out));
                    framelayout_content.removeView(defaultSortView);
                }
            });
            TextView textDefault = (TextView) defaultSortView.findViewById(R.id.text_default);
            TextView textName = (TextView) defaultSortView.findViewById(R.id.text_name);
            TextView text_model = (TextView) defaultSortView.findViewById(R.id.text_model);
            // One listener serves all three choices. It changes only the sort column and leaves
            // the order as last set, then copies the chosen label onto the tab and highlights it.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.text_name:
                            bodyEntity.setSort("pd.name");
                            break;
                        case R.id.text_default:
                            bodyEntity.setSort("p.sort_order");
                            break;
                        case R.id.text_model:
                            bodyEntity.setSort("p.model");
                            break;
                    }
                    backToDefaultStyle();
                    text_otherorder.setText(((TextView) v).getText());
                    text_otherorder.setTextColor(getResources().getColor(R.color.button_color_normal));
                    reSearch();
                }
            };
            textDefault.setOnClickListener(onClickListener);
            textName.setOnClickListener(onClickListener);
            text_model.setOnClickListener(onClickListener);

            framelayout_content.addView(defaultSortView);
            defaultSortView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_top));
        }
    }

    @OnClick(R.id.text_rating)
    public void clickRaing() {
        bodyEntity.setSort("rating");
        // The first click sorts descending and clears the flag, the next click sorts ascending,
        // and so on; switching to the rating column keeps this flag's state.
        if (isRatingDes) {
            isRatingDes = false;
            bodyEntity.setOrder("DESC");
        } else {
            isRatingDes = true;
            bodyEntity.setOrder("ASC");
        }
        backToDefaultStyle();
        text_rating.setTextColor(getResources().getColor(R.color.button_color_normal));
        reSearch();
    }

    @OnClick(R.id.text_price)
    public void clickPrice() {
        bodyEntity.setSort("p.price");
        // onCreate already sorts by price descending, so the first click switches to ascending
        // (flag true to false) and the second click returns to descending.
        if (isPriceAsc) {
            isPriceAsc = false;
            bodyEntity.setOrder("ASC");
        } else {
            isPriceAsc = true;
            bodyEntity.setOrder("DESC");
        }

        img_arrow_up.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely));
        backToDefaultStyle();
        text_price.setTextColor(getResources().getColor(R.color.button_color_normal));
        reSearch();
    }

    /**
     * Closes the dropdown if it is open and resets all three tab labels and colors. Callers then
     * highlight the tab they just selected.
     */
    private void backToDefaultStyle() {
        if (defaultSortView.getParent() != null) {
            defaultSortView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_top_out));
            framelayout_content.removeView(defaultSortView);
        }
        text_otherorder.setText("默认排序");
        text_otherorder.setTextColor(getResources().getColor(R.color.text_color_sub));
        text_rating.setText("好评最多");
        text_rating.setTextColor(getResources().getColor(R.color.text_color_sub));
        text_price.setText("价格");
        text_price.setTextColor(getResources().getColor(R.color.text_color_sub));
    }


    private void search() {
        // With an empty field no request is made and the spinner is stopped here, because the
        // listener's onFinally only runs after a request.
        if (EditTextPlus_callcar.getText().equals("")) {
            refreshlayout_qa.stopRefreshAndLoading();
            refreshlayout_qa.hideFooter();
            refreshlayout_qa.showHeader("请先输入商品名称哦~");
        } else {
            refreshlayout_qa.setRefreshing(true);
            // The page goes out as a string, and the increment happens before the reply, which the
            // footer checks and onFailed's decrement rely on.
            bodyEntity.setPage(pagetIndex + "");
            pagetIndex++;
            Message message = Message.obtain();
            message.getData().putSerializable("data", bodyEntity);
            // The request body travels as a serializable extra in a pooled Message, under request
            // code 101.
            controller.execute(101, message);
        }
    }


    /**
     * Used by every sort change: reset to page one, empty the list, and search again with the
     * updated body.
     */
    public void reSearch() {
        pagetIndex = 1;
        adapter.clear();
        refreshlayout_qa.showHeader("搜索中");
        search();
    }

    private void closeInputMethod() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports it is active, using the edit
        // field's window token.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(EditTextPlus_callcar.getEditText().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnClick(R.id.view_search_left)
    public void clickViewSearchLeft() {
        // Closes the screen without setting a result, unlike clickBackImg.
        finish();
    }
}
