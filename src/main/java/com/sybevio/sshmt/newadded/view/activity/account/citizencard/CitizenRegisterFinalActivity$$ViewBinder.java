/*
 * Assigns the final registration screen's four annotated fields from views in its layout, casting
 * each to its declared type, and clears them again in unbind. No click listener is attached here;
 * the activity wires its register button itself.
 */
package com.sybevio.sshmt.newadded.view.activity.account.citizencard;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

public class CitizenRegisterFinalActivity$$ViewBinder<T extends CitizenRegisterFinalActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup fails with its description string if the id is missing, so the layout must
        // contain all four views.
        view = (View) finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
        target.navi_container = (FrameLayout) finder.castView(view, R.id.navi_container, "field 'navi_container'");
        view = (View) finder.findRequiredView(source, R.id.edit_plus_name, "field 'edit_plus_name'");
        target.edit_plus_name = (EditTextPlus) finder.castView(view, R.id.edit_plus_name, "field 'edit_plus_name'");
        view = (View) finder.findRequiredView(source, R.id.edit_plus_psd, "field 'edit_plus_psd'");
        target.edit_plus_psd = (EditTextPlus) finder.castView(view, R.id.edit_plus_psd, "field 'edit_plus_psd'");
        view = (View) finder.findRequiredView(source, R.id.btn_registernow, "field 'btn_registernow'");
        target.btn_registernow = (Button) finder.castView(view, R.id.btn_registernow, "field 'btn_registernow'");
    }

    @Override
    public void unbind(T target) {
        target.navi_container = null;
        target.edit_plus_name = null;
        target.edit_plus_psd = null;
        target.btn_registernow = null;
    }
}
