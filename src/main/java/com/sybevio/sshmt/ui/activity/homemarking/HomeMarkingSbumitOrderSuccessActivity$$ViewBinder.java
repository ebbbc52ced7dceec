/*
 * Wires the success screen's views and its view-order button for the activity. bind looks up each
 * required view in the source by id, casts it to the field's type and stores it on the target, and
 * unbind clears those fields again. A click on the button goes through a debouncing listener to
 * the target's clickOrder method.
 */
package com.sybevio.sshmt.ui.activity.homemarking;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class HomeMarkingSbumitOrderSuccessActivity$$ViewBinder<T extends com.sybevio.sshmt.ui.activity.homemarking.HomeMarkingSbumitOrderSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only labels the view in the error raised when the layout lacks this
    // id.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_orderNum, "field 'text_orderNum'");
    target.text_orderNum = finder.castView(view, R.id.text_orderNum, "field 'text_orderNum'");
    view = finder.findRequiredView(source, R.id.text_order_psd, "field 'text_order_psd'");
    target.text_order_psd = finder.castView(view, R.id.text_order_psd, "field 'text_order_psd'");
    view = finder.findRequiredView(source, R.id.btn_vieworder_appt, "method 'clickOrder'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickOrder();
        }
      });
  }

  /**
   * Only the three fields are cleared here, and the click listener set in bind stays on the
   * button.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.text_orderNum = null;
    target.text_order_psd = null;
  }
}
