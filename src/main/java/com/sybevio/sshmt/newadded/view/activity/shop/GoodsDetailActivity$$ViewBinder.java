/*
 * Binds the views of a GoodsDetailActivity by resource id and connects its two click handlers,
 * then clears the stored fields on unbind. bind looks up each required view in source through the
 * Finder, casts it to the field's type and stores it on the target. The cart view is both stored
 * and given a listener, while the add-to-cart button only gets a listener. Each listener is a
 * DebouncingOnClickListener that forwards to the target's gotoShopCar or clickShopCar.
 */
package com.sybevio.sshmt.newadded.view.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class GoodsDetailActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.shop.GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what findRequiredView reports when the id is missing, so it names
    // the field or method that needed the view.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.img_topview, "field 'imgTopview'");
    target.imgTopview = finder.castView(view, R.id.img_topview, "field 'imgTopview'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.text_price, "field 'textPrice'");
    target.textPrice = finder.castView(view, R.id.text_price, "field 'textPrice'");
    view = finder.findRequiredView(source, R.id.webview_content, "field 'webviewContent'");
    target.webviewContent = finder.castView(view, R.id.webview_content, "field 'webviewContent'");
    view = finder.findRequiredView(source, R.id.view_shopcar, "field 'view_shopcar' and method 'gotoShopCar'");
    target.view_shopcar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoShopCar();
      }
    });
    // The add-to-cart button is never stored in a field, so unbind has nothing to clear for it;
    // unbind also leaves both click listeners attached.
    view = finder.findRequiredView(source, R.id.btn_addto_shopcar, "method 'clickShopCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShopCar();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.navi_container = null;
    target.imgTopview = null;
    target.textTitle = null;
    target.textPrice = null;
    target.webviewContent = null;
    target.view_shopcar = null;
  }
}
