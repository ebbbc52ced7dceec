/*
 * Attaches the forgot-password screen's container, phone field and Next button to the activity,
 * routes Next clicks through a debouncing listener to clickNextButton, and clears the three fields
 * on unbind. Any missing id fails during bind with the quoted field description.
 */
package com.sybevio.sshmt.newadded.view.activity.account.zjgpassword;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.edit_plus_phone, "field 'edit_plus_phone'");
    target.edit_plus_phone = finder.castView(view, R.id.edit_plus_phone, "field 'edit_plus_phone'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'clickNextButton'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    // Rapid repeat taps on Next are dropped before they reach clickNextButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickNextButton();
      }
    });
  }

  /**
   * Only the field references are cleared; the Next click listener stays attached to the button.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.edit_plus_phone = null;
    target.btn_next = null;
  }
}
