/*
 * Binds the six view fields of AddressEditActivity and wires two click targets to its methods: the
 * save button and the area row. The area row has a click handler but no field.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.address;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

public class AddressEditActivity$$ViewBinder<T extends AddressEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the layout. castView checks the view
   * against the field type and throws if it does not match. The description string names the field
   * or method in those messages.
   */
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
    target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.text_phone, "field 'textPhone'");
    target.textPhone = finder.castView(view, R.id.text_phone, "field 'textPhone'");
    view = finder.findRequiredView(source, R.id.text_area, "field 'textArea'");
    target.textArea = finder.castView(view, R.id.text_area, "field 'textArea'");
    // btn_save is used twice: it is stored in btnSave, and its click calls clickToSave.
    // DebouncingOnClickListener ignores a click that comes right after another one, which keeps a
    // double tap from saving twice.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickToSave'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.clickToSave();
        }
      });
    view = finder.findRequiredView(source, R.id.switch_default, "field 'switch_default'");
    target.switch_default = finder.castView(view, R.id.switch_default, "field 'switch_default'");
    // view_change_area is looked up only to receive the click. It has no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.view_change_area, "method 'clickToChangeArea'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.clickToChangeArea();
        }
      });
  }

  /**
   * The fields are nulled, but the click listeners stay on the views; each listener holds the
   * target through the final parameter.
   */
  public void unbind(T target) {
    target.navi_container = null;
    target.textName = null;
    target.textPhone = null;
    target.textArea = null;
    target.btnSave = null;
    target.switch_default = null;
  }
}
