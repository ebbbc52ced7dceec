/*
 * Connects the activity's layout to its fields and click handlers. bind looks up each view by id
 * in the source and casts it into the matching field of the target. For the two payment rows and
 * the confirm button it also attaches a listener that calls the activity's handler, and unbind
 * clears the fields again. bind must run after the layout is set, because every lookup is required
 * and fails when the id is missing.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class OrderPayAgainActivity$$ViewBinder<T extends OrderPayAgainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error message when the id cannot be found or the
    // cast to the field's type fails.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_order_detail, "field 'textOrderDetail'");
    target.textOrderDetail = finder.castView(view, R.id.text_order_detail, "field 'textOrderDetail'");
    view = finder.findRequiredView(source, R.id.text_money, "field 'textMoney'");
    target.textMoney = finder.castView(view, R.id.text_money, "field 'textMoney'");
    view = finder.findRequiredView(source, R.id.view_wepay, "field 'viewWepay' and method 'clickViewPay'");
    target.viewWepay = finder.castView(view, R.id.view_wepay, "field 'viewWepay'");
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickViewPay();
      }
    });
    view = finder.findRequiredView(source, R.id.view_alipay, "field 'viewAlipay' and method 'view_alipay'");
    target.viewAlipay = finder.castView(view, R.id.view_alipay, "field 'viewAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view_alipay();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_comfirm_pay, "field 'btnComfirmPay' and method 'click_comfirm_pay'");
    target.btnComfirmPay = finder.castView(view, R.id.btn_comfirm_pay, "field 'btnComfirmPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
   * Only the fields are cleared here; the click listeners set in bind stay on the views and still
   * reach the target.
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
