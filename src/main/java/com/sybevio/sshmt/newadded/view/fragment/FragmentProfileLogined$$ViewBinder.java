/*
 * Wires FragmentProfileLogined to its layout with ButterKnife. bind finds each required view by id
 * in the source and casts eight of them into the target's fields. It also attaches debounced click
 * listeners for editing the password, logging out, opening the about page and opening account
 * binding. unbind nulls exactly those eight fields.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class FragmentProfileLogined$$ViewBinder<T extends FragmentProfileLogined> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Views are found in this order; if an id is absent, findRequiredView throws and the fields
    // after it stay unset.
    view = finder.findRequiredView(source, R.id.text_bind_state, "field 'text_bind_state'");
    target.text_bind_state = finder.castView(view, R.id.text_bind_state, "field 'text_bind_state'");
    view = finder.findRequiredView(source, R.id.text_goto_bind_mobile, "field 'text_goto_bind_mobile'");
    target.text_goto_bind_mobile = finder.castView(view, R.id.text_goto_bind_mobile, "field 'text_goto_bind_mobile'");
    view = finder.findRequiredView(source, R.id.text_goto_edit_psd, "field 'text_goto_edit_psd' and method 'gotoEditPsd'");
    // The same view is both the field and the click source; castView reports the field name if it
    // is not a TextView.
    target.text_goto_edit_psd = finder.castView(view, R.id.text_goto_edit_psd, "field 'text_goto_edit_psd'");
    // Debouncing ignores a repeat click until the first has been handled, so one quick double tap
    // opens ForgetPasswordActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoEditPsd();
      }
    });
    view = finder.findRequiredView(source, R.id.text_name, "field 'text_name'");
    target.text_name = finder.castView(view, R.id.text_name, "field 'text_name'");
    view = finder.findRequiredView(source, R.id.text_phone, "field 'text_phone'");
    target.text_phone = finder.castView(view, R.id.text_phone, "field 'text_phone'");
    view = finder.findRequiredView(source, R.id.text_psd_strenth, "field 'text_psd_strenth'");
    target.text_psd_strenth = finder.castView(view, R.id.text_psd_strenth, "field 'text_psd_strenth'");
    // view_exit is cast to Button, and its click reaches clickViewExit, which acts only while the
    // user is logged in.
    view = finder.findRequiredView(source, R.id.view_exit, "field 'view_exit' and method 'clickViewExit'");
    target.view_exit = finder.castView(view, R.id.view_exit, "field 'view_exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickViewExit();
      }
    });
    // navi_container is the container the fragment adds its navigation bar to after binding.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    // view_about and text_bind have no fields; they are bound only for clicks and so do not appear
    // in unbind.
    view = finder.findRequiredView(source, R.id.view_about, "method 'clickViewAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickViewAbout();
      }
    });
    view = finder.findRequiredView(source, R.id.text_bind, "method 'clickToBindText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickToBindText();
      }
    });
  }

  /**
   * Only field references are cleared; the views keep their click listeners.
   */
  @Override public void unbind(T target) {
    target.text_bind_state = null;
    target.text_goto_bind_mobile = null;
    target.text_goto_edit_psd = null;
    target.text_name = null;
    target.text_phone = null;
    target.text_psd_strenth = null;
    target.view_exit = null;
    target.navi_container = null;
  }
}
