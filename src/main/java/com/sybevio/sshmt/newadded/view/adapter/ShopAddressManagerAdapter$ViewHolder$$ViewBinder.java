/*
 * Looks up the seven views of an address row holder by id. Six are cast to their declared
 * ImageView or TextView types, and the detail container is kept as a plain View. Each lookup is
 * required, so a missing id makes binding fail with an error naming the field. Unbind nulls all
 * seven fields so the holder no longer refers to the row's views.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class ShopAddressManagerAdapter$ViewHolder$$ViewBinder<T extends ShopAddressManagerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_choose, "field 'imgChoose'");
    target.imgChoose = finder.castView(view, R.id.img_choose, "field 'imgChoose'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
    target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.text_phone, "field 'textPhone'");
    target.textPhone = finder.castView(view, R.id.text_phone, "field 'textPhone'");
    view = finder.findRequiredView(source, R.id.text_address, "field 'textAddress'");
    target.textAddress = finder.castView(view, R.id.text_address, "field 'textAddress'");
    view = finder.findRequiredView(source, R.id.img_edit, "field 'imgEdit'");
    target.imgEdit = finder.castView(view, R.id.img_edit, "field 'imgEdit'");
    view = finder.findRequiredView(source, R.id.text_default, "field 'text_default'");
    target.text_default = finder.castView(view, R.id.text_default, "field 'text_default'");
    // No cast is needed, since the field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.view_detail_item, "field 'view_detail_item'");
    target.view_detail_item = view;
  }

  @Override public void unbind(T target) {
    target.imgChoose = null;
    target.textName = null;
    target.textPhone = null;
    target.textAddress = null;
    target.imgEdit = null;
    target.text_default = null;
    target.view_detail_item = null;
  }
}
