/*
 * ButterKnife binder for CommonRegisterActivity that looks up its four required views and assigns
 * them to the activity's fields; unbind nulls the same four. No click listener is attached here,
 * so the activity sets the register button's handler itself.
 */
package com.sybevio.sshmt.newadded.view.activity.account.zjgregister;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

public class CommonRegisterActivity$$ViewBinder<T extends CommonRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.edit_plus_name, "field 'edit_plus_name'");
    target.edit_plus_name = finder.castView(view, R.id.edit_plus_name, "field 'edit_plus_name'");
    view = finder.findRequiredView(source, R.id.edit_plus_psd, "field 'edit_plus_psd'");
    target.edit_plus_psd = finder.castView(view, R.id.edit_plus_psd, "field 'edit_plus_psd'");
    view = finder.findRequiredView(source, R.id.btn_registernow, "field 'btn_registernow'");
    target.btn_registernow = finder.castView(view, R.id.btn_registernow, "field 'btn_registernow'");
  }

  /**
   * Clearing the fields drops the activity's references to the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.edit_plus_name = null;
    target.edit_plus_psd = null;
    target.btn_registernow = null;
  }
}
