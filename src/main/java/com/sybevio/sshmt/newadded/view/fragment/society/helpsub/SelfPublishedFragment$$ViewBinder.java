/*
 * Connects a SelfPublishedFragment to the ListView and RefreshLayout of its layout, finding each
 * by id in source and casting it to the field's type.
 */
package com.sybevio.sshmt.newadded.view.fragment.society.helpsub;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayout;

public class SelfPublishedFragment$$ViewBinder<T extends SelfPublishedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
  }

  /**
   * Clears both references set by bind, so the fragment holds no views until the next bind.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.swiperefreshlayout = null;
  }
}
