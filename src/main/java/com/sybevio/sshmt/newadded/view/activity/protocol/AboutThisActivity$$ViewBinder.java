/*
 * Wires the about screen by binding the navigation container and the version label, and routes
 * taps on text_feedback to clickFeedBack. Unbinding clears only the two fields.
 */
package com.sybevio.sshmt.newadded.view.activity.protocol;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class AboutThisActivity$$ViewBinder<T extends AboutThisActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = finder.castView(view, R.id.version, "field 'version'");
    view = finder.findRequiredView(source, R.id.text_feedback, "method 'clickFeedBack'");
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one, so a
    // quick double tap calls clickFeedBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFeedBack();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.navi_container = null;
    target.version = null;
  }
}
