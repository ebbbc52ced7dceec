/*
 * Shows a paged list of goods for one category and offers three ways to change the sort: a
 * drop-down panel of other orders, a rating toggle and a price toggle. Every fetch goes through
 * search, which sends the current sort, page and category to the controller and advances the page
 * counter. The controller's listener switches back to the UI thread to append rows, set the footer
 * and stop the spinners. Pull-to-refresh and any sort change start again at page 1, while loading
 * at the end asks for the next page. Two counters let replies to requests made before a restart be
 * thrown away.
 */
package com.sybevio.sshmt.newadded.view.activity.shop;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.controllers.Controller;
import com.sybevio.sshmt.newadded.controllers.SortGoodListController;
import com.sybevio.sshmt.newadded.domain.sshmt.entity.SortGoodListEntity;
import com.sybevio.sshmt.newadded.model.GoodsItem;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.adapter.GoodListAdapter;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayout;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayoutPlus;

public class SortGoodsListActivity extends BaseActivity {
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refreshlayout_qa)
    RefreshLayoutPlus refreshlayout_qa;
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

    @Bind(R.id.navi_container) FrameLayout navi_container;
    /**
     * Built in onCreate; its left view finishes the activity, and its progress bar is shown for
     * each request and hidden in onFinally.
     */
    NaviBarBuilder navigationBarView;

    /** 当前的页数 */
    private int pagetIndex = 1;
    /** Requests in flight, and how many of them reSearch()/onRefresh made stale (UI thread only). */
    private int repliesPending, repliesToDrop;
    /** 这里存储  从哪个分类点过来*/
    private String category_id;
    GoodListAdapter adapter;
    SortGoodListController controller;
    /** 要访问的实体*/
    SortGoodListEntity bodyEntity;
    /** 默认排序界面*/
    View defaultSortView;
    /**评分是否是降序*/
    private boolean isRatingDes = true;
    /**价格是否是升序*/
    private boolean isPriceAsc = true;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sorts_list);
        ButterKnife.bind(this);

        // category_id is read once here and sent as the path of every request; sortname is only
        // shown as the title.
        category_id = getIntent().getStringExtra("category_id");
        String sortname = getIntent().getStringExtra("sortname");

        navigationBarView = new NaviBarBuilder(this.getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText(sortname);
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        adapter = new GoodListAdapter(SortGoodsListActivity.this);
        controller = new SortGoodListController();

        refreshlayout_qa.setChildView(listview);
        bodyEntity = new SortGoodListEntity();
        // The first load sorts by price descending while isPriceAsc stays true, so the first tap
        // on price switches to ascending.
        bodyEntity.setOrder("DESC");
        /** 默认的排序*/
        bodyEntity.setSort("p.price");
        listview.setAdapter(adapter);
        controller.addListeners(new Controller.Listener<GoodsItem>() {
            // Does nothing with the reply and does not touch repliesPending.
            @Override public void onSucess(int requestCode, GoodsItem result) {

            }

            @Override public void onSucess(final GoodsItem result) {
                runOnUiThread(new Runnable() {

                    @Override public void run() {
                        // The count is decremented first, so the in-flight total stays right even
                        // for discarded replies. While repliesToDrop is positive, the reply
                        // belongs to a request made before the latest restart and is ignored.
                        repliesPending--;
                        if (repliesToDrop > 0) { repliesToDrop--; return; }
                        if (result == null) {
                            refreshlayout_qa.showFooter("该分类下暂无商品", false);
                            return;
                        }
                        adapter.addGoodsItemList(result.getBody().getData());
                        /** 总数不超过已请求的条数（(页数-1)*5），说明无更多商品*/
                        int currntTotal = Integer.parseInt(result.getBody().getTotal());
                        // pagetIndex is 2 only after the first page was requested, so a zero total
                        // here means the category itself is empty.
                        if (pagetIndex == 2 && currntTotal == 0) {
                            refreshlayout_qa.showFooter("该分类下暂无商品", false);
                            return;
                        }
                        /** 请求后页数已加1，所以减1*/
                        if (currntTotal <= (pagetIndex - 1) * 5) {
                            // Example: after page 2 is sent, pagetIndex is 3, so 10 rows have been
                            // asked for. A total of 8 stops here, while a total of 12 falls
                            // through to offer another load.
                            refreshlayout_qa.showFooter("没有更多了", false);
                            return;
                        }
                        // Reached only when rows remain beyond those requested, the one case where
                        // showFooter gets true.
                        refreshlayout_qa.showFooter("加载更多", true);
                    }
                });
            }

            @Override public void onFailed(final String message) {
                runOnUiThread(new Runnable() {

                    @Override public void run() {
                        repliesPending--;
                        if (repliesToDrop > 0) { repliesToDrop--; return; }
                        // Steps the page back so the next load asks for the failed page again; for
                        // example, sending page 3 leaves the index at 4, and a failure resets it
                        // to 3.
                        pagetIndex--;
                        refreshlayout_qa.showHeader("无商品");
                        ViewUtils.showDialogMessage(SortGoodsListActivity.this, message);
                    }
                });
            }

            // Runs for every reply, dropped or not, and is outside the repliesPending bookkeeping,
            // so it stops the spinners even for a stale reply.
            @Override public void onFinally() {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        refreshlayout_qa.stopRefreshAndLoading();
                        refreshlayout_qa.hideHeader();
                        navigationBarView.dismissProgressBar();
                    }
                });
            }
        });
        refreshlayout_qa.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Same restart as reSearch but keeps the current sort. The list is emptied before
                // the request goes out, so it stays empty until the reply arrives.
                pagetIndex = 1;
                adapter.clear();
                // Every request still in flight is now stale: with 2 pending, the next two replies
                // are dropped, and the third, from the search below, is shown.
                repliesToDrop = repliesPending;
                refreshlayout_qa.showHeader("搜索中");
                search();
            }
        });
        refreshlayout_qa.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override public void onLoad() {
                search();
            }
        });
        // Inflated once with no parent and then reused; whether the panel is showing is judged
        // only by whether it has a parent.
        defaultSortView = LayoutInflater.from(this).inflate(R.layout.layout_goods_sorts, null);

        text_otherorder.setTextColor(this.getResources().getColor(R.color.button_color_normal));
        search();

    }

    /** 默认一次请求5个*/
    private void search() {
        // search relies on pagetIndex naming the next page. It sends that number and then
        // increments it, so restarts reset it to 1, and the listener later sees it one past the
        // page just requested.
        refreshlayout_qa.setRefreshing(true);
        bodyEntity.setPage("" + pagetIndex);
        bodyEntity.setPath(category_id);
        /** 页数是加1的*/
        pagetIndex++;
        Message message = Message.obtain();
        // The same entity object goes out on every call, carrying whatever sort and order were
        // last set on it.
        message.getData().putSerializable("data", bodyEntity);
        navigationBarView.showProgressBar();
        // Counted before execute, so a restart that comes before the reply already sees this
        // request as pending.
        repliesPending++;
        controller.execute(0, message);
    }

    @OnClick(R.id.text_otherorder)
    public void clicktext_otherorder() {
        // Works as a toggle: a panel that has a parent is showing, so the tap slides it out and
        // detaches it.
        if (defaultSortView.getParent() != null) {
            /** 从顶部出去*/
            defaultSortView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_top_out));
            framelayout_content.removeView(defaultSortView);
            return;
        }
        /** 防止点穿*/
        defaultSortView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                defaultSortView.startAnimation(AnimationUtils.loadAnimation(SortGoodsListActivity.this, R.anim.slide_top_out));
                framelayout_content.removeView(defaultSortView);
            }
        });

        TextView textDefault = (TextView) defaultSortView.findViewById(R.id.text_default);
        TextView textName = (TextView) defaultSortView.findViewById(R.id.text_name);
        TextView text_model = (TextView) defaultSortView.findViewById(R.id.text_model);
        // Shared by the three options. It changes only the sort column, so the order keeps
        // whatever the last rating or price tap set.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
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
                // backToDefaultStyle resets this label to its default text, so the chosen option's
                // text must be written after that call, not before.
                backToDefaultStyle();
                text_otherorder.setText(((TextView) v).getText());
                text_otherorder.setTextColor(getResources().getColor(R.color.button_color_normal));
                reSearch();
            }
        };
        textDefault.setOnClickListener(onClickListener);
        textName.setOnClickListener(onClickListener);
        text_model.setOnClickListener(onClickListener);
        /** 加入进来时候的动画*/
        framelayout_content.addView(defaultSortView);
        defaultSortView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_top));


    }

    /** 好评最多没有默认值*/
    @OnClick(R.id.text_rating)
    public void clickRaing() {
        // The flag flips as the order is set: the first tap sends DESC and leaves the flag false,
        // the next sends ASC, and the two keep alternating.
        bodyEntity.setSort("rating");
        if (isRatingDes) {
            isRatingDes = false;
            bodyEntity.setOrder("DESC");
        } else {
            isRatingDes = true;
            bodyEntity.setOrder("ASC");
        }
        backToDefaultStyle();
        text_rating.setTextColor(this.getResources().getColor(R.color.button_color_normal));
        reSearch();
    }

    /** 默认是安装升序，降序升序交替出现*/
    @OnClick({R.id.text_price})
    public void clickPrice() {
        // The first tap here gives ASC with the up arrow and the second gives DESC with the down
        // arrow, and the two keep alternating.
        bodyEntity.setSort("p.price");
        if (isPriceAsc) {
            isPriceAsc = false;
            bodyEntity.setOrder("ASC");
            img_arrow_up.setImageResource(R.drawable.icon_arrow_up);
        } else {
            isPriceAsc = true;
            bodyEntity.setOrder("DESC");
            img_arrow_up.setImageResource(R.drawable.icon_arrow_down);
        }
        backToDefaultStyle();
        text_price.setTextColor(this.getResources().getColor(R.color.button_color_normal));
        reSearch();
    }

    /** 恢复原来的默认样子*/
    private void backToDefaultStyle() {
        // Closes the panel if it is open, then greys all three labels and restores their texts;
        // each caller then highlights only its own choice.
        if (defaultSortView.getParent() != null) {
            defaultSortView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_top_out));
            framelayout_content.removeView(defaultSortView);
        }
        text_otherorder.setText("默认排序");
        text_otherorder.setTextColor(this.getResources().getColor(R.color.text_color_sub));
        text_rating.setText("好评最多");
        text_rating.setTextColor(this.getResources().getColor(R.color.text_color_sub));
        text_price.setText("价格");
        text_price.setTextColor(this.getResources().getColor(R.color.text_color_sub));
    }

    /**
     * Each sort change restarts at page 1 on an emptied list and drops the replies still due to
     * earlier requests (taken to come back in the order sent), so rows from different orders
     * never mix.
     */
    public void reSearch() {
        pagetIndex = 1;
        adapter.clear();
        // With three requests pending, repliesToDrop becomes 3, so the three replies still due are
        // discarded before the reply to the search below is shown.
        repliesToDrop = repliesPending;
        refreshlayout_qa.showHeader("搜索中");
        search();
    }
}
