/*
 * Connects ZJGFragmentCommonRegister to its layout: bind looks up the next button and phone input
 * by id, stores them in the fragment and routes clicks to clickNextButton; unbind sets both fields
 * to null.
 */
package com.sybevio.sshmt.newadded.view.fragment.register;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

public class ZJGFragmentCommonRegister$$ViewBinder<T extends ZJGFragmentCommonRegister> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'clickNextButton'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    // Debounced so that a burst of taps on the next button turns into one clickNextButton call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNextButton();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_plus_phone, "field 'edit_plus_phone'");
    target.edit_plus_phone = finder.castView(view, R.id.edit_plus_phone, "field 'edit_plus_phone'");
  }

  @Override
  public void unbind(T target) {
    target.btn_next = null;
    target.edit_plus_phone = null;
  }
}
