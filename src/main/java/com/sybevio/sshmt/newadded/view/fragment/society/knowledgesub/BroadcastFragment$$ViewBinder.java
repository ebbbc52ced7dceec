/*
 * Connects a BroadcastFragment to its inflated layout. bind finds the required list and refresh
 * views by id and casts each one into the target's field. unbind sets both fields back to null, so
 * the fragment stops holding views once its layout is released.
 */
package com.sybevio.sshmt.newadded.view.fragment.society.knowledgesub;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayout;

public class BroadcastFragment$$ViewBinder<T extends BroadcastFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.swiperefreshlayout = null;
  }
}
