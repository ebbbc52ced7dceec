/*
 * Connects OrderDetailNotPayedActivity to its layout. bind looks up the navigation container, six
 * order text views, the product list and the repay button by id and stores each in its field. It
 * also routes taps on the repay button to clickRepay. unbind sets all nine view fields back to
 * null, leaving the listener on the button.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class OrderDetailNotPayedActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.shop.order.OrderDetailNotPayedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted description when its id is absent, so the layout
   * must contain all nine views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_order_id, "field 'textOrderId'");
    target.textOrderId = finder.castView(view, R.id.text_order_id, "field 'textOrderId'");
    view = finder.findRequiredView(source, R.id.text_pay_type, "field 'textPayType'");
    target.textPayType = finder.castView(view, R.id.text_pay_type, "field 'textPayType'");
    view = finder.findRequiredView(source, R.id.text_state, "field 'textState'");
    target.textState = finder.castView(view, R.id.text_state, "field 'textState'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
    target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.text_phone, "field 'textPhone'");
    target.textPhone = finder.castView(view, R.id.text_phone, "field 'textPhone'");
    view = finder.findRequiredView(source, R.id.text_address, "field 'textAddress'");
    target.textAddress = finder.castView(view, R.id.text_address, "field 'textAddress'");
    view = finder.findRequiredView(source, R.id.recycleview_good_list, "field 'recycleviewGoodList'");
    target.recycleviewGoodList = finder.castView(view, R.id.recycleview_good_list, "field 'recycleviewGoodList'");
    // The same view serves both the field and the click listener, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.btn_repay, "field 'btnRepay' and method 'clickRepay'");
    target.btnRepay = finder.castView(view, R.id.btn_repay, "field 'btnRepay'");
    // ButterKnife's DebouncingOnClickListener ignores taps that arrive while a previous one is
    // still pending, which keeps a quick double tap from calling clickRepay twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickRepay();
        }
      });
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
    target.textOrderId = null;
    target.textPayType = null;
    target.textState = null;
    target.textName = null;
    target.textPhone = null;
    target.textAddress = null;
    target.recycleviewGoodList = null;
    target.btnRepay = null;
  }
}
