/*
 * Binds the ViewPager and the three RadioButtons of a KnowledgeFragment from a source by id and
 * casts each to the type of its field. unbind sets those four fields back to null.
 */
package com.sybevio.sshmt.newadded.view.fragment.society;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class KnowledgeFragment$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.fragment.society.KnowledgeFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id makes findRequiredView fail at once, and the string passed with it names the
     * affected field in the error.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager_sublist, "field 'viewpager_sublist'");
        // The cast target comes from the field's type, so the view with this id must be a
        // ViewPager.
        target.viewpager_sublist = finder.castView(view, R.id.viewpager_sublist, "field 'viewpager_sublist'");
        view = finder.findRequiredView(source, R.id.radio_btn_left, "field 'radio_btn_left'");
        target.radio_btn_left = finder.castView(view, R.id.radio_btn_left, "field 'radio_btn_left'");
        view = finder.findRequiredView(source, R.id.radio_btn_center, "field 'radio_btn_center'");
        target.radio_btn_center = finder.castView(view, R.id.radio_btn_center, "field 'radio_btn_center'");
        view = finder.findRequiredView(source, R.id.radio_btn_right, "field 'radio_btn_right'");
        target.radio_btn_right = finder.castView(view, R.id.radio_btn_right, "field 'radio_btn_right'");
    }

    /**
     * unbind is the counterpart of bind and clears exactly the fields bind set.
     */
    @Override public void unbind(T target) {
        target.viewpager_sublist = null;
        target.radio_btn_left = null;
        target.radio_btn_center = null;
        target.radio_btn_right = null;
    }
}
