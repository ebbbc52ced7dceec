/*
 * Binds RealNameVertifyActivity's navigation container and its two buttons to fields, casting each
 * view to the field's type. It attaches debouncing click listeners that call clickId and
 * clickCitizenId. unbind clears the three fields but leaves the listeners on the views.
 */
package com.sybevio.sshmt.newadded.view.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class RealNameVertifyActivity$$ViewBinder<T extends RealNameVertifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    // findRequiredView rejects a missing id, so the layout must contain all three ids for bind to
    // succeed.
    view = finder.findRequiredView(source, R.id.btn_id, "field 'btn_id' and method 'clickId'");
    target.btn_id = finder.castView(view, R.id.btn_id, "field 'btn_id'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickId();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_citizen_id, "field 'btn_citizen_id' and method 'clickCitizenId'");
    target.btn_citizen_id = finder.castView(view, R.id.btn_citizen_id, "field 'btn_citizen_id'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickCitizenId();
      }
    });
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
    target.btn_id = null;
    target.btn_citizen_id = null;
  }
}
