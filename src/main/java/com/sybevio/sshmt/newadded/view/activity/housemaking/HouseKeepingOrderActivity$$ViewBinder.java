/*
 * Wires the order screen's views into fields of its activity and sends two button clicks to its
 * methods. bind looks up each view id in the source through the Finder, casts it to the field's
 * type and stores it. unbind clears the same fields so the activity no longer refers to its views.
 * bind must run after the layout is set and before any of these fields is read.
 */
package com.sybevio.sshmt.newadded.view.activity.housemaking;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class HouseKeepingOrderActivity$$ViewBinder<T extends HouseKeepingOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks one of these ids stops binding at
   * that id. The quoted description names the field, and the method where there is one, in the
   * resulting error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container_house_keeping, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.container_house_keeping, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.text_bottom_submit_house, "field 'text_bottom_submit_house'");
    target.text_bottom_submit_house = finder.castView(view, R.id.text_bottom_submit_house, "field 'text_bottom_submit_house'");
    view = finder.findRequiredView(source, R.id.layout_leftcheckview_houseorder, "field 'layout_leftcheckview_houseorder'");
    // This field is declared as a plain View, so the found view is stored without a cast.
    target.layout_leftcheckview_houseorder = view;
    view = finder.findRequiredView(source, R.id.checkbox_feedback_houseorder, "field 'checkbox_feedback_houseorder'");
    target.checkbox_feedback_houseorder = finder.castView(view, R.id.checkbox_feedback_houseorder, "field 'checkbox_feedback_houseorder'");
    view = finder.findRequiredView(source, R.id.add_new_contact, "field 'add_new_contact'");
    // Stored uncast for the same reason; the activity only sets its visibility and a click
    // listener.
    target.add_new_contact = view;
    view = finder.findRequiredView(source, R.id.listview_contact, "field 'listview_contact'");
    target.listview_contact = finder.castView(view, R.id.listview_contact, "field 'listview_contact'");
    view = finder.findRequiredView(source, R.id.text_messagetop_houseorder, "field 'text_messagetop_houseorder'");
    target.text_messagetop_houseorder = finder.castView(view, R.id.text_messagetop_houseorder, "field 'text_messagetop_houseorder'");
    view = finder.findRequiredView(source, R.id.switcher_houseorder, "field 'switcher_houseorder'");
    target.switcher_houseorder = finder.castView(view, R.id.switcher_houseorder, "field 'switcher_houseorder'");
    view = finder.findRequiredView(source, R.id.text_info_loading, "field 'text_info_loading'");
    target.text_info_loading = finder.castView(view, R.id.text_info_loading, "field 'text_info_loading'");
    view = finder.findRequiredView(source, R.id.btn_delete_contact, "field 'btn_delete_contact' and method 'deleteOrders'");
    target.btn_delete_contact = finder.castView(view, R.id.btn_delete_contact, "field 'btn_delete_contact'");
    // DebouncingOnClickListener ignores a click that comes while an earlier debounced click is
    // still pending, so a quick double tap reaches deleteOrders once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteOrders();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submitorder, "field 'btn_submitorder' and method 'submitOder'");
    target.btn_submitorder = finder.castView(view, R.id.btn_submitorder, "field 'btn_submitorder'");
    // Same debouncing as the delete button, so one quick double tap calls submitOder a single
    // time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitOder();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.text_bottom_submit_house = null;
    target.layout_leftcheckview_houseorder = null;
    target.checkbox_feedback_houseorder = null;
    target.add_new_contact = null;
    target.listview_contact = null;
    target.text_messagetop_houseorder = null;
    target.switcher_houseorder = null;
    target.text_info_loading = null;
    target.btn_delete_contact = null;
    target.btn_submitorder = null;
  }
}
