/*
 * Binds the views of an OrderViewerActivity layout to its fields and wires four click handlers to
 * its methods, then clears those fields on unbind. bind looks up each id with findRequiredView,
 * which fails with the given description if the view is absent, and castView turns it into the
 * field's type. Each clickable view gets a DebouncingOnClickListener, which suppresses rapid
 * repeated clicks so a quick double tap does not run the target method twice. unbind is meant to
 * follow bind and nulls every field that bind set.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class OrderViewerActivity$$ViewBinder<T extends OrderViewerActivity> implements ViewBinder<T> {
  /**
   * The description strings only feed the error raised when a view is missing or has the wrong
   * type; the single local view is reused for every lookup.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_total_quantity, "field 'text_total_quantity'");
    target.text_total_quantity = finder.castView(view, R.id.text_total_quantity, "field 'text_total_quantity'");
    view = finder.findRequiredView(source, R.id.text_goods_total, "field 'text_goods_total'");
    target.text_goods_total = finder.castView(view, R.id.text_goods_total, "field 'text_goods_total'");
    view = finder.findRequiredView(source, R.id.text_price, "field 'text_price'");
    target.text_price = finder.castView(view, R.id.text_price, "field 'text_price'");
    view = finder.findRequiredView(source, R.id.view_online_pay, "field 'view_online_pay' and method 'payOnline'");
    // Stored as a plain View, so no cast is needed; the same object then gets the listener that
    // calls payOnline.
    target.view_online_pay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.payOnline();
      }
    });
    view = finder.findRequiredView(source, R.id.view_pay_with_no_money, "field 'view_pay_with_no_money' and method 'payNoMoney'");
    target.view_pay_with_no_money = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.payNoMoney();
      }
    });
    view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
    target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.text_phone, "field 'textPhone'");
    target.textPhone = finder.castView(view, R.id.text_phone, "field 'textPhone'");
    view = finder.findRequiredView(source, R.id.text_address, "field 'textAddress'");
    target.textAddress = finder.castView(view, R.id.text_address, "field 'textAddress'");
    view = finder.findRequiredView(source, R.id.btn_comfirm_order, "field 'btnComfirmOrder' and method 'comfirmOrder'");
    // The field gets the cast Button, while the listener below is set on the uncast view, which is
    // the same object.
    target.btnComfirmOrder = finder.castView(view, R.id.btn_comfirm_order, "field 'btnComfirmOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.comfirmOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerview_good_list, "field 'recyclerview_good_list'");
    target.recyclerview_good_list = finder.castView(view, R.id.recyclerview_good_list, "field 'recyclerview_good_list'");
    view = finder.findRequiredView(source, R.id.text_default, "field 'text_default'");
    target.text_default = finder.castView(view, R.id.text_default, "field 'text_default'");
    view = finder.findRequiredView(source, R.id.view_address_empty, "field 'view_address_empty'");
    target.view_address_empty = view;
    // view_address is not kept in any field, only given a click handler, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.view_address, "method 'clickAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.clickAddress();
      }
    });
  }

  /**
   * Nulls the thirteen fields set in bind; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.text_total_quantity = null;
    target.text_goods_total = null;
    target.text_price = null;
    target.view_online_pay = null;
    target.view_pay_with_no_money = null;
    target.textName = null;
    target.textPhone = null;
    target.textAddress = null;
    target.btnComfirmOrder = null;
    target.recyclerview_good_list = null;
    target.text_default = null;
    target.view_address_empty = null;
  }
}
