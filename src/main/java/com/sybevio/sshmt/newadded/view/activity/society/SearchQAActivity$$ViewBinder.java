/*
 * Connects the question search screen to its layout. It fetches the result list, the refresh
 * layout and the search input by id into the activity's fields, and it wires the search view and
 * the back image to the activity's click methods. Unbind clears the three view fields.
 */
package com.sybevio.sshmt.newadded.view.activity.society;

import android.view.View;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class SearchQAActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity
		.society.SearchQAActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.refreshlayout_qa, "field 'refreshlayout_qa'");
    target.refreshlayout_qa = finder.castView(view, R.id.refreshlayout_qa, "field 'refreshlayout_qa'");
    view = finder.findRequiredView(source, R.id.EditTextPlus_callcar, "field 'EditTextPlus_callcar'");
    target.EditTextPlus_callcar = finder.castView(view, R.id.EditTextPlus_callcar, "field 'EditTextPlus_callcar'");
    view = finder.findRequiredView(source, R.id.view_search, "method 'clickViewSearch'");
    ((android.view.View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.clickViewSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.img_back, "method 'clickBackImg'");
    ((android.view.View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.clickBackImg();
      }
    });
  }

  /**
   * The click listeners set in bind stay on their views; only the three field references are
   * nulled.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.refreshlayout_qa = null;
    target.EditTextPlus_callcar = null;
  }
}
