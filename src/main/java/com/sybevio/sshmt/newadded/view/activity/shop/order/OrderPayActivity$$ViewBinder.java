/*
 * Wires an OrderPayActivity's views to its fields and click handlers, and later clears those
 * fields. bind looks up each view by id in the source through the finder and casts it into the
 * matching field. For the two payment rows and the confirm button it also attaches a debouncing
 * click listener that calls the target's handler. unbind nulls the same nine fields.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class OrderPayActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.shop.order.OrderPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids makes the bind fail
   * instead of leaving a null field. The quoted text only names the field or method in that
   * failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_order_detail, "field 'textOrderDetail'");
    target.textOrderDetail = finder.castView(view, R.id.text_order_detail, "field 'textOrderDetail'");
    view = finder.findRequiredView(source, R.id.text_money, "field 'textMoney'");
    target.textMoney = finder.castView(view, R.id.text_money, "field 'textMoney'");
    // This view backs both a field and a click handler, so its description names both. The cast
    // comes first, then the listener is set on the same view.
    view = finder.findRequiredView(source, R.id.view_wepay, "field 'viewWepay' and method 'clickViewPay'");
    target.viewWepay = finder.castView(view, R.id.view_wepay, "field 'viewWepay'");
    // The debouncing listener keeps rapid repeated taps from calling the handler several times.
    // The target parameter is final so this anonymous listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViewPay();
      }
    });
    view = finder.findRequiredView(source, R.id.view_alipay, "field 'viewAlipay' and method 'view_alipay'");
    target.viewAlipay = finder.castView(view, R.id.view_alipay, "field 'viewAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.view_alipay();
      }
    });
    // The confirm button's handler is what starts a payment, so debouncing here keeps a double tap
    // from sending two pay requests.
    view = finder.findRequiredView(source, R.id.btn_comfirm_pay, "field 'btnComfirmPay' and method 'click_comfirm_pay'");
    target.btnComfirmPay = finder.castView(view, R.id.btn_comfirm_pay, "field 'btnComfirmPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_comfirm_pay();
      }
    });
    view = finder.findRequiredView(source, R.id.text_count, "field 'text_count'");
    target.text_count = finder.castView(view, R.id.text_count, "field 'text_count'");
    view = finder.findRequiredView(source, R.id.img_selected_wepay, "field 'imgSelectedWepay'");
    target.imgSelectedWepay = finder.castView(view, R.id.img_selected_wepay, "field 'imgSelectedWepay'");
    view = finder.findRequiredView(source, R.id.img_selected_alipay, "field 'imgSelectedAlipay'");
    target.imgSelectedAlipay = finder.castView(view, R.id.img_selected_alipay, "field 'imgSelectedAlipay'");
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.textOrderDetail = null;
    target.textMoney = null;
    target.viewWepay = null;
    target.viewAlipay = null;
    target.btnComfirmPay = null;
    target.text_count = null;
    target.imgSelectedWepay = null;
    target.imgSelectedAlipay = null;
  }
}
