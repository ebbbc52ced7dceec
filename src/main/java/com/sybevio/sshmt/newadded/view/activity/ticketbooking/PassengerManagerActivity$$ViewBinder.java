/*
 * Binds PassengerManagerActivity's views by resource id and routes three taps through debouncing
 * listeners: delete to clickDeleteContact, confirm to clickAddPassenger and the new-passenger view
 * to clickNewPatient. Three of the looked-up views are stored in fields, and unbind clears all
 * four stored fields.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class PassengerManagerActivity$$ViewBinder<T extends PassengerManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    // The list view is only stored here, because the activity sets its adapter after the passenger
    // list loads.
    view = finder.findRequiredView(source, R.id.listview_patients, "field 'listview_patients'");
    target.listview_patients = finder.castView(view, R.id.listview_patients, "field 'listview_patients'");
    // The delete button is both stored in a field and given the click handler, which is why the
    // lookup text names the field and the method.
    view = finder.findRequiredView(source, R.id.btn_delete_contact, "field 'btn_delete_contact' and method 'clickDeleteContact'");
    target.btn_delete_contact = finder.castView(view, R.id.btn_delete_contact, "field 'btn_delete_contact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickDeleteContact();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add_passenger, "field 'btn_add_passenger' and method 'clickAddPassenger'");
    target.btn_add_passenger = finder.castView(view, R.id.btn_add_passenger, "field 'btn_add_passenger'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickAddPassenger();
      }
    });
    // add_new_patient is looked up only to attach its handler and is not kept in a field, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.add_new_patient, "method 'clickNewPatient'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickNewPatient();
      }
    });
  }

  /**
   * Only the four stored view references are dropped, and the listeners stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.listview_patients = null;
    target.btn_delete_contact = null;
    target.btn_add_passenger = null;
  }
}
