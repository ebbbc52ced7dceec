/*
 * Extends the list-screen binder with one extra view. bind first lets the base binder fill the
 * inherited fields, then binds the pull-to-refresh frame; unbind clears the base fields first and
 * then the frame.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.order;

import android.view.View;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.activity.ListBaseActivity$$ViewBinder;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class OrderListActivity$$ViewBinder<T extends OrderListActivity> extends ListBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'frame'");
    target.frame = finder.castView(view, R.id.material_style_ptr_frame, "field 'frame'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.frame = null;
  }
}
