/*
 * Connects the activity's annotated fields to views in its inflated layout and wires the next
 * button's click to clickNextButton. bind looks up each id in source, casts the view to the
 * field's type and assigns it. unbind clears the same five fields, so bind must run after the
 * layout is set.
 */
package com.sybevio.sshmt.newadded.view.activity.account.citizencard;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

public class CitizenCardRegisterStep1Activity$$ViewBinder<T extends CitizenCardRegisterStep1Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description string when the id is absent, so every
        // one of these views must exist in the layout.
        view = (View) finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
        target.navi_container = (FrameLayout) finder.castView(view, R.id.navi_container, "field 'navi_container'");
        view = (View) finder.findRequiredView(source, R.id.text_citizen_card_id, "field 'text_citizen_card_id'");
        target.text_citizen_card_id = (TextView) finder.castView(view, R.id.text_citizen_card_id, "field 'text_citizen_card_id'");
        view = (View) finder.findRequiredView(source, R.id.text_citizen_card_name, "field 'text_citizen_card_name'");
        target.text_citizen_card_name = (TextView) finder.castView(view, R.id.text_citizen_card_name, "field 'text_citizen_card_name'");
        view = (View) finder.findRequiredView(source, R.id.edit_plus_phone, "field 'edit_plus_phone'");
        target.edit_plus_phone = (EditTextPlus) finder.castView(view, R.id.edit_plus_phone, "field 'edit_plus_phone'");
        view = (View) finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'clickNextButton'");
        target.btn_next = (Button) finder.castView(view, R.id.btn_next, "field 'btn_next'");
        // The debouncing listener ignores further taps until it re-enables itself on the main
        // thread, so a quick double tap runs clickNextButton once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.clickNextButton();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.navi_container = null;
        target.text_citizen_card_id = null;
        target.text_citizen_card_name = null;
        target.edit_plus_phone = null;
        target.btn_next = null;
    }
}
