/*
 * ButterKnife binder for MyAccountSettingNameActivity. bind looks up the navigation container, the
 * confirm button and the name input and stores them in the target's package-visible fields. It
 * also sends confirm taps to clickDone, and unbind sets the same three fields back to null.
 */
package com.sybevio.sshmt.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

public class MyAccountSettingNameActivity$$ViewBinder<T extends MyAccountSettingNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.btn_done, "field 'btn_done' and method 'clickDone'");
    target.btn_done = finder.castView(view, R.id.btn_done, "field 'btn_done'");
    // DebouncingOnClickListener drops a tap arriving right after another, so a quick double tap
    // calls clickDone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDone();
      }
    });
    view = finder.findRequiredView(source, R.id.user_name_input, "field 'user_name_input'");
    target.user_name_input = finder.castView(view, R.id.user_name_input, "field 'user_name_input'");
  }

  @Override
  public void unbind(T target) {
    target.navi_container = null;
    target.btn_done = null;
    target.user_name_input = null;
  }
}
