/*
 * Binds MainActivity's navi_container frame layout to its field through ButterKnife when bind
 * runs, throwing if that view id is absent from the layout, and sets the field back to null in
 * unbind.
 */
package com.sybevio.sshmt.ui.activity.callcar;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
        target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    }

    @Override public void unbind(T target) {
        target.navi_container = null;
    }
}
