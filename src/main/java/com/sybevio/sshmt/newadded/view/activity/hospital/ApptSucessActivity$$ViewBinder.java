/*
 * Binds the appointment-success screen's one navigation container by looking it up by id in the
 * source and casting it to the target field's type. Unbind clears that reference again.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class ApptSucessActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.hospital.ApptSucessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
  }
}
