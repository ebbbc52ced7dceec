/*
 * Butter Knife view binder for NumberPicker: bind finds the two buttons and the EditText by id in
 * source, stores them in the target's fields and sends button clicks to the target's decrease and
 * increase methods. unbind clears the three fields but leaves the click listeners on the views.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevio.sshmt.R;

public class NumberPicker$$ViewBinder<T extends com.sybevio.sshmt.newadded.view.viewcomponent.NumberPicker> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent; the text names the field and method for that
    // error message.
    view = (View) finder.findRequiredView(source, R.id.btn_decrease, "field 'btnDecrease' and method 'decrease'");
    target.btnDecrease = (Button) finder.castView(view, R.id.btn_decrease, "field 'btnDecrease'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.decrease();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.edittext_content, "field 'edittextContent'");
    target.edittextContent = (EditText) finder.castView(view, R.id.edittext_content, "field 'edittextContent'");
    view = (View) finder.findRequiredView(source, R.id.btn_increase, "field 'btnIncrease' and method 'increase'");
    target.btnIncrease = (Button) finder.castView(view, R.id.btn_increase, "field 'btnIncrease'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.increase();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.btnDecrease = null;
    target.edittextContent = null;
    target.btnIncrease = null;
  }
}
