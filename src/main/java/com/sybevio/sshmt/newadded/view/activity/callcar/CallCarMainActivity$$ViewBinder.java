/*
 * Connects the layout's views to CallCarMainActivity: bind finds each view by id in source, casts
 * it to the field's type and stores it on the target, and adds debounced click listeners that call
 * the activity's four click handlers. unbind clears the seven view fields but leaves the listeners
 * on the views. The description strings name the field or method in the finder's error when a
 * required view is missing.
 */
package com.sybevio.sshmt.newadded.view.activity.callcar;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class CallCarMainActivity$$ViewBinder<T extends CallCarMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_startlocation, "field 'text_startlocation'");
    target.text_startlocation = finder.castView(view, R.id.text_startlocation, "field 'text_startlocation'");
    view = finder.findRequiredView(source, R.id.text_destination_callcar, "field 'text_destination_callcar'");
    target.text_destination_callcar = finder.castView(view, R.id.text_destination_callcar, "field 'text_destination_callcar'");
    view = finder.findRequiredView(source, R.id.bmapsView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.bmapsView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.text_state, "field 'text_state'");
    target.text_state = finder.castView(view, R.id.text_state, "field 'text_state'");
    // view_stateinfo is declared as a plain View, so it is stored without a cast.
    target.view_stateinfo = finder.findRequiredView(source, R.id.view_stateinfo, "field 'view_stateinfo'");
    // The call button gets both the btn_callcar field and a listener for onClickCallCar; the
    // activity later replaces this listener with its own while an order is in progress.
    view = finder.findRequiredView(source, R.id.btn_callcar, "field 'btn_callcar' and method 'onClickCallCar'");
    target.btn_callcar = finder.castView(view, R.id.btn_callcar, "field 'btn_callcar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCallCar();
      }
    });
    // These three views are only clicked and never stored, so they have no field and unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.img_gotomylocation, "method 'onClickGoToMyLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoToMyLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.view_start_location, "method 'onClickStartLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.view_end_location, "method 'onClickEndLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEndLocation();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.navi_container = null;
    target.text_startlocation = null;
    target.text_destination_callcar = null;
    target.mMapView = null;
    target.text_state = null;
    target.view_stateinfo = null;
    target.btn_callcar = null;
  }
}
