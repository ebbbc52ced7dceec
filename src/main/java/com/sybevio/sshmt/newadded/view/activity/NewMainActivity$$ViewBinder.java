/*
 * Connects a NewMainActivity to its layout. The pager found by id is assigned to mViewPager, and
 * the four bottom-bar items (first, third, forth, sorts) all route clicks to bottomBarItemClick,
 * which then decides the page from the view's id. unbind clears only the pager field; the click
 * listeners stay attached to their views.
 */
package com.sybevio.sshmt.newadded.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class NewMainActivity$$ViewBinder<T extends NewMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the layout lacks this id, so the
    // layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    // A debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // switches the page only once.
    view = finder.findRequiredView(source, R.id.first, "method 'bottomBarItemClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bottomBarItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.third, "method 'bottomBarItemClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bottomBarItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.forth, "method 'bottomBarItemClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bottomBarItemClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sorts, "method 'bottomBarItemClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bottomBarItemClick(p0);
        }
      });
  }

  /**
   * Only mViewPager is a bound field, so it is the only reference that needs clearing.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
