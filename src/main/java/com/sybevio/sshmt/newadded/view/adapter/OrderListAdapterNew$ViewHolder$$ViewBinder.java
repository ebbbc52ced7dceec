/*
 * Binds the eight view fields of OrderListAdapterNew.ViewHolder to the matching ids in a row view,
 * and clears them again. bind finds each required id through the ButterKnife Finder, which fails
 * with the quoted field description if the id is absent, and castView converts the view to the
 * field's declared type. unbind sets every one of those fields back to null so the holder drops
 * its references to the row's views.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class OrderListAdapterNew$ViewHolder$$ViewBinder<T extends OrderListAdapterNew.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_order_id, "field 'textOrderId'");
    target.textOrderId = finder.castView(view, R.id.text_order_id, "field 'textOrderId'");
    view = finder.findRequiredView(source, R.id.img_good_pic, "field 'imgGoodPic'");
    target.imgGoodPic = finder.castView(view, R.id.img_good_pic, "field 'imgGoodPic'");
    view = finder.findRequiredView(source, R.id.text_good_name, "field 'textGoodName'");
    target.textGoodName = finder.castView(view, R.id.text_good_name, "field 'textGoodName'");
    view = finder.findRequiredView(source, R.id.text_money, "field 'textMoney'");
    target.textMoney = finder.castView(view, R.id.text_money, "field 'textMoney'");
    view = finder.findRequiredView(source, R.id.text_order_state, "field 'textOrderState'");
    target.textOrderState = finder.castView(view, R.id.text_order_state, "field 'textOrderState'");
    view = finder.findRequiredView(source, R.id.text_pay, "field 'textPay'");
    target.textPay = finder.castView(view, R.id.text_pay, "field 'textPay'");
    view = finder.findRequiredView(source, R.id.view_content, "field 'viewContent'");
    // Unlike the RecyclerView holder, viewContent is typed LinearLayout here, so the view is cast.
    // The img_order_finished lookup means the item layout must contain that id for this binder to
    // succeed.
    target.viewContent = finder.castView(view, R.id.view_content, "field 'viewContent'");
    view = finder.findRequiredView(source, R.id.img_order_finished, "field 'img_order_finished'");
    target.img_order_finished = finder.castView(view, R.id.img_order_finished, "field 'img_order_finished'");
  }

  @Override public void unbind(T target) {
    target.textOrderId = null;
    target.imgGoodPic = null;
    target.textGoodName = null;
    target.textMoney = null;
    target.textOrderState = null;
    target.textPay = null;
    target.viewContent = null;
    target.img_order_finished = null;
  }
}
