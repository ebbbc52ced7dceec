/*
 * Connects the hospital-picker screen's navigation container and hospital list to the target's
 * fields. Binding fails with the quoted description if either id is missing from the layout, and
 * unbind clears both fields.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class ChooseHospitalActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.hospital.ChooseHospitalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.listview_hospital_appt, "field 'listview_hospital_appt'");
    target.listview_hospital_appt = finder.castView(view, R.id.listview_hospital_appt, "field 'listview_hospital_appt'");
  }

  /**
   * Only the field references are nulled; the views themselves stay in their layout.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.listview_hospital_appt = null;
  }
}
