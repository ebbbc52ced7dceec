/*
 * Connects ServiceStationAddressListActivity to its layout by looking up the navigation container
 * and the station list by id and storing them in its fields; unbind sets both back to null, and no
 * click handlers are attached.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.address;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.RecyclerViewPlus;

public class ServiceStationAddressListActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.shop.address.ServiceStationAddressListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted description if the id is absent from the layout.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.recyclerview_station_list, "field 'recyclerview_station_list'");
    target.recyclerview_station_list = finder.castView(view, R.id.recyclerview_station_list, "field 'recyclerview_station_list'");
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
    target.recyclerview_station_list = null;
  }
}
