/*
 * Looks up the activity's navigation container, casts it and stores it in the target's field, and
 * routes taps on the protocol row to clickReadProtocol. The debouncing listener ignores further
 * taps that arrive before the first one has been handled. Unbind clears only the container field;
 * the click listener stays attached to its view.
 */
package com.sybevio.sshmt.ui.activity.authentication;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class IdCardAuthenticationActivity$$ViewBinder<T extends IdCardAuthenticationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    // findRequiredView fails the bind if the layout lacks this id, so the layout must contain both
    // views.
    view = finder.findRequiredView(source, R.id.layout_leftcheckview_houseorder, "method 'clickReadProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickReadProtocol();
      }
    });
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
  }
}
