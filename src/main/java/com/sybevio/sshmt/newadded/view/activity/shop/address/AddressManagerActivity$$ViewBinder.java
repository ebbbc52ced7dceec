/*
 * Connects AddressManagerActivity to its layout: bind looks up the navigation container and the
 * address list by id and stores them in the activity's fields, then routes taps on the add-address
 * button to clickAddAddress, while unbind clears the two view fields.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.address;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class AddressManagerActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.shop.address.AddressManagerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from the layout, so
   * both views and the button must exist there.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.recycleview_address, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycleview_address, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btn_addnewAddress, "method 'clickAddAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickAddAddress();
        }
      });
  }

  /**
   * Only the two view fields are cleared; the click listener stays on the button.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.recyclerView = null;
  }
}
