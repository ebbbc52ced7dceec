/*
 * Butter Knife binding for FragmentSorts. It finds the navigation bar container, the main category
 * list and the sub-category grid, and casts them into the fragment's fields. unbind sets the three
 * fields back to null. A missing id in the layout makes findRequiredView throw during bind.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class FragmentSorts$$ViewBinder<T extends FragmentSorts> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.gridview_subsorts, "field 'gridview_subsorts'");
    target.gridview_subsorts = finder.castView(view, R.id.gridview_subsorts, "field 'gridview_subsorts'");
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
    target.listview = null;
    target.gridview_subsorts = null;
  }
}
