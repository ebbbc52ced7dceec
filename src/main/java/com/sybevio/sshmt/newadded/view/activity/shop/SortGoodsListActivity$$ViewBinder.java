/*
 * Connects SortGoodsListActivity to its inflated layout. bind looks up eight views by resource id,
 * casts each one to its field's type and stores it on the activity. Three of those views, the
 * other-order, rating and price labels, are also wired to the activity's click handlers. unbind
 * later clears the same eight fields, so bind must run after the content view is set for the
 * fields to be usable.
 */
package com.sybevio.sshmt.newadded.view.activity.shop;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayoutPlus;

public class SortGoodsListActivity$$ViewBinder<T extends SortGoodsListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a missing id fails at bind time instead of
   * leaving a null field. castView then checks the view's type, and the quoted text names the
   * field in any error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = (View) finder.findRequiredView(source, R.id.refreshlayout_qa, "field 'refreshlayout_qa'");
    target.refreshlayout_qa = (RefreshLayoutPlus) finder.castView(view, R.id.refreshlayout_qa, "field 'refreshlayout_qa'");
    // This view backs both a field and a click method, which is why its description names both;
    // the field is assigned before the listener is attached.
    view = (View) finder.findRequiredView(source, R.id.text_otherorder, "field 'text_otherorder' and method 'clicktext_otherorder'");
    target.text_otherorder = (TextView) finder.castView(view, R.id.text_otherorder, "field 'text_otherorder'");
    // The debouncing listener lets a burst of rapid taps trigger a single call, so a double tap
    // does not start two sort changes back to back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clicktext_otherorder();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.framelayout_content, "field 'framelayout_content'");
    target.framelayout_content = (FrameLayout) finder.castView(view, R.id.framelayout_content, "field 'framelayout_content'");
    view = (View) finder.findRequiredView(source, R.id.text_rating, "field 'text_rating' and method 'clickRaing'");
    target.text_rating = (TextView) finder.castView(view, R.id.text_rating, "field 'text_rating'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickRaing();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.text_price, "field 'text_price' and method 'clickPrice'");
    target.text_price = (TextView) finder.castView(view, R.id.text_price, "field 'text_price'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickPrice();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_arrow_up, "field 'img_arrow_up'");
    target.img_arrow_up = (ImageView) finder.castView(view, R.id.img_arrow_up, "field 'img_arrow_up'");
    view = (View) finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = (FrameLayout) finder.castView(view, R.id.navi_container, "field 'navi_container'");
  }

  /**
   * Only the eight fields are nulled; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.refreshlayout_qa = null;
    target.text_otherorder = null;
    target.framelayout_content = null;
    target.text_rating = null;
    target.text_price = null;
    target.img_arrow_up = null;
    target.navi_container = null;
  }
}
