/*
 * Connects an address row holder to its layout: bind finds the required text_string and view_text
 * views in the source and stores them on the holder, casting the first to a TextView, and unbind
 * sets both fields back to null.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class AddressDataTextAdapter$ViewHolder$$ViewBinder<T extends AddressDataTextAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_string, "field 'text_string'");
    target.text_string = finder.castView(view, R.id.text_string, "field 'text_string'");
    view = finder.findRequiredView(source, R.id.view_text, "field 'view_text'");
    target.view_text = view;
  }

  @Override public void unbind(T target) {
    target.text_string = null;
    target.view_text = null;
  }
}
