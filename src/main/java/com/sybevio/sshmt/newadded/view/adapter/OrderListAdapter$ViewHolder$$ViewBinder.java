/*
 * Binds each view field of OrderListAdapter.ViewHolder to its child view in a row, and releases
 * those views again. bind looks up each id through the ButterKnife Finder, which fails with the
 * quoted field description if a required id is absent, then casts the view to the field's type.
 * unbind sets the same seven fields back to null so the holder no longer references the row's
 * views.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class OrderListAdapter$ViewHolder$$ViewBinder<T extends OrderListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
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
    // view_content is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.view_content, "field 'view_content'");
    target.view_content = view;
  }

  @Override public void unbind(T target) {
    target.textOrderId = null;
    target.imgGoodPic = null;
    target.textGoodName = null;
    target.textMoney = null;
    target.textOrderState = null;
    target.textPay = null;
    target.view_content = null;
  }
}
