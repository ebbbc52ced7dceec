/*
 * Connects the verification-code screen's fields to the views in its layout, and sends taps on the
 * resend label and the next button to the activity's handlers. bind must run after the layout is
 * set; unbind clears the same five fields.
 */
package com.sybevio.sshmt.newadded.view.activity.account.sshmtpassword;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class PasswordVerficationCodeActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.account.sshmtpassword.PasswordVerficationCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_phonenumber, "field 'text_phonenumber'");
    target.text_phonenumber = finder.castView(view, R.id.text_phonenumber, "field 'text_phonenumber'");
    view = finder.findRequiredView(source, R.id.edit_plus_vcode, "field 'edit_plus_vcode'");
    target.edit_plus_vcode = finder.castView(view, R.id.edit_plus_vcode, "field 'edit_plus_vcode'");
    // The quoted text is used only in the error ButterKnife raises when the view is missing from
    // the layout. Here it names both the field and the click handler bound below.
    view = finder.findRequiredView(source, R.id.text_resend_vcode, "field 'text_resend_vcode' and method 'clickResendVCode'");
    target.text_resend_vcode = finder.castView(view, R.id.text_resend_vcode, "field 'text_resend_vcode'");
    // DebouncingOnClickListener drops a tap that comes right after another, so a quick double tap
    // calls clickResendVCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickResendVCode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'clickButtonNext'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButtonNext();
      }
    });
  }

  /**
   * Only the field references are dropped here; the click listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.navi_container = null;
    target.text_phonenumber = null;
    target.edit_plus_vcode = null;
    target.text_resend_vcode = null;
    target.btn_next = null;
  }
}
