/*
 * Binds the views of TicketOrderSucessActivity. bind looks up each required view by id in the
 * source, casts it into the matching target field, and hooks the pay button to clickPay. unbind
 * clears those fields again.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.iwgang.countdownview.CountdownView;

import com.sybevio.sshmt.R;

public class TicketOrderSucessActivity$$ViewBinder<T extends TicketOrderSucessActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view variable is reused for every lookup, so each cast must follow its own lookup.
   * The click listener below attaches to the view found for btn_vieworder_appt, which is the last
   * lookup.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = (FrameLayout) finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_order_id, "field 'text_order_id'");
    target.text_order_id = (TextView) finder.castView(view, R.id.text_order_id, "field 'text_order_id'");
    view = finder.findRequiredView(source, R.id.text_way, "field 'text_way'");
    target.text_way = (TextView) finder.castView(view, R.id.text_way, "field 'text_way'");
    view = finder.findRequiredView(source, R.id.text_time, "field 'text_time'");
    target.text_time = (TextView) finder.castView(view, R.id.text_time, "field 'text_time'");
    view = finder.findRequiredView(source, R.id.text_passengers, "field 'text_passengers'");
    target.text_passengers = (TextView) finder.castView(view, R.id.text_passengers, "field 'text_passengers'");
    view = finder.findRequiredView(source, R.id.countdownView, "field 'countdownView'");
    target.countdownView = (CountdownView) finder.castView(view, R.id.countdownView, "field 'countdownView'");
    // The description names both the field and the clickPay method, so if the layout lacks this
    // id, the error reports both bindings.
    view = finder.findRequiredView(source, R.id.btn_vieworder_appt, "field 'btn_vieworder_appt' and method 'clickPay'");
    target.btn_vieworder_appt = (Button) finder.castView(view, R.id.btn_vieworder_appt, "field 'btn_vieworder_appt'");
    // DebouncingOnClickListener ignores further clicks for a moment after it handles one, which
    // limits repeated clickPay calls from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickPay();
      }
    });
  }

  /**
   * Nulls every field that bind set. The click listener set on the button is left in place.
   */
  @Override
  public void unbind(T target) {
    target.navi_container = null;
    target.text_order_id = null;
    target.text_way = null;
    target.text_time = null;
    target.text_passengers = null;
    target.countdownView = null;
    target.btn_vieworder_appt = null;
  }
}
