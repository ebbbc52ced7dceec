/*
 * Looks up each widget of the hospital appointment screen by id inside source, casts it to the
 * field's type and stores it on the target. It also wires debounced click handlers that call the
 * target's department, appointment and hospital selection methods. unbind later nulls the six
 * stored fields so the target drops its view references; the hospital chooser view gets only a
 * click handler and no field.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class HospitalAppointmentMainActivity$$ViewBinder<T extends HospitalAppointmentMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // each of these ids must exist in the layout bound to the target.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.view_choose_depart, "field 'view_choose_depart' and method 'onCLickChooseDepart'");
    // Stored without castView because the target field is declared as a plain View.
    target.view_choose_depart = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCLickChooseDepart();
      }
    });
    view = finder.findRequiredView(source, R.id.text_hospitalname, "field 'text_hospitalname'");
    target.text_hospitalname = finder.castView(view, R.id.text_hospitalname, "field 'text_hospitalname'");
    view = finder.findRequiredView(source, R.id.text_depaet_name, "field 'text_depaet_name'");
    target.text_depaet_name = finder.castView(view, R.id.text_depaet_name, "field 'text_depaet_name'");
    view = finder.findRequiredView(source, R.id.btn_appointemnt, "field 'btn_appointemnt' and method 'onClickAppointment'");
    target.btn_appointemnt = finder.castView(view, R.id.btn_appointemnt, "field 'btn_appointemnt'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAppointment();
      }
    });
    view = finder.findRequiredView(source, R.id.img_office_appt, "field 'img_office_appt'");
    target.img_office_appt = finder.castView(view, R.id.img_office_appt, "field 'img_office_appt'");
    view = finder.findRequiredView(source, R.id.view_choose_hospital, "method 'onClickChooseHospital'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickChooseHospital();
      }
    });
  }

  /**
   * Only clears the field references; the click listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.view_choose_depart = null;
    target.text_hospitalname = null;
    target.text_depaet_name = null;
    target.btn_appointemnt = null;
    target.img_office_appt = null;
  }
}
