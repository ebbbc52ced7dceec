/*
 * Binds ListBaseActivity's two @Bind fields to their views when ButterKnife.bind runs, and sets
 * both back to null on unbind.
 */
package com.sybevio.sshmt.newadded.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class ListBaseActivity$$ViewBinder<T extends ListBaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: a layout without this id makes binding fail with a message that
    // names the field.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
    target.listView = null;
  }
}
