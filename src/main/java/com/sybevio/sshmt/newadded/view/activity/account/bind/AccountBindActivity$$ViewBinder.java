/*
 * Connects AccountBindActivity's annotated fields and click methods to its inflated layout. bind
 * looks up each of the four views by resource id and fails if one is missing. It casts each view
 * to the field's type, stores it on the target, and gives three of the buttons a debouncing click
 * listener that forwards to an activity method. unbind clears the same four fields so the activity
 * no longer holds the views.
 */
package com.sybevio.sshmt.newadded.view.activity.account.bind;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class AccountBindActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.account.bind.AccountBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    view = finder.findRequiredView(source, R.id.btn_bind_citizen, "field 'btn_bind_citizen' and method 'clickToBindCitizen'");
    target.btn_bind_citizen = finder.castView(view, R.id.btn_bind_citizen, "field 'btn_bind_citizen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToBindCitizen();
      }
    });
    // The wx button is wired to clicktobindqq and the weibo button, below, to clickToBindWeiXin,
    // following the @OnClick annotations on the activity.
    view = finder.findRequiredView(source, R.id.btn_bind_wx, "field 'btn_bind_wx' and method 'clicktobindqq'");
    target.btn_bind_wx = finder.castView(view, R.id.btn_bind_wx, "field 'btn_bind_wx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktobindqq();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_bind_weibo, "field 'btn_bind_weibo' and method 'clickToBindWeiXin'");
    target.btn_bind_weibo = finder.castView(view, R.id.btn_bind_weibo, "field 'btn_bind_weibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToBindWeiXin();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.navi_container = null;
    target.btn_bind_citizen = null;
    target.btn_bind_wx = null;
    target.btn_bind_weibo = null;
  }
}
