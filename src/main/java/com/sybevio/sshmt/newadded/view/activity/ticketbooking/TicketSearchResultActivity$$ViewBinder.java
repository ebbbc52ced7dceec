/*
 * Binds TicketSearchResultActivity's navigation container and ticket list. bind looks each view up
 * by id and casts it into its field, and unbind sets both fields back to null.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class TicketSearchResultActivity$$ViewBinder<T extends TicketSearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks the id, and the message names the field.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = (FrameLayout) finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.list_ticketInfo, "field 'list_ticketInfo'");
    target.list_ticketInfo = (ListView) finder.castView(view, R.id.list_ticketInfo, "field 'list_ticketInfo'");
  }

  @Override
  public void unbind(T target) {
    target.navi_container = null;
    target.list_ticketInfo = null;
  }
}
