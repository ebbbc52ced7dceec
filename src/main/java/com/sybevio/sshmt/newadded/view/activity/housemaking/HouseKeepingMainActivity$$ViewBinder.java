/*
 * Binds HouseKeepingMainActivity's navigation container and category grid to the layout through
 * ButterKnife; bind looks up both required ids and casts them to the field types, failing with the
 * quoted field name if either is absent, and unbind resets both fields to null.
 */
package com.sybevio.sshmt.newadded.view.activity.housemaking;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class HouseKeepingMainActivity$$ViewBinder<T extends HouseKeepingMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container_house_keeping, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.container_house_keeping, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.gridview_house_keeping, "field 'gridview_house_keeping'");
    target.gridview_house_keeping = finder.castView(view, R.id.gridview_house_keeping, "field 'gridview_house_keeping'");
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
    target.gridview_house_keeping = null;
  }
}
