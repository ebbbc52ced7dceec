/*
 * Binds FragmentProfile's one field. bind finds the required viewpager_profile in the source and
 * casts it to NoScrollableViewPager; unbind sets the field back to null.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.NoScrollableViewPager;

public class FragmentProfile$$ViewBinder<T extends FragmentProfile> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager_profile, "field 'viewpager_profile'");
    target.viewpager_profile = finder.castView(view, R.id.viewpager_profile, "field 'viewpager_profile'");
  }

  @Override public void unbind(T target) {
    target.viewpager_profile = null;
  }
}
