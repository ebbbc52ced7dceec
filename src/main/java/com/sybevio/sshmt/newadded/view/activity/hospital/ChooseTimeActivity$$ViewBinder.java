/*
 * Wires the choose-time screen's views into the activity's fields and connects its click handlers
 * once the layout is set. bind looks up each id in the source, casts it to the field's type and
 * assigns it. Three ids, the view-order button and both choose-patient areas, get listeners that
 * call back into the activity, while unbind clears only the view fields.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.pickerview.lib.WheelView;
import com.sybevio.sshmt.R;

public class ChooseTimeActivity$$ViewBinder<T extends ChooseTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field or method when the layout lacks
    // the id, so every id here must exist in the layout the activity sets before binding.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.<FrameLayout>castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.btn_vieworder_appt, "field 'btn_vieworder_appt' and method 'clickViewOrderButton'");
    target.btn_vieworder_appt = finder.<Button>castView(view, R.id.btn_vieworder_appt, "field 'btn_vieworder_appt'");
    // DebouncingOnClickListener collapses rapid repeat taps, so a fast double tap calls
    // clickViewOrderButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickViewOrderButton();
      }
    });
    view = finder.findRequiredView(source, R.id.wheel_day, "field 'wheel_day'");
    target.wheel_day = finder.<WheelView>castView(view, R.id.wheel_day, "field 'wheel_day'");
    view = finder.findRequiredView(source, R.id.wheel_dynamic, "field 'wheel_dynamic'");
    target.wheel_dynamic = finder.<FrameLayout>castView(view, R.id.wheel_dynamic, "field 'wheel_dynamic'");
    view = finder.findRequiredView(source, R.id.viewswitcher_choose_patient_appt, "field 'viewswitcher_choose_patient_appt'");
    target.viewswitcher_choose_patient_appt = finder.<ViewSwitcher>castView(view, R.id.viewswitcher_choose_patient_appt, "field 'viewswitcher_choose_patient_appt'");
    view = finder.findRequiredView(source, R.id.text_patient_name, "field 'text_patient_name'");
    target.text_patient_name = finder.<TextView>castView(view, R.id.text_patient_name, "field 'text_patient_name'");
    view = finder.findRequiredView(source, R.id.text_patient_id, "field 'text_patient_id'");
    target.text_patient_id = finder.<TextView>castView(view, R.id.text_patient_id, "field 'text_patient_id'");
    // This view and the one below are bound only for clicks, so they get no field and unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.view_choose_patient, "method 'clickChoosePatient'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickChoosePatient();
      }
    });
    view = finder.findRequiredView(source, R.id.view_choose_patient_again, "method 'clickChoosePatientAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickChoosePatientAgain();
      }
    });
  }

  /**
   * Nulls the seven view fields so the activity stops referencing its views; the click listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.btn_vieworder_appt = null;
    target.wheel_day = null;
    target.wheel_dynamic = null;
    target.viewswitcher_choose_patient_appt = null;
    target.text_patient_name = null;
    target.text_patient_id = null;
  }
}
