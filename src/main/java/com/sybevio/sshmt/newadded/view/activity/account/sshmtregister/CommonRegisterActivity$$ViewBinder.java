/*
 * Connects the register screen's navigation container, name and password fields, and register
 * button to their views in the layout, and clears them again on unbind.
 */
package com.sybevio.sshmt.newadded.view.activity.account.sshmtregister;

import android.view.View;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class CommonRegisterActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.account.sshmtregister.CommonRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Unlike the verification binder, no click handler is attached here, because the activity sets
   * the register button's listener itself. A missing id makes findRequiredView fail with the
   * quoted field name.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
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

  @Override
  public void unbind(T target) {
    target.navi_container = null;
    target.edit_plus_name = null;
    target.edit_plus_psd = null;
    target.btn_registernow = null;
  }
}
