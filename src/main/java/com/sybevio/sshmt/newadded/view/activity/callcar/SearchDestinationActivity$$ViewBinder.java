/*
 * Looks up the navigation container, the search text field and the result list of
 * SearchDestinationActivity by id and casts each one to its field's type. The activity itself adds
 * all listeners. unbind clears the same three fields so the activity no longer refers to the
 * views.
 */
package com.sybevio.sshmt.newadded.view.activity.callcar;

import android.view.View;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class SearchDestinationActivity$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.activity.callcar.SearchDestinationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navi_container, "field 'navi_container'");
    target.navi_container = finder.castView(view, R.id.navi_container, "field 'navi_container'");
    // If the layout lacks this id, ButterKnife raises an error that includes the quoted
    // description.
    view = finder.findRequiredView(source, R.id.EditTextPlus_callcar, "field 'EditTextPlus_callcar'");
    target.EditTextPlus_callcar = finder.castView(view, R.id.EditTextPlus_callcar, "field 'EditTextPlus_callcar'");
    view = finder.findRequiredView(source, R.id.listview_callcarsearch, "field 'listview_callcarsearch'");
    target.listview_callcarsearch = finder.castView(view, R.id.listview_callcarsearch, "field 'listview_callcarsearch'");
  }

  @Override public void unbind(T target) {
    target.navi_container = null;
    target.EditTextPlus_callcar = null;
    target.listview_callcarsearch = null;
  }
}
