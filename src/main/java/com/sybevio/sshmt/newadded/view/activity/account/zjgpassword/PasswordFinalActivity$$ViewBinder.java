/*
 * Attaches the new-password screen's container, user-id label, password field and submit button to
 * the activity, and clears them on unbind. No click method is bound here; the activity sets the
 * submit button's listener itself in onCreate.
 */
package com.sybevio.sshmt.newadded.view.activity.account.zjgpassword;

import android.view.View;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class PasswordFinalActivity$$ViewBinder<T extends PasswordFinalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_userid, "field 'text_userid'");
    target.text_userid = finder.castView(view, R.id.text_userid, "field 'text_userid'");
    view = finder.findRequiredView(source, R.id.edit_plus_psd, "field 'edit_plus_psd'");
    target.edit_plus_psd = finder.castView(view, R.id.edit_plus_psd, "field 'edit_plus_psd'");
    view = finder.findRequiredView(source, R.id.btn_registernow, "field 'btn_registernow'");
    // Only the field is bound for the submit button, without any listener.
    target.btn_registernow = finder.castView(view, R.id.btn_registernow, "field 'btn_registernow'");
  }

  /**
   * Only these four field references are cleared on unbind.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.text_userid = null;
    target.edit_plus_psd = null;
    target.btn_registernow = null;
  }
}
