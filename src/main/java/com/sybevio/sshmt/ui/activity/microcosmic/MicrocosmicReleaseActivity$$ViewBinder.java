/*
 * Binds the two annotated views of MicrocosmicReleaseActivity: bind looks up each id in the source
 * with findRequiredView, casts it into the matching target field, and passes a field description
 * for use in error messages. Unbind sets both fields back to null.
 */
package com.sybevio.sshmt.ui.activity.microcosmic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class MicrocosmicReleaseActivity$$ViewBinder<T extends com.sybevio.sshmt.ui.activity.microcosmic.MicrocosmicReleaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.checkbox_feedback_houseorder, "field 'checkbox_feedback_houseorder'");
    target.checkbox_feedback_houseorder = finder.castView(view, R.id.checkbox_feedback_houseorder, "field 'checkbox_feedback_houseorder'");
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
    target.checkbox_feedback_houseorder = null;
  }
}
