/*
 * Connects CitizenCardBindActivity's ten annotated fields and three click methods to its inflated
 * layout. bind looks up each view by resource id, fails if one is missing, casts it to the field's
 * declared type and stores it on the target. The bind button and the register and forgot-password
 * texts also receive debouncing click listeners that call loginNow, register and forgetPsd. unbind
 * sets every one of the same ten fields back to null.
 */
package com.sybevio.sshmt.newadded.view.activity.account.bind;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class CitizenCardBindActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.account.bind.CitizenCardBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    // Both navigation containers are required, although the activity only adds its navigation bar
    // to navi_container.
    view = finder.findRequiredView(source, R.id.navi_container_login, "field 'naviContainerLogin'");
    target.naviContainerLogin = finder.castView(view, R.id.navi_container_login, "field 'naviContainerLogin'");
    view = finder.findRequiredView(source, R.id.edit_phonenum_login, "field 'editPhonenumLogin'");
    target.editPhonenumLogin = finder.castView(view, R.id.edit_phonenum_login, "field 'editPhonenumLogin'");
    // The clear buttons are bound only as fields; no click listener is attached to them here.
    view = finder.findRequiredView(source, R.id.btn_clear_edit_phone, "field 'btnClearEditPhone'");
    target.btnClearEditPhone = finder.castView(view, R.id.btn_clear_edit_phone, "field 'btnClearEditPhone'");
    view = finder.findRequiredView(source, R.id.edit_psd_login, "field 'editPsdLogin'");
    target.editPsdLogin = finder.castView(view, R.id.edit_psd_login, "field 'editPsdLogin'");
    view = finder.findRequiredView(source, R.id.btn_clear_edit_psd, "field 'btnClearEditPsd'");
    target.btnClearEditPsd = finder.castView(view, R.id.btn_clear_edit_psd, "field 'btnClearEditPsd'");
    view = finder.findRequiredView(source, R.id.text_tooltip, "field 'textTooltip'");
    target.textTooltip = finder.castView(view, R.id.text_tooltip, "field 'textTooltip'");
    // The description names both the field and the click method and is used in the error raised
    // when the view is missing.
    view = finder.findRequiredView(source, R.id.btn_loginnow, "field 'btnLoginnow' and method 'loginNow'");
    target.btnLoginnow = finder.castView(view, R.id.btn_loginnow, "field 'btnLoginnow'");
    // DebouncingOnClickListener ignores rapid repeat taps, which limits duplicate loginNow calls
    // from one burst of presses.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginNow();
      }
    });
    view = finder.findRequiredView(source, R.id.text_registernow_login, "field 'textRegisternowLogin' and method 'register'");
    target.textRegisternowLogin = finder.castView(view, R.id.text_registernow_login, "field 'textRegisternowLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.text_forgetpwd_login, "field 'textForgetpwdLogin' and method 'forgetPsd'");
    target.textForgetpwdLogin = finder.castView(view, R.id.text_forgetpwd_login, "field 'textForgetpwdLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPsd();
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.navi_container = null;
    target.naviContainerLogin = null;
    target.editPhonenumLogin = null;
    target.btnClearEditPhone = null;
    target.editPsdLogin = null;
    target.btnClearEditPsd = null;
    target.textTooltip = null;
    target.btnLoginnow = null;
    target.textRegisternowLogin = null;
    target.textForgetpwdLogin = null;
  }
}
