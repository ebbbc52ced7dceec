/*
 * Connects a FragmentOrders instance to its inflated layout through ButterKnife. bind looks up
 * each required view by id in the source, stores three of them in the target's fields, and
 * attaches debounced click listeners that call the target's four order-opening methods; unbind
 * clears only those three fields.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class FragmentOrders$$ViewBinder<T extends FragmentOrders> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source; the quoted text names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    // castView checks the found view against the field's type, FrameLayout here, before it is
    // assigned.
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.view_hospital_order, "field 'view_hospital_order' and method 'clickHospitalOrder'");
    target.view_hospital_order = view;
    // The debouncing listener ignores a second click until the first has been handled, so a double
    // tap starts the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickHospitalOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.view_callcar_order, "field 'view_callcar_order' and method 'clickCallCarOrder'");
    target.view_callcar_order = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickCallCarOrder();
      }
    });
    // The home-making and goods views are bound only for clicks; the fragment has no field for
    // them, so unbind has nothing to clear.
    view = finder.findRequiredView(source, R.id.view_homemaking_order, "method 'clickHomeMakingOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickHomeMakingOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.view_good_order, "method 'clickViewGoodOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickViewGoodOrder();
      }
    });
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
    target.view_hospital_order = null;
    target.view_callcar_order = null;
  }
}
