/*
 * Binds PassengerAddActivity's views by resource id: each annotated view is looked up in the
 * source, cast and stored in its matching field, and the add button also gets a click handler that
 * calls clickAddButton. bind has to run before the activity reads any of these fields, and unbind
 * later clears the same seven fields.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class PassengerAddActivity$$ViewBinder<T extends PassengerAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field in that failure.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.edit_plus_name, "field 'edit_plus_name'");
    target.edit_plus_name = finder.castView(view, R.id.edit_plus_name, "field 'edit_plus_name'");
    view = finder.findRequiredView(source, R.id.edit_plus_id, "field 'edit_plus_id'");
    target.edit_plus_id = finder.castView(view, R.id.edit_plus_id, "field 'edit_plus_id'");
    view = finder.findRequiredView(source, R.id.edit_plus_mobile, "field 'edit_plus_mobile'");
    target.edit_plus_mobile = finder.castView(view, R.id.edit_plus_mobile, "field 'edit_plus_mobile'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'clickAddButton'");
    target.btn_add = finder.castView(view, R.id.btn_add, "field 'btn_add'");
    // The listener goes on the view found for btn_add, and the debouncing base class drops rapid
    // repeat taps so clickAddButton is not started twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickAddButton();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_btn_all, "field 'radio_btn_all'");
    target.radio_btn_all = finder.castView(view, R.id.radio_btn_all, "field 'radio_btn_all'");
    view = finder.findRequiredView(source, R.id.radio_btn_half, "field 'radio_btn_half'");
    target.radio_btn_half = finder.castView(view, R.id.radio_btn_half, "field 'radio_btn_half'");
  }

  /**
   * Only the field references are cleared here, and the click listener stays attached to the
   * button view.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.edit_plus_name = null;
    target.edit_plus_id = null;
    target.edit_plus_mobile = null;
    target.btn_add = null;
    target.radio_btn_all = null;
    target.radio_btn_half = null;
  }
}
