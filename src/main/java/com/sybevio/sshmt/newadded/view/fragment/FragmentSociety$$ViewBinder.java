/*
 * Butter Knife binding for FragmentSociety. It looks up the left and right radio buttons, the
 * pager and the edit image, and casts each one into the matching field of the fragment. No
 * listeners are attached here, because the fragment wires them itself. unbind sets all four fields
 * back to null.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class FragmentSociety$$ViewBinder<T extends FragmentSociety> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the layout lacks that id, so all four views must exist in
    // layout_fragment_society.
    view = finder.findRequiredView(source, R.id.radio_btn_left, "field 'radio_btn_left'");
    target.radio_btn_left = finder.castView(view, R.id.radio_btn_left, "field 'radio_btn_left'");
    view = finder.findRequiredView(source, R.id.radio_btn_right, "field 'radio_btn_right'");
    target.radio_btn_right = finder.castView(view, R.id.radio_btn_right, "field 'radio_btn_right'");
    view = finder.findRequiredView(source, R.id.viewpager_society, "field 'viewpager_society'");
    target.viewpager_society = finder.castView(view, R.id.viewpager_society, "field 'viewpager_society'");
    view = finder.findRequiredView(source, R.id.img_edit, "field 'img_edit'");
    target.img_edit = finder.castView(view, R.id.img_edit, "field 'img_edit'");
  }

  @Override public void unbind(T target) {
    target.radio_btn_left = null;
    target.radio_btn_right = null;
    target.viewpager_society = null;
    target.img_edit = null;
  }
}
