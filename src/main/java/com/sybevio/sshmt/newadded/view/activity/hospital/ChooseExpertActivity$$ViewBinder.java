/*
 * Connects the doctor-picker screen's navigation container, hospital and department name texts and
 * doctor list to the target's fields, and nulls all four on unbind.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class ChooseExpertActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.hospital.ChooseExpertActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view here is required. If the layout lacks one of these ids, binding fails with the
    // quoted field description instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_hospital_appt, "field 'text_hospital_appt'");
    target.text_hospital_appt = finder.castView(view, R.id.text_hospital_appt, "field 'text_hospital_appt'");
    // The cast uses the field's declared type, so changing a field's type in the activity requires
    // a matching view type in the layout.
    view = finder.findRequiredView(source, R.id.text_depart_appt, "field 'text_depart_appt'");
    target.text_depart_appt = finder.castView(view, R.id.text_depart_appt, "field 'text_depart_appt'");
    view = finder.findRequiredView(source, R.id.listview_doctor_lsit, "field 'listview_doctor_lsit'");
    target.listview_doctor_lsit = finder.castView(view, R.id.listview_doctor_lsit, "field 'listview_doctor_lsit'");
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
    target.text_hospital_appt = null;
    target.text_depart_appt = null;
    target.listview_doctor_lsit = null;
  }
}
