/*
 * Binds TicketOrderActivity's navigation container, order list and refresh layout from their ids,
 * and nulls them again on unbind. No click handlers are attached.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayoutPlus;

public class TicketOrderActivity$$ViewBinder<T extends TicketOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its quoted description if the id is missing, so the activity's layout
    // must contain all three views.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.listview_orderlist, "field 'listview_orderlist'");
    target.listview_orderlist = finder.castView(view, R.id.listview_orderlist, "field 'listview_orderlist'");
    view = finder.findRequiredView(source, R.id.refreshlayoutplus, "field 'refreshlayoutplus'");
    target.refreshlayoutplus = finder.castView(view, R.id.refreshlayoutplus, "field 'refreshlayoutplus'");
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
    target.listview_orderlist = null;
    target.refreshlayoutplus = null;
  }
}
