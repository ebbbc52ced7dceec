/*
 * Binds the confirmation screen's navigation container and confirm button to the activity's
 * fields, routes taps on the button to clickComdirmButton, and nulls both fields on unbind.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class ComfrimApptActivity$$ViewBinder<T extends ComfrimApptActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.<FrameLayout>castView(view, R.id.navi_container, "field 'navi_container'");
    // The button is required in the layout, so a missing id fails binding with the quoted
    // description; the debouncing listener collapses rapid repeat taps into one submit.
    view = finder.findRequiredView(source, R.id.appt_confirm_button, "field 'appt_confirm_button' and method 'clickComdirmButton'");
    target.appt_confirm_button = finder.<Button>castView(view, R.id.appt_confirm_button, "field 'appt_confirm_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickComdirmButton();
      }
    });
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
    target.appt_confirm_button = null;
  }
}
