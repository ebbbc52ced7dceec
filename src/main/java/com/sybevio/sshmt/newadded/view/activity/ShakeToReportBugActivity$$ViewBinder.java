/*
 * Assigns the layout's navi_container FrameLayout to the activity's field when bound, and clears
 * that field again on unbind.
 */
package com.sybevio.sshmt.newadded.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class ShakeToReportBugActivity$$ViewBinder<T extends ShakeToReportBugActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding fails with an error naming the field if the layout has no navi_container.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
  }
}
