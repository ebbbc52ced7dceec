/*
 * Connects the login screen's layout views to fields of a LoginActivity and sends their clicks to
 * its handler methods. bind looks up each view by resource id in the given source and stores it in
 * the matching target field, casting it where the field has a narrower type than View. It then
 * attaches a DebouncingOnClickListener that calls the target's method. unbind sets the ten fields
 * that bind assigned back to null, but does not remove any listener.
 */
package com.sybevio.sshmt.newadded.view.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method so that a missing view can be reported;
    // findRequiredView rejects an id that is absent from the source instead of returning null.
    view = finder.findRequiredView(source, R.id.navi_container_login, "field 'navi_container_login'");
    target.navi_container_login = finder.castView(view, R.id.navi_container_login, "field 'navi_container_login'");
    // layout_phonenum_login is a plain View field, so it is stored without castView, and the same
    // view also gets the phoneLogin click handler.
    view = finder.findRequiredView(source, R.id.layout_phonenum_login, "field 'layout_phonenum_login' and method 'phoneLogin'");
    target.layout_phonenum_login = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.phoneLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_psd_login, "field 'layout_psd_login' and method 'enterPassword'");
    target.layout_psd_login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enterPassword();
      }
    });
    // The login button drives login(), which can start a login request, so collapsing a double tap
    // into one call matters most here.
    view = finder.findRequiredView(source, R.id.btn_loginnow, "field 'loginButton' and method 'login'");
    target.loginButton = finder.castView(view, R.id.btn_loginnow, "field 'loginButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_phonenum_login, "field 'edit_phonenum_login'");
    target.edit_phonenum_login = finder.castView(view, R.id.edit_phonenum_login, "field 'edit_phonenum_login'");
    view = finder.findRequiredView(source, R.id.edit_psd_login, "field 'edit_psd_login'");
    target.edit_psd_login = finder.castView(view, R.id.edit_psd_login, "field 'edit_psd_login'");
    view = finder.findRequiredView(source, R.id.btn_clear_edit_phone, "field 'btn_clear_edit_phone' and method 'clearPhoneContent'");
    target.btn_clear_edit_phone = finder.castView(view, R.id.btn_clear_edit_phone, "field 'btn_clear_edit_phone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearPhoneContent();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_clear_edit_psd, "field 'btn_clear_edit_psd' and method 'clearPasswordContent'");
    target.btn_clear_edit_psd = finder.castView(view, R.id.btn_clear_edit_psd, "field 'btn_clear_edit_psd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearPasswordContent();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_tooltip_phonenum, "field 'layout_tooltip_phonenum'");
    target.layout_tooltip_phonenum = view;
    view = finder.findRequiredView(source, R.id.layout_tooltip_psd, "field 'layout_tooltip_psd'");
    target.layout_tooltip_psd = view;
    // The register and forgot-password links are bound only for their clicks, and the activity
    // keeps no field for them, which is why unbind does not touch them.
    view = finder.findRequiredView(source, R.id.text_registernow_login, "method 'registerNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerNow();
      }
    });
    view = finder.findRequiredView(source, R.id.text_forgetpwd_login, "method 'forgetPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgetPassword();
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay attached to
   * the views.
   */
  @Override public void unbind(T target) {
    target.navi_container_login = null;
    target.layout_phonenum_login = null;
    target.layout_psd_login = null;
    target.loginButton = null;
    target.edit_phonenum_login = null;
    target.edit_psd_login = null;
    target.btn_clear_edit_phone = null;
    target.btn_clear_edit_psd = null;
    target.layout_tooltip_phonenum = null;
    target.layout_tooltip_psd = null;
  }
}
