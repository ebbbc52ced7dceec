/*
 * Plus and minus counter around an EditText. number holds the current value; the buttons step it
 * within minNumber and maxNumber, grey out the button that reached a set bound and report each
 * change to the NumberChanged listener through notifyChanged. The setters check the value against
 * the bounds and fall back to 1 when it is out of range.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sybevio.sshmt.R;

/**
 * 加减数量选择器
 */
public class NumberPicker extends FrameLayout {
    @Bind(R.id.btn_decrease)
    Button btnDecrease;
    @Bind(R.id.edittext_content)
    EditText edittextContent;
    @Bind(R.id.btn_increase)
    Button btnIncrease;
    /**
     * Current value; decrease and increase step from it, not from whatever was typed into the
     * field.
     */
    private long number = 1;

    private long maxNumber = Long.MAX_VALUE;
    private long minNumber = Long.MIN_VALUE;

    private NumberChanged numberChanged;
    /**
     * Text seen by the last notifyChanged call, used to skip repeat notifications.
     */
    private String temp;


    public NumberPicker(Context context) {
        super(context);
        init();
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_numberpicker, this);
        // Fills the @Bind fields, so it must run before the button colours are set below.
        ButterKnife.bind(this, view);
        btnIncrease.setTextColor(getResources().getColor(R.color.button_color_normal));
        btnDecrease.setTextColor(getResources().getColor(R.color.button_color_normal));
    }

    @OnClick(R.id.btn_decrease)
    public void decrease() {
        // With minNumber 1 and number 2, this steps to 1, notifies and greys the button; a further
        // press then does nothing because number equals minNumber.
        if (number != minNumber || maxNumber == Long.MIN_VALUE) {
            number--;
            btnDecrease.setTextColor(getResources().getColor(R.color.button_color_normal));
            edittextContent.setText("" + number);
            notifyChanged();
            if (number == minNumber && maxNumber != Long.MIN_VALUE) {
                btnDecrease.setTextColor(getResources().getColor(R.color.color_numberpicker_unable));
            }
        }
    }

    @OnClick(R.id.btn_increase)
    public void increase() {
        // A maxNumber of Long.MAX_VALUE counts as no limit, so the step always happens; with
        // maxNumber 3, number 2 goes to 3 and the button greys, and later presses are ignored.
        if (number != maxNumber || maxNumber == Long.MAX_VALUE) {
            number++;
            btnIncrease.setTextColor(getResources().getColor(R.color.button_color_normal));
            edittextContent.setText("" + number);
            notifyChanged();
            if (number == maxNumber && maxNumber != Long.MAX_VALUE) {
                btnIncrease.setTextColor(getResources().getColor(R.color.color_numberpicker_unable));
            }
        }
    }

    public void setNumber(int number) {
        if (number < minNumber || number > maxNumber) {
            // Out-of-range input shows 1 without calling notifyChanged, so the listener is not
            // told.
            this.number = 1;
            edittextContent.setText("1");
        } else {
            edittextContent.setText("" + number);
            this.number = number;
            // notifyChanged parses the text just set again, so number ends equal to the displayed
            // value.
            notifyChanged();
        }
    }

    /**
     * Empty text snaps to minNumber and notifies. Otherwise the text is parsed, and the listener
     * fires only when the text differs from the last seen text. temp is null until the first call,
     * so that call always notifies.
     */
    private void notifyChanged() {
        if (edittextContent.getText().toString().equals("")) {
            edittextContent.setText("" + minNumber);
            number = minNumber;
            if (numberChanged != null) {
                numberChanged.onChanged("" + number);
            }
        } else {
            try {
                // Example: text 5 followed by another 5 notifies once; the finally block records
                // the text even when parsing fails, so the same bad text is not parsed again.
                if (temp == null || !temp.equals(edittextContent.getText().toString())) {
                    number = Long.parseLong(edittextContent.getText().toString());
                    if (numberChanged != null) {

                        numberChanged.onChanged("" + number);
                    }
                }
            } catch (NumberFormatException e) {
                return;
            } finally {
                temp = edittextContent.getText().toString();
            }
        }
    }

    public void setNumber(String number) {
        // Throws NumberFormatException on non-integer input. An out-of-range value shows "1"
        // and resets number to 1.
        int tempnumber = Integer.valueOf(number);
        if (tempnumber < minNumber || tempnumber > maxNumber) {
            this.number = 1;
            edittextContent.setText("1");
        } else {
            edittextContent.setText("" + number);
            this.number = Integer.valueOf(number);
            notifyChanged();
        }
    }

    public void setMaxNumber(int number) {
        maxNumber = number;
    }

    /**
     * Integer.valueOf throws NumberFormatException on non-integer text; the new bound is not
     * checked against the current number or the button colours.
     */
    public void setMaxNumber(String number) {
        maxNumber = Integer.valueOf(number);
    }

    public void setMinNumber(int number) {
        minNumber = number;
    }

    public void setMinNumber(String number) {
        minNumber = Integer.valueOf(number);
    }

    public NumberChanged getNumberChanged() {
        return numberChanged;
    }

    public void setNumberChanged(NumberChanged numberChanged) {
        this.numberChanged = numberChanged;
    }

    /**
     * Returns the raw field text, which can differ from number after typing.
     */
    public String getValue() {
        return edittextContent.getText().toString();
    }

    public interface NumberChanged {
        void onChanged(String value);
    }
}
