/*
 * Looks up the navigation container, the order list and the refresh layout of CallCarOrderActivity
 * by id and casts each one to its field's type. No click handlers are attached here. unbind clears
 * the same three fields.
 */
package com.sybevio.sshmt.newadded.view.activity.callcar;

import android.view.View;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class CallCarOrderActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.callcar.CallCarOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks this id, ButterKnife raises an error that includes the quoted
    // description.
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
