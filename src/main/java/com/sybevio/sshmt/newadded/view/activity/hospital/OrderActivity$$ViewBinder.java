/*
 * Finds the order screen's navigation container, list view and refresh layout by id inside source,
 * casts each to its field type and stores it on the target; unbind nulls the same three fields so
 * the target drops its view references.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayoutPlus;

public class OrderActivity$$ViewBinder<T extends OrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id fails binding with the quoted description.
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
