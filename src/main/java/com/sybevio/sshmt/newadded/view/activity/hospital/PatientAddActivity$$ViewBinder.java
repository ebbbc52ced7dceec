/*
 * Binds the patient form of PatientAddActivity: it finds the navigation container, four
 * EditTextPlus inputs and the add button by id inside source, then casts and stores each on the
 * target. A debounced click on the button calls clickAddButton. unbind nulls the same six fields
 * but leaves the click listener attached to the button.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

public class PatientAddActivity$$ViewBinder<T extends PatientAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if an id is missing, so each of these ids
    // must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.edit_plus_name, "field 'edit_plus_name'");
    target.edit_plus_name = finder.castView(view, R.id.edit_plus_name, "field 'edit_plus_name'");
    view = finder.findRequiredView(source, R.id.edit_plus_id, "field 'edit_plus_id'");
    target.edit_plus_id = finder.castView(view, R.id.edit_plus_id, "field 'edit_plus_id'");
    view = finder.findRequiredView(source, R.id.edit_plus_mobile, "field 'edit_plus_mobile'");
    target.edit_plus_mobile = finder.castView(view, R.id.edit_plus_mobile, "field 'edit_plus_mobile'");
    view = finder.findRequiredView(source, R.id.edit_plus_citizenid, "field 'edit_plus_citizenid'");
    target.edit_plus_citizenid = finder.castView(view, R.id.edit_plus_citizenid, "field 'edit_plus_citizenid'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'clickAddButton'");
    target.btn_add = finder.castView(view, R.id.btn_add, "field 'btn_add'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickAddButton();
      }
    });
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
    target.edit_plus_name = null;
    target.edit_plus_id = null;
    target.edit_plus_mobile = null;
    target.edit_plus_citizenid = null;
    target.btn_add = null;
  }
}
