/*
 * Looks up each view CallCarFirstActivity needs by id in the source, casts it to the field's type
 * and stores it on the target activity. The continue button also gets a click listener that calls
 * clickContinueCallCar. unbind clears the same seven fields so the activity no longer refers to
 * the views.
 */
package com.sybevio.sshmt.newadded.view.activity.callcar;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class CallCarFirstActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.callcar.CallCarFirstActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is the text ButterKnife puts in the error it raises when the layout
    // lacks this id or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.edit_plus_name, "field 'edit_plus_name'");
    target.edit_plus_name = finder.castView(view, R.id.edit_plus_name, "field 'edit_plus_name'");
    view = finder.findRequiredView(source, R.id.edit_plus_mobile, "field 'edit_plus_mobile'");
    target.edit_plus_mobile = finder.castView(view, R.id.edit_plus_mobile, "field 'edit_plus_mobile'");
    view = finder.findRequiredView(source, R.id.btn_continue_callcar, "field 'btn_continue_callcar' and method 'clickContinueCallCar'");
    target.btn_continue_callcar = finder.castView(view, R.id.btn_continue_callcar, "field 'btn_continue_callcar'");
    // The debouncing listener ignores a second click that arrives before the first is handled, so
    // a quick double tap submits the form only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickContinueCallCar();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_main_tooltipRelativeLayout, "field 'activity_main_tooltipRelativeLayout'");
    target.activity_main_tooltipRelativeLayout = finder.castView(view, R.id.activity_main_tooltipRelativeLayout, "field 'activity_main_tooltipRelativeLayout'");
    view = finder.findRequiredView(source, R.id.radio_btn_sir, "field 'radio_btn_sir'");
    target.radio_btn_sir = finder.castView(view, R.id.radio_btn_sir, "field 'radio_btn_sir'");
    view = finder.findRequiredView(source, R.id.radio_btn_lady, "field 'radio_btn_lady'");
    target.radio_btn_lady = finder.castView(view, R.id.radio_btn_lady, "field 'radio_btn_lady'");
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the button view itself.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.edit_plus_name = null;
    target.edit_plus_mobile = null;
    target.btn_continue_callcar = null;
    target.activity_main_tooltipRelativeLayout = null;
    target.radio_btn_sir = null;
    target.radio_btn_lady = null;
  }
}
