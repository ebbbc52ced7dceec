/*
 * Connects ContactsManagerActivity's annotated view fields to the inflated layout through
 * ButterKnife: bind resolves each id from the source, casts it to the field's type and stores it
 * on the target, and unbind sets the same seven fields back to null. bind must run after the
 * layout is set, since every lookup is required and a missing id makes the finder fail with the
 * quoted field description.
 */
package com.sybevio.sshmt.newadded.view.activity.housemaking;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class ContactsManagerActivity$$ViewBinder<T extends ContactsManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container_house_keeping, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.container_house_keeping, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.item_name, "field 'item_name'");
    target.item_name = finder.castView(view, R.id.item_name, "field 'item_name'");
    view = finder.findRequiredView(source, R.id.item_phone, "field 'item_phone'");
    target.item_phone = finder.castView(view, R.id.item_phone, "field 'item_phone'");
    view = finder.findRequiredView(source, R.id.item_address, "field 'item_address'");
    target.item_address = finder.castView(view, R.id.item_address, "field 'item_address'");
    // The save button is both stored and wired to saveNow here; the debouncing listener suppresses
    // rapid repeated taps so one burst of clicks does not start several saves.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'saveNow'");
    target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveNow();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_leftcheckview_contact_save, "field 'layout_leftcheckview_contact_save'");
    // This field is declared as a plain View, so it is stored without a cast.
    target.layout_leftcheckview_contact_save = view;
    view = finder.findRequiredView(source, R.id.checkbox_feedback_contact_save, "field 'checkbox_feedback_contact_save'");
    target.checkbox_feedback_contact_save = finder.castView(view, R.id.checkbox_feedback_contact_save, "field 'checkbox_feedback_contact_save'");
  }

  /**
   * Clears every field bound above so the activity stops holding references to its views.
   */
  @Override public void unbind(T target) {
    target.navi_container = null;
    target.item_name = null;
    target.item_phone = null;
    target.item_address = null;
    target.btn_save = null;
    target.layout_leftcheckview_contact_save = null;
    target.checkbox_feedback_contact_save = null;
  }
}
