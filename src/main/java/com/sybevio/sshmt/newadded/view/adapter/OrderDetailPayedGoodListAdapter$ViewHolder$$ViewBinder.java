/*
 * Binds and releases the view fields of OrderDetailPayedGoodListAdapter.ViewHolder for Butter
 * Knife. For each of the five ids, bind asks the finder for a view that must exist and casts it to
 * the field's type, with the quoted field name used in any error. unbind nulls the same five
 * fields so the holder no longer references its views.
 */
package com.sybevio.sshmt.newadded.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class OrderDetailPayedGoodListAdapter$ViewHolder$$ViewBinder<T extends OrderDetailPayedGoodListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The string argument only labels the field in the error raised when the id is missing or
        // has the wrong type.
        view = finder.findRequiredView(source, R.id.img_good_pic, "field 'imgGoodPic'");
        target.imgGoodPic = finder.castView(view, R.id.img_good_pic, "field 'imgGoodPic'");
        view = finder.findRequiredView(source, R.id.text_good_name, "field 'textGoodName'");
        target.textGoodName = finder.castView(view, R.id.text_good_name, "field 'textGoodName'");
        view = finder.findRequiredView(source, R.id.text_quantity, "field 'textQuantity'");
        target.textQuantity = finder.castView(view, R.id.text_quantity, "field 'textQuantity'");
        view = finder.findRequiredView(source, R.id.text_money, "field 'textMoney'");
        target.textMoney = finder.castView(view, R.id.text_money, "field 'textMoney'");
        view = finder.findRequiredView(source, R.id.view_content, "field 'viewContent'");
        target.viewContent = finder.castView(view, R.id.view_content, "field 'viewContent'");
    }

    @Override
    public void unbind(T target) {
        target.imgGoodPic = null;
        target.textGoodName = null;
        target.textQuantity = null;
        target.textMoney = null;
        target.viewContent = null;
    }
}
