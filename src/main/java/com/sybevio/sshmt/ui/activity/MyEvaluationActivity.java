/*
 * Lists the user's evaluated homemaking orders. Order pages are fetched one after another. From
 * each page only the orders whose status is the evaluated one are kept, converted to evaluation
 * objects and appended to the adapter. Fetching stops at the first short page or failure, and only
 * then is the empty view attached.
 */
package com.sybevio.sshmt.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.homemarking.adapter.HomemarkingOrderEvaluationListAdapter;
import com.sybevio.sshmt.homemarking.po.HomemakingOrder;
import com.sybevio.sshmt.homemarking.po.HomemarkingEvaluation;
import com.sybevio.sshmt.newadded.domain.HomeKeepingRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价（侧滑菜单 my_evaluation 打开，不带参数）：列出用户评价过的家政订单，一条也没有时显示空白提示；返回键关闭。
 */
public class MyEvaluationActivity extends BaseActivity {

    private ListView evaluationList;
    private HomemarkingOrderEvaluationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_evaluation);
        findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        evaluationList = (ListView) findViewById(R.id.evaluation_list);
        adapter = new HomemarkingOrderEvaluationListAdapter(this);
        evaluationList.setAdapter(adapter);
        // Pages are numbered from 1.
        loadPage(1);
    }

    /**
     * 家政订单按页（每页10条）取回，留下已评价的；整页则接着取下一页，取完后没有评价才显示空白提示
     */
    private void loadPage(final int page) {
        // Each callback requests the next page only after handling the current one, so pages
        // arrive and are appended in order.
        HomeKeepingRequest.getInstance().makeHomemakingRefreshRequest(page, new HomeKeepingRequest.OrderListCallback() {
            @Override
            public void onSucessed(List<HomemakingOrder> orderList, int count) {
                List<HomemarkingEvaluation> evaluations = new ArrayList<HomemarkingEvaluation>();
                for (HomemakingOrder order : orderList) {
                    if ("已评价".equals(order.getStatus_zh())) {
                        // 两个类的字段同名，经 JSON 转成评价
                        evaluations.add(new Gson().fromJson(new Gson().toJson(order), HomemarkingEvaluation.class));
                    }
                }
                // Appends without clearing, so evaluations from earlier pages stay in the list. An
                // empty evaluation list is still passed on.
                adapter.addData(evaluations, false);
                // Exactly 10 orders means the page was full and more may follow. For example, with
                // 23 orders, pages 1 and 2 hold 10 each, page 3 holds 3 and ends the loop.
                if (orderList.size() == 10) {
                    loadPage(page + 1);
                } else {
                    // The empty view is set only after the last page. The ListView then shows it
                    // on its own whenever the adapter holds no rows.
                    evaluationList.setEmptyView(findViewById(R.id.evaluation_empty));
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                // 没有（更多）家政订单也从这里回来，只有查询失败才提示
                if ("查询失败".equals(errorMessage)) {
                    // On a real query failure only the toast is shown and no empty view is set, so
                    // a failed first page leaves a blank list.
                    showToast(MyEvaluationActivity.this, errorMessage, Toast.LENGTH_SHORT);
                } else {
                    evaluationList.setEmptyView(findViewById(R.id.evaluation_empty));
                }
            }

            @Override
            public void onFinally() {
            }
        });
    }
}
