/*
 * Binds ImageZoomDialog's navi_container field to the view with that id using findRequiredView,
 * which fails when the view is missing; unbind sets the field back to null.
 */
package com.sybevio.sshmt.ui.core;

import android.view.View;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class ImageZoomDialog$$ViewBinder<T extends com.sybevio.sshmt.ui.core.ImageZoomDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
  }

  @Override
  public void unbind(T target) {
    target.navi_container = null;
  }
}
