/*
 * Connects the search screen's layout to SearchGoodsListActivity. bind looks up each view by id,
 * stores it in the matching field, and attaches click forwarding to the activity's handler
 * methods. unbind clears those field references again. Views that only carry a click handler get
 * no field, so unbind has nothing to clear for them.
 */
package com.sybevio.sshmt.newadded.view.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

/**
 * The bound type T is limited to SearchGoodsListActivity or its subclasses, so every field and
 * click method it touches exists on the target.
 */
public class SearchGoodsListActivity$$ViewBinder<T extends SearchGoodsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, and the quoted
    // description names the field in that failure. castView then converts the plain View to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.refreshlayout_qa, "field 'refreshlayout_qa'");
    target.refreshlayout_qa = finder.castView(view, R.id.refreshlayout_qa, "field 'refreshlayout_qa'");
    view = finder.findRequiredView(source, R.id.EditTextPlus_callcar, "field 'EditTextPlus_callcar'");
    target.EditTextPlus_callcar = finder.castView(view, R.id.EditTextPlus_callcar, "field 'EditTextPlus_callcar'");
    // The description names both the field and the click method because this one view serves as
    // both.
    view = finder.findRequiredView(source, R.id.text_otherorder, "field 'text_otherorder' and method 'clicktext_otherorder'");
    target.text_otherorder = finder.castView(view, R.id.text_otherorder, "field 'text_otherorder'");
    // DebouncingOnClickListener filters rapid repeat clicks, and doClick forwards to the
    // activity's handler without a View argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clicktext_otherorder();
      }
    });
    view = finder.findRequiredView(source, R.id.framelayout_content, "field 'framelayout_content'");
    target.framelayout_content = finder.castView(view, R.id.framelayout_content, "field 'framelayout_content'");
    view = finder.findRequiredView(source, R.id.text_rating, "field 'text_rating' and method 'clickRaing'");
    target.text_rating = finder.castView(view, R.id.text_rating, "field 'text_rating'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRaing();
      }
    });
    view = finder.findRequiredView(source, R.id.text_price, "field 'text_price' and method 'clickPrice'");
    target.text_price = finder.castView(view, R.id.text_price, "field 'text_price'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickPrice();
      }
    });
    view = finder.findRequiredView(source, R.id.img_arrow_up, "field 'img_arrow_up'");
    target.img_arrow_up = finder.castView(view, R.id.img_arrow_up, "field 'img_arrow_up'");
    // The view is only looked up to receive a click listener, since the activity keeps no field
    // for it.
    view = finder.findRequiredView(source, R.id.view_search, "method 'clickViewSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickViewSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.img_back, "method 'clickBackImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBackImg();
      }
    });
    view = finder.findRequiredView(source, R.id.view_search_left, "method 'clickViewSearchLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickViewSearchLeft();
      }
    });
  }

  /**
   * Only the eight view fields are nulled, so the target no longer refers to views after
   * unbinding; the click-only views hold no reference here.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.refreshlayout_qa = null;
    target.EditTextPlus_callcar = null;
    target.text_otherorder = null;
    target.framelayout_content = null;
    target.text_rating = null;
    target.text_price = null;
    target.img_arrow_up = null;
  }
}
