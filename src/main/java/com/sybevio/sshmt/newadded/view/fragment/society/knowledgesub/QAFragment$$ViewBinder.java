/*
 * Connects a QAFragment to its inflated layout. bind casts the required list and refresh views
 * into the target's fields and makes a click on the search view call searchQA, with the debouncing
 * listener dropping rapid repeat clicks. unbind nulls only the two fields; the click listener
 * stays on the view.
 */
package com.sybevio.sshmt.newadded.view.fragment.society.knowledgesub;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayout;

public class QAFragment$$ViewBinder<T extends QAFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.view_search, "method 'searchQA'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchQA();
      }
    });
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.swiperefreshlayout = null;
  }
}
