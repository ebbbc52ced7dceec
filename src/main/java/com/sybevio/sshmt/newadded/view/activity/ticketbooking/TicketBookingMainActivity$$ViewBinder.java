/*
 * Wires the layout's views into TicketBookingMainActivity's fields and routes clicks to its
 * handler methods. unbind clears those fields again. bind looks up each id in the source and casts
 * it to the field's declared type. It also attaches debounced click listeners that call
 * searchTickets, clickChooseStartStation, clickChooseEndStation and pickTime on the target,
 * collapsing rapid repeated taps into one call.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class TicketBookingMainActivity$$ViewBinder<T extends TicketBookingMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every view bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.btn_search_ticket, "field 'btn_search_ticketbtn_search_ticket' and method 'searchTickets'");
    target.btn_search_ticketbtn_search_ticket = finder.castView(view, R.id.btn_search_ticket, "field 'btn_search_ticketbtn_search_ticket'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchTickets();
      }
    });
    view = finder.findRequiredView(source, R.id.view_left_startstation, "field 'view_left_startstation' and method 'clickChooseStartStation'");
    // This field is declared as a plain View, so no cast is needed and the found view is stored
    // directly.
    target.view_left_startstation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickChooseStartStation();
      }
    });
    view = finder.findRequiredView(source, R.id.view_right_endstation, "field 'view_right_endstation' and method 'clickChooseEndStation'");
    target.view_right_endstation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickChooseEndStation();
      }
    });
    view = finder.findRequiredView(source, R.id.text_start, "field 'text_start'");
    target.text_start = finder.castView(view, R.id.text_start, "field 'text_start'");
    view = finder.findRequiredView(source, R.id.text_end, "field 'text_end'");
    target.text_end = finder.castView(view, R.id.text_end, "field 'text_end'");
    view = finder.findRequiredView(source, R.id.text_starttime, "field 'text_starttime'");
    target.text_starttime = finder.castView(view, R.id.text_starttime, "field 'text_starttime'");
    view = finder.findRequiredView(source, R.id.latest_query_list, "field 'latest_query_list'");
    target.latest_query_list = finder.castView(view, R.id.latest_query_list, "field 'latest_query_list'");
    // The time picker row only gets a click handler and is never stored on the target, which is
    // why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.view_timepicker, "method 'pickTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pickTime();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views they were set on.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.btn_search_ticketbtn_search_ticket = null;
    target.view_left_startstation = null;
    target.view_right_endstation = null;
    target.text_start = null;
    target.text_end = null;
    target.text_starttime = null;
    target.latest_query_list = null;
  }
}
