/*
 * Connects the activity's navi_container field to its layout view for ButterKnife: bind looks the
 * view up and casts it, and unbind resets the field to null.
 */
package com.sybevio.sshmt.ui.activity.authentication;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class CityCardBindActivity$$ViewBinder<T extends CityCardBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, rather than returning null, when the id is absent.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
  }
}
