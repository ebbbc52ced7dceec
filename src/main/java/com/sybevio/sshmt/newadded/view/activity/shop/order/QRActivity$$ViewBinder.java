/*
 * Binds QRActivity's navi_container field to its view, failing if the id is absent from the
 * layout, and sets it back to null on unbind.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.order;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.sybevio.sshmt.R;

public class QRActivity$$ViewBinder<T extends QRActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
  }
}
