/*
 * Connects the passenger-choice screen's views and click handlers to the activity, and clears
 * those view references again on unbind. Each view is looked up by resource id and stored on the
 * target, with a cast where the field is a widget subtype rather than a plain View. Two of the
 * views also get a debouncing click listener that forwards to the activity's handler method.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import android.view.View;

import com.sybevio.sshmt.R;

public class ChoosePassengerActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.ticketbooking.ChoosePassengerActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, so the quoted
    // description only feeds that error message.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.btn_buyticket, "field 'btn_buyticket' and method 'clickBuyTicket'");
    target.btn_buyticket = finder.castView(view, R.id.btn_buyticket, "field 'btn_buyticket'");
    // ButterKnife's debouncing listener ignores a repeat click until the first has been
    // dispatched, so a fast double tap calls clickBuyTicket once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickBuyTicket();
        }
      });
    view = finder.findRequiredView(source, R.id.listview_passerger, "field 'listview_passerger'");
    target.listview_passerger = finder.castView(view, R.id.listview_passerger, "field 'listview_passerger'");
    view = finder.findRequiredView(source, R.id.view_choose_passenger, "field 'view_choose_passenger' and method 'clickChoosePassenger'");
    // The field is declared as a plain View, so it is stored without a cast.
    target.view_choose_passenger = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickChoosePassenger();
        }
      });
    view = finder.findRequiredView(source, R.id.view_tipinfo, "field 'view_tipinfo'");
    target.view_tipinfo = view;
    view = finder.findRequiredView(source, R.id.text_price_count, "field 'text_price_count'");
    target.text_price_count = finder.castView(view, R.id.text_price_count, "field 'text_price_count'");
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.btn_buyticket = null;
    target.listview_passerger = null;
    target.view_choose_passenger = null;
    target.view_tipinfo = null;
    target.text_price_count = null;
  }
}
