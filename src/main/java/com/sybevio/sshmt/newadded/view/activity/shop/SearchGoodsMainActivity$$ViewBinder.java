/*
 * Connects SearchGoodsMainActivity's bound fields and click handlers to the views of its layout.
 * bind looks up each view by id, casts it into the matching field, and attaches debounced click
 * listeners that call the activity's methods. unbind nulls the three fields again. bind must run
 * after the layout is set, because every lookup here is required and fails when the id is absent.
 */
package com.sybevio.sshmt.newadded.view.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class SearchGoodsMainActivity$$ViewBinder<T extends SearchGoodsMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.EditTextPlus_callcar, "field 'EditTextPlus_callcar'");
    target.EditTextPlus_callcar = finder.castView(view, R.id.EditTextPlus_callcar, "field 'EditTextPlus_callcar'");
    view = finder.findRequiredView(source, R.id.listview_history, "field 'listview_history'");
    target.listview_history = finder.castView(view, R.id.listview_history, "field 'listview_history'");
    // text_clear is the one view that is both stored in a field and given a click listener, so a
    // single lookup serves both.
    view = finder.findRequiredView(source, R.id.text_clear, "field 'text_clear' and method 'clickTextClear'");
    target.text_clear = finder.castView(view, R.id.text_clear, "field 'text_clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickTextClear();
      }
    });
    // This view only gets a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.view_search, "method 'clickViewSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickViewSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.img_back, "method 'clickBackImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBackImg();
      }
    });
    view = finder.findRequiredView(source, R.id.view_search_left, "method 'clickViewSearchLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickViewSearchLeft();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.EditTextPlus_callcar = null;
    target.listview_history = null;
    target.text_clear = null;
  }
}
