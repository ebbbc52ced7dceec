/*
 * Binds the required navi_container view of a ModifyPasswordActivity to its FrameLayout field by
 * id when bind runs, failing if the view is absent, and clears the field on unbind.
 */
package com.sybevio.sshmt.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = (FrameLayout) finder.castView(view, R.id.navi_container, "field 'navi_container'");
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
  }
}
