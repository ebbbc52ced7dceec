/*
 * Butter Knife binding for FragmentProfileNoLogined. It finds the login button and the about view
 * in the inflated layout and stores the button in the fragment's field. Both views get debounced
 * click listeners that call clickLogin and clickViewAbout on the target. unbind clears only the
 * button field, because the about view is never stored.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class FragmentProfileNoLogined$$ViewBinder<T extends FragmentProfileNoLogined> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.btn_profile_login, "field 'btn_profile_login' and method 'clickLogin'");
    target.btn_profile_login = finder.castView(view, R.id.btn_profile_login, "field 'btn_profile_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.view_about, "method 'clickViewAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickViewAbout();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btn_profile_login = null;
  }
}
