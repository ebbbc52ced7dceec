/*
 * Connects OrderDetailPayedActivity to its layout. bind looks up each required view by id in the
 * given source, casts it to the declared field type and stores it on the activity. It then wires
 * two debounced click listeners to the activity's QR refresh methods, and unbind clears the stored
 * view fields again. bind must run after the layout is set, because every lookup is required and
 * ButterKnife raises an error naming the quoted field or method when an id is missing.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

/**
 * The type parameter lets the same binder fill any subclass of OrderDetailPayedActivity, since it
 * only writes fields declared on that class.
 */
public class OrderDetailPayedActivity$$ViewBinder<T extends OrderDetailPayedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up one id and casts it to the field's type; the quoted text is only used in
    // the error message when the view is missing or of the wrong type.
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_order_id, "field 'textOrderId'");
    target.textOrderId = finder.castView(view, R.id.text_order_id, "field 'textOrderId'");
    view = finder.findRequiredView(source, R.id.text_pay_type, "field 'textPayType'");
    target.textPayType = finder.castView(view, R.id.text_pay_type, "field 'textPayType'");
    view = finder.findRequiredView(source, R.id.text_state, "field 'textState'");
    target.textState = finder.castView(view, R.id.text_state, "field 'textState'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
    target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.text_phone, "field 'textPhone'");
    target.textPhone = finder.castView(view, R.id.text_phone, "field 'textPhone'");
    view = finder.findRequiredView(source, R.id.text_address, "field 'textAddress'");
    target.textAddress = finder.castView(view, R.id.text_address, "field 'textAddress'");
    view = finder.findRequiredView(source, R.id.recycleview_good_list, "field 'recycleviewGoodList'");
    target.recycleviewGoodList = finder.castView(view, R.id.recycleview_good_list, "field 'recycleviewGoodList'");
    view = finder.findRequiredView(source, R.id.text_qr_state, "field 'text_qr_state'");
    target.text_qr_state = finder.castView(view, R.id.text_qr_state, "field 'text_qr_state'");
    view = finder.findRequiredView(source, R.id.img_qr, "field 'img_qr'");
    target.img_qr = finder.castView(view, R.id.img_qr, "field 'img_qr'");
    view = finder.findRequiredView(source, R.id.text_qr_time, "field 'text_qr_time'");
    target.text_qr_time = finder.castView(view, R.id.text_qr_time, "field 'text_qr_time'");
    view = finder.findRequiredView(source, R.id.img_qr_used, "field 'img_qr_used'");
    target.img_qr_used = finder.castView(view, R.id.img_qr_used, "field 'img_qr_used'");
    view = finder.findRequiredView(source, R.id.text_order_time, "field 'text_order_time'");
    target.text_order_time = finder.castView(view, R.id.text_order_time, "field 'text_order_time'");
    // The refresh button and the QR image area both trigger a QR reload; the activity methods skip
    // the reload once the code is marked used.
    view = finder.findRequiredView(source, R.id.view_refresh_qr, "method 'refreshQRButton'");
    // DebouncingOnClickListener collapses taps that arrive in quick succession into one call, so a
    // double tap does not send two QR requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshQRButton();
      }
    });
    view = finder.findRequiredView(source, R.id.view_qr, "method 'refreshViewQr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshViewQr();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears all thirteen view fields set in bind, so the activity no longer holds references to
    // its views after unbinding.
    target.navi_container = null;
    target.textOrderId = null;
    target.textPayType = null;
    target.textState = null;
    target.textName = null;
    target.textPhone = null;
    target.textAddress = null;
    target.recycleviewGoodList = null;
    target.text_qr_state = null;
    target.img_qr = null;
    target.text_qr_time = null;
    target.img_qr_used = null;
    target.text_order_time = null;
  }
}
