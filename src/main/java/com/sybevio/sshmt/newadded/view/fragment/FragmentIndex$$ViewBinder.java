/*
 * Connects a FragmentIndex to its inflated layout. bind looks up each required view by id inside
 * source and casts it where the field has a narrower type. It stores the views in the target's
 * fields and attaches debouncing click listeners that call the target's handler methods. unbind
 * sets the same eight fields back to null. bind must run before any code reads these fields. The
 * text passed with each lookup names the field or method, so a missing or wrongly typed view can
 * be reported against it.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.banner.CusConvenientBanner;
import com.sybevio.sshmt.newadded.view.viewcomponent.ScrollTextVerticalPlus;
import com.sybevio.sshmt.newadded.view.viewcomponent.ScrollViewPlus;

/**
 * The type parameter lets one binder serve FragmentIndex and its subclasses, because it only
 * touches fields and methods declared in FragmentIndex.
 */
public class FragmentIndex$$ViewBinder<T extends FragmentIndex> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root passed to ButterKnife.bind, and finder decides how ids are searched within
   * it. Every lookup is "required", so an absent id fails during binding instead of leaving a null
   * field that breaks later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_ad_store, "field 'convenientBanner'");
    // castView checks the found view against CusConvenientBanner before it is stored, so a layout
    // that puts a different widget under this id is reported here.
    target.convenientBanner = finder.<CusConvenientBanner>castView(view, R.id.banner_ad_store, "field 'convenientBanner'");
    view = finder.findRequiredView(source, R.id.layout_sort_house_index, "field 'layout_sort_house_index'");
    // The three layout fields are declared as plain View, so they are assigned without a cast.
    target.layout_sort_house_index = view;
    view = finder.findRequiredView(source, R.id.layout_sort_bus_index, "field 'layout_sort_bus_index'");
    target.layout_sort_bus_index = view;
    view = finder.findRequiredView(source, R.id.layout_sort_hospital_index, "field 'layout_sort_hospital_index'");
    target.layout_sort_hospital_index = view;
    view = finder.findRequiredView(source, R.id.switcher_broadcast, "field 'switcher_broadcast'");
    target.switcher_broadcast = finder.<ScrollTextVerticalPlus>castView(view, R.id.switcher_broadcast, "field 'switcher_broadcast'");
    // One lookup serves both the field and the click handler, which is why its description names
    // both.
    view = finder.findRequiredView(source, R.id.view_searchbar, "field 'view_searchbar' and method 'clickSearchBar'");
    target.view_searchbar = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // does not open the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickSearchBar();
      }
    });
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.<ScrollViewPlus>castView(view, R.id.scrollview, "field 'scrollview'");
    view = finder.findRequiredView(source, R.id.view_container, "field 'view_container'");
    target.view_container = finder.<FrameLayout>castView(view, R.id.view_container, "field 'view_container'");
    // The eight view_sorts ids are bound only for clicks and no field keeps them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.view_sorts_1_1, "method 'view_sorts_1_1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view_sorts_1_1();
      }
    });
    view = finder.findRequiredView(source, R.id.view_sorts_1_2, "method 'view_sorts_1_2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view_sorts_1_2();
      }
    });
    view = finder.findRequiredView(source, R.id.view_sorts_1_3, "method 'view_sorts_1_3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view_sorts_1_3();
      }
    });
    view = finder.findRequiredView(source, R.id.view_sorts_1_4, "method 'view_sorts_1_4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view_sorts_1_4();
      }
    });
    view = finder.findRequiredView(source, R.id.view_sorts_2_1, "method 'view_sorts_2_1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view_sorts_2_1();
      }
    });
    view = finder.findRequiredView(source, R.id.view_sorts_2_2, "method 'view_sorts_2_2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view_sorts_2_2();
      }
    });
    view = finder.findRequiredView(source, R.id.view_sorts_2_3, "method 'view_sorts_2_3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view_sorts_2_3();
      }
    });
    view = finder.findRequiredView(source, R.id.view_sorts_2_4, "method 'view_sorts_2_4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.view_sorts_2_4();
      }
    });
  }

  /**
   * Clears only the fields that bind assigned. The click listeners set in bind are not removed
   * here.
   */
  @Override public void unbind(T target) {
    target.convenientBanner = null;
    target.layout_sort_house_index = null;
    target.layout_sort_bus_index = null;
    target.layout_sort_hospital_index = null;
    target.switcher_broadcast = null;
    target.view_searchbar = null;
    target.scrollview = null;
    target.view_container = null;
  }
}
