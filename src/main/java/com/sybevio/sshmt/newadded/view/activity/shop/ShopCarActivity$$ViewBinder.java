/*
 * Connects ShopCarActivity's bound fields and click handlers to the views of its layout. bind
 * finds each required view by id, casts it into the activity's field, and attaches debounced
 * listeners for the delete, checkout and select-all actions. unbind nulls the seven fields.
 * Lookups fail when an id is missing from the layout, so bind must follow setContentView.
 */
package com.sybevio.sshmt.newadded.view.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class ShopCarActivity$$ViewBinder<T extends ShopCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_price, "field 'text_price'");
    target.text_price = finder.castView(view, R.id.text_price, "field 'text_price'");
    view = finder.findRequiredView(source, R.id.imgview_selected, "field 'imgview_selected'");
    target.imgview_selected = finder.castView(view, R.id.imgview_selected, "field 'imgview_selected'");
    // btn_delete is bound both as a field and as a click target from this one lookup.
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'clickDeleteButton'");
    target.btn_delete = finder.castView(view, R.id.btn_delete, "field 'btn_delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickDeleteButton();
      }
    });
    // The field name frame differs from the view id; the binder maps material_style_ptr_frame onto
    // it.
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'frame'");
    target.frame = finder.castView(view, R.id.material_style_ptr_frame, "field 'frame'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.view_no_good, "field 'view_no_good'");
    // No cast is needed because the target field is a plain View.
    target.view_no_good = view;
    // The checkout button and the select-all view get listeners only and are stored in no field.
    view = finder.findRequiredView(source, R.id.btn_addto_shopcar, "method 'clickToAddToShopCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickToAddToShopCar();
      }
    });
    view = finder.findRequiredView(source, R.id.view_select_all, "method 'clickToSelectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickToSelectAll();
      }
    });
  }

  /**
   * unbind clears each stored field; the listeners set in bind remain on their views.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.text_price = null;
    target.imgview_selected = null;
    target.btn_delete = null;
    target.frame = null;
    target.listview = null;
    target.view_no_good = null;
  }
}
