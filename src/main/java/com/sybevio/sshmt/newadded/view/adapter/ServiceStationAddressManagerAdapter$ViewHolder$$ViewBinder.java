/*
 * Looks up the station row holder's text view and parent layout by id, casting each to its field
 * type, and nulls both on unbind. Each lookup is required, so a missing id makes binding fail with
 * an error that names the field.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class ServiceStationAddressManagerAdapter$ViewHolder$$ViewBinder<T extends ServiceStationAddressManagerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview, "field 'textview'");
    target.textview = finder.castView(view, R.id.textview, "field 'textview'");
    view = finder.findRequiredView(source, R.id.view_parent, "field 'viewParent'");
    target.viewParent = finder.castView(view, R.id.view_parent, "field 'viewParent'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.textview = null;
    target.viewParent = null;
  }
}
