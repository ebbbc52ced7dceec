/*
 * Finds the four views that AddressAreaSelectorActivity marks with @Bind and stores them in its
 * fields, then clears those fields on unbind. ButterKnife.bind(this) in the activity reaches bind
 * here, with the activity as both target and source.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.address;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class AddressAreaSelectorActivity$$ViewBinder<T extends AddressAreaSelectorActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id and then cast to the field's type. findRequiredView throws when
   * an id is missing from the inflated layout, so the layout must define all four ids before bind
   * runs.
   */
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.recyclerview_province, "field 'recyclerview_province'");
    target.recyclerview_province = finder.castView(view, R.id.recyclerview_province, "field 'recyclerview_province'");
    view = finder.findRequiredView(source, R.id.recyclerview_city, "field 'recyclerview_city'");
    target.recyclerview_city = finder.castView(view, R.id.recyclerview_city, "field 'recyclerview_city'");
    view = finder.findRequiredView(source, R.id.recyclerview_area, "field 'recyclerview_area'");
    target.recyclerview_area = finder.castView(view, R.id.recyclerview_area, "field 'recyclerview_area'");
  }

  /**
   * Only the four view references are nulled; the views themselves are left as they are.
   */
  public void unbind(T target) {
    target.navi_container = null;
    target.recyclerview_province = null;
    target.recyclerview_city = null;
    target.recyclerview_area = null;
  }
}
