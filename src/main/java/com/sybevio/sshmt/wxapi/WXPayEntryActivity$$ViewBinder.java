/*
 * Wires a WXPayEntryActivity's layout to its fields and click handlers. bind looks up each
 * required view in source, casts it into the matching field, and attaches listeners that forward
 * taps on the two buttons to the activity's methods. unbind clears the four fields so the activity
 * stops holding those views.
 */
package com.sybevio.sshmt.wxapi;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class WXPayEntryActivity$$ViewBinder<T extends WXPayEntryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted text names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.view_pay_canceled, "field 'viewPayCanceled'");
    target.viewPayCanceled = finder.castView(view, R.id.view_pay_canceled, "field 'viewPayCanceled'");
    view = finder.findRequiredView(source, R.id.view_pay_sucess, "field 'viewPaySucess'");
    target.viewPaySucess = finder.castView(view, R.id.view_pay_sucess, "field 'viewPaySucess'");
    view = finder.findRequiredView(source, R.id.view_pay_failed, "field 'viewPayFailed'");
    target.viewPayFailed = finder.castView(view, R.id.view_pay_failed, "field 'viewPayFailed'");
    view = finder.findRequiredView(source, R.id.btn_tryitlater, "method 'clickTryLater'");
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so one burst of
    // taps reaches clickTryLater once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickTryLater();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_view_order, "method 'clickViewOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickViewOrder();
      }
    });
  }

  /**
   * Only the four fields are cleared here, and the button listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.viewPayCanceled = null;
    target.viewPaySucess = null;
    target.viewPayFailed = null;
  }
}
