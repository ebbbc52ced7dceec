/*
 * Connects FragmentCitizenCardRegister to its inflated layout: bind finds the next button and the
 * citizen ID input by resource id, stores them in the fragment's fields and sends button clicks to
 * clickButtonNext, while unbind sets both fields back to null.
 */
package com.sybevio.sshmt.newadded.view.fragment.register;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

public class FragmentCitizenCardRegister$$ViewBinder<T extends FragmentCitizenCardRegister> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'clickButtonNext'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // calls clickButtonNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButtonNext();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_plus_citizenid, "field 'edit_plus_citizenid'");
    target.edit_plus_citizenid = finder.castView(view, R.id.edit_plus_citizenid, "field 'edit_plus_citizenid'");
  }

  @Override
  public void unbind(T target) {
    target.btn_next = null;
    target.edit_plus_citizenid = null;
  }
}
