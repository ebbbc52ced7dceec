/*
 * Connects the department-picker screen's four views to the target's fields: the navigation
 * container, the hospital name text and the two department lists. Unbind clears all four again.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class ChooseDepatActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.hospital.ChooseDepatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a view missing from the layout makes the finder fail with the
    // quoted field description. The cast must match the field's declared type.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_hospital_appt, "field 'text_hospital_appt'");
    target.text_hospital_appt = finder.castView(view, R.id.text_hospital_appt, "field 'text_hospital_appt'");
    view = finder.findRequiredView(source, R.id.dept_lsit, "field 'dept_lsit'");
    target.dept_lsit = finder.castView(view, R.id.dept_lsit, "field 'dept_lsit'");
    view = finder.findRequiredView(source, R.id.sub_dept_lsit, "field 'sub_dept_lsit'");
    target.sub_dept_lsit = finder.castView(view, R.id.sub_dept_lsit, "field 'sub_dept_lsit'");
  }

  /**
   * Nulling the fields after unbind stops the target from keeping references to views of a layout
   * it no longer shows.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.text_hospital_appt = null;
    target.dept_lsit = null;
    target.sub_dept_lsit = null;
  }
}
