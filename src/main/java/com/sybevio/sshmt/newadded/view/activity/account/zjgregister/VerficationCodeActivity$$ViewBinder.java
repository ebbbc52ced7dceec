/*
 * ButterKnife binder for VerficationCodeActivity. bind finds five required views in the source
 * layout, assigns them to the activity's fields and attaches click handlers to the resend label
 * and the next button; unbind clears the fields. A missing id makes the required lookup fail with
 * the quoted description.
 */
package com.sybevio.sshmt.newadded.view.activity.account.zjgregister;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

public class VerficationCodeActivity$$ViewBinder<T extends VerficationCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_phonenumber, "field 'text_phonenumber'");
    target.text_phonenumber = finder.castView(view, R.id.text_phonenumber, "field 'text_phonenumber'");
    view = finder.findRequiredView(source, R.id.edit_plus_vcode, "field 'edit_plus_vcode'");
    target.edit_plus_vcode = finder.castView(view, R.id.edit_plus_vcode, "field 'edit_plus_vcode'");
    // The resend label also acts as a button, so its lookup description lists both the field and
    // clickResendVCode.
    view = finder.findRequiredView(source, R.id.text_resend_vcode, "field 'text_resend_vcode' and method 'clickResendVCode'");
    target.text_resend_vcode = finder.castView(view, R.id.text_resend_vcode, "field 'text_resend_vcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickResendVCode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'clickButtonNext'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    // Clicks go through the debouncing listener, which ignores further clicks until the current
    // one has been dispatched, and then call clickButtonNext.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickButtonNext();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.text_phonenumber = null;
    target.edit_plus_vcode = null;
    target.text_resend_vcode = null;
    target.btn_next = null;
  }
}
