/*
 * Copies four views from a source object into the matching fields of a SimpleMessageDialogPlus
 * through ButterKnife's Finder, and clears those fields again on unbind.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sybevio.sshmt.R;

public class SimpleMessageDialogPlus$$ViewBinder<T extends SimpleMessageDialogPlus>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView fails, naming the quoted field, when the id is
    // absent from source, and castView then casts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.text_title_dialog, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.text_title_dialog, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.button_comfirm_dialog, "field 'comfirmButton'");
    target.comfirmButton = finder.castView(view, R.id.button_comfirm_dialog, "field 'comfirmButton'");
    view = finder.findRequiredView(source, R.id.button_cancel_dialog, "field 'cancelButton'");
    target.cancelButton = finder.castView(view, R.id.button_cancel_dialog, "field 'cancelButton'");
    view = finder.findRequiredView(source, R.id.text_message_dialog, "field 'text_message_dialog'");
    target.text_message_dialog = finder.castView(view, R.id.text_message_dialog, "field 'text_message_dialog'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to the views.
    target.titleTextView = null;
    target.comfirmButton = null;
    target.cancelButton = null;
    target.text_message_dialog = null;
  }
}
