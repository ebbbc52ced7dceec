/*
 * Looks up the detail screen's navigation container and its two list views in the given source by
 * id. Each one is cast and stored in the matching activity field, and unbind clears the same three
 * fields.
 */
package com.sybevio.sshmt.newadded.view.activity.society;

import android.view.View;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class CitizenHelpDetailActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view
		.activity.society.CitizenHelpDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted field description when an id is missing from the
   * layout, so all three views must exist before the activity reads its fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.dispatchListView, "field 'dispatchListView'");
    target.dispatchListView = finder.castView(view, R.id.dispatchListView, "field 'dispatchListView'");
    view = finder.findRequiredView(source, R.id.applyListView, "field 'applyListView'");
    target.applyListView = finder.castView(view, R.id.applyListView, "field 'applyListView'");
  }

  /**
   * Only the activity's field references are cleared; nothing on the views themselves is reset.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.dispatchListView = null;
    target.applyListView = null;
  }
}
