/*
 * Lists product orders page by page. initMy creates the adapter and an OrderListController whose
 * callbacks switch to the UI thread, replace or extend the adapter's data, and end the loading and
 * pull-to-refresh indicators. Pages are requested by number through onRefresh and onLoadMore. A
 * RESULT_OK returned from a started activity triggers a reload.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.order;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import butterknife.Bind;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.controllers.OrderListController;
import com.sybevio.sshmt.newadded.controllers.ProcessController;
import com.sybevio.sshmt.newadded.model.order.OrderListItem;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.ListBaseActivity;
import com.sybevio.sshmt.newadded.view.activity.NewMainActivity;
import com.sybevio.sshmt.newadded.view.adapter.OrderListAdapterNew;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 订单列表Activity
 */
public class OrderListActivity extends ListBaseActivity {

    private OrderListAdapterNew orderListAdapter;
    private OrderListController orderListController;

    @Bind(R.id.material_style_ptr_frame)
    PtrFrameLayout frame;

    @Override
    protected void initMy() {

        orderListAdapter = new OrderListAdapterNew(this);

        orderListController = new OrderListController();
        orderListController.addListeners(new ProcessController.ProcessListener<OrderListItem>() {

            @Override
            public void onSucess(int requestCode, OrderListItem result) {

            }

            @Override
            public void onSucess(final OrderListItem result) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // index has already moved past the page that was sent, so 2 means this
                        // response is for page 1. For example, a refresh calls execute(1) and
                        // leaves index at 2, and the old rows are cleared before the new first
                        // page is added.
                        if (index == 2) {
                            orderListAdapter.clear();
                        }
                        // Any body code other than 1000 is treated as a failure and shown through
                        // onFailed, which closes the list once the dialog is dismissed.
                        if (result.getBody().getCode() != 1000) {
                            String message = result.getBody().getMessage();
                            onFailed(message);
                        } else {
                            // A null or empty order list means there are no more pages.
                            // isLoadFinished then makes onLoadMore show the toast instead of
                            // sending a request.
                            if (result.getBody().getData().getOrder() == null || result.getBody().getData().getOrder().size() == 0) {
                                BaiduMapApplication.getInstance().showToastMessage("已显示全部订单");
                                isLoadFinished = true;
                            } else {
                                // On later pages, only the first order with a null or empty id is
                                // dropped. The break ends the for-each right after the removal;
                                // otherwise the next step would throw
                                // ConcurrentModificationException.
                                if(index!=2) {
                                    for (OrderListItem.BodyEntity.DataEntity.OrderEntity temp : result.getBody().getData().getOrder()) {
                                        if (temp.getOrder_id() == null || temp.getOrder_id().equals("")) {
                                            result.getBody().getData().getOrder().remove(temp);
                                            break;
                                        }
                                    }
                                }
                                orderListAdapter.addData(result.getBody().getData().getOrder());
                            }
                        }
                    }
                });
            }



            @Override
            public void onFailed(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.showDialogMessage(OrderListActivity.this, message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFinally() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoadingView().dismiss();
                        // Ends the pull-to-refresh animation only if one is running, since
                        // load-more requests also finish here.
                        if (frame.isRefreshing())
                            frame.refreshComplete();

                    }
                });
            }

            @Override
            public void onProgress() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoadingView().showForever();
                    }
                });
            }
        });
    }

    @Override
    protected String getTitleString() {
        return "商品订单";
    }

    @Override
    protected ListAdapter getListAdapter() {
        return orderListAdapter;
    }

    /**
     * Next page number to request; each execute(index++) sends the current value and then advances
     * it.
     */
    private int index = 1;
    private boolean isLoadFinished = false;

    @Override
    protected void onRefresh() {
        index = 1;
        // A refresh starts over, so later pages may load again.
        isLoadFinished = false;
        orderListController.execute(index++);
    }

    @Override
    public void onLoadMore() {
        if (isLoadFinished) {
            BaiduMapApplication.getInstance().showToastMessage("已显示全部订单");
        } else {
            orderListController.execute(index++);
        }
    }

    /**
     * After the default back handling, NewMainActivity is started with FLAG_ACTIVITY_CLEAR_TOP,
     * which removes any activities above an existing instance of it in the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, NewMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen that returns RESULT_OK, such as the order detail after its QR code is
        // consumed, makes this screen call the base class's refresh().
        if (resultCode == RESULT_OK) {
            refresh();
        }
    }

}
