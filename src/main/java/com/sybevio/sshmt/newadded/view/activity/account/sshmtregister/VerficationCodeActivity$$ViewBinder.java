/*
 * Attaches the verification-code screen's five views to the activity's fields and wires the resend
 * label and the Next button to the activity's click methods; unbind clears those fields again.
 * Each lookup goes through findRequiredView, so a layout that lacks any of these ids fails during
 * bind, and the quoted description names the missing field.
 */
package com.sybevio.sshmt.newadded.view.activity.account.sshmtregister;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class VerficationCodeActivity$$ViewBinder<T extends VerficationCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_phonenumber, "field 'text_phonenumber'");
    target.text_phonenumber = finder.castView(view, R.id.text_phonenumber, "field 'text_phonenumber'");
    view = finder.findRequiredView(source, R.id.edit_plus_vcode, "field 'edit_plus_vcode'");
    target.edit_plus_vcode = finder.castView(view, R.id.edit_plus_vcode, "field 'edit_plus_vcode'");
    view = finder.findRequiredView(source, R.id.text_resend_vcode, "field 'text_resend_vcode' and method 'clickResendVCode'");
    target.text_resend_vcode = finder.castView(view, R.id.text_resend_vcode, "field 'text_resend_vcode'");
    // The debouncing listener drops rapid repeat clicks before they reach clickResendVCode, on top
    // of the activity disabling the label while a send is pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickResendVCode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'clickButtonNext'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    // The same debouncing wraps clickButtonNext, which disables Next itself until a result or
    // failure comes back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickButtonNext();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.text_phonenumber = null;
    target.edit_plus_vcode = null;
    target.text_resend_vcode = null;
    target.btn_next = null;
  }
}
