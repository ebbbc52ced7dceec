/*
 * Connects the destination picker's list, search box, letter overlay and side index bar to the
 * activity's fields by resource id, and nulls those fields on unbind. No click listeners are set
 * here; the activity attaches its own in onCreate.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import android.view.View;

import com.sybevio.sshmt.R;

public class DestinationSelectorActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.ticketbooking.DestinationSelectorActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    // The field names differ from the resource ids, so the description names the field to keep a
    // missing-view error readable.
    view = finder.findRequiredView(source, R.id.destination_list, "field 'busDestinationListView'");
    target.busDestinationListView = finder.castView(view, R.id.destination_list, "field 'busDestinationListView'");
    view = finder.findRequiredView(source, R.id.edittext_plus, "field 'editTextPlus'");
    target.editTextPlus = finder.castView(view, R.id.edittext_plus, "field 'editTextPlus'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");
    view = finder.findRequiredView(source, R.id.destination_sidrbar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.destination_sidrbar, "field 'sideBar'");
  }

  /**
   * Clears every field set in bind so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.busDestinationListView = null;
    target.editTextPlus = null;
    target.dialog = null;
    target.sideBar = null;
  }
}
