/*
 * Binds the patient list screen's views by id into the activity's fields and wires two debounced
 * click listeners that forward to the activity's click methods. bind has to run before those
 * fields are read. unbind clears only the three fields and leaves the listeners on the views.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class PatientListManagerActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.hospital.PatientListManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the finder reports if this id is missing from the layout,
    // because every lookup here is required.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.listview_patients, "field 'listview_patients'");
    target.listview_patients = finder.castView(view, R.id.listview_patients, "field 'listview_patients'");
    // One lookup serves both the field and the click handler, so the listener below is attached to
    // the same view stored in btn_delete_contact.
    view = finder.findRequiredView(source, R.id.btn_delete_contact, "field 'btn_delete_contact' and method 'clickDeleteContact'");
    target.btn_delete_contact = finder.castView(view, R.id.btn_delete_contact, "field 'btn_delete_contact'");
    // The debouncing listener ignores a click that arrives right after one it has just handled, so
    // a double tap does not send two delete requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(

        View p0
      ) {
        target.clickDeleteContact();
      }
    });
    // This view is looked up only to attach its listener, and no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.add_new_patient, "method 'clickNewPatient'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(

        View p0
      ) {
        target.clickNewPatient();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.navi_container = null;
    target.listview_patients = null;
    target.btn_delete_contact = null;
  }
}
