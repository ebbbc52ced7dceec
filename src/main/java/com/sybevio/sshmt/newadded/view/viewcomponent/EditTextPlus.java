/*
 * Input field built from an inflated layout that holds an EditText, an optional left icon, a clear
 * button and a tooltip area, added as the only child of this FrameLayout. The constructors fill
 * the icon, hint and hint size fields before initView, which reads them while wiring the views.
 * Every text change runs the optional callback, hides the tooltip and shows the clear button only
 * while text is present. The other methods forward text, hint, focus, input type and length limits
 * to the inner EditText, which getEditText also exposes for direct use.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.ViewUtils;

public class EditTextPlus extends FrameLayout {
    private EditText mEditText;
    private TextView mToolTip;
    private View mToolTipView;
    private ImageView mClearView;
    /**
     * Drawable id for the left icon; 0 means no icon, and initView then hides the icon view.
     */
    private int mLeftImgResId;
    private int mDefaultHintSize = 16;
    private String mHintText;
    private int mHintSize;

    private TextChangedCallBack callBack;

    public EditTextPlus(Context context) {
        super(context);
        mHintText = "";
        mLeftImgResId = 0;
        mHintSize = mDefaultHintSize;
        initView();
    }

    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .EditTextPlus);
        // Attributes are read by index in the EditTextPlus styleable: 0 is the left icon, 1 the
        // hint text and 2 the hint size. getString may return null, which initView treats as no
        // hint.
        mHintText = typedArray.getString(1);
        mLeftImgResId = typedArray.getResourceId(0, 0);
        mHintSize = typedArray.getInteger(2, mDefaultHintSize);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the layout's root layout attributes are not applied; the
        // addView at the end gives it this FrameLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout
                .layout_edittext_plus, null);
        ImageView left_icon = (ImageView) view.findViewById(R.id.icon_left);
        if (mLeftImgResId != 0) {
            left_icon.setImageResource(mLeftImgResId);
        } else {
            left_icon.setVisibility(GONE);
        }
        mClearView = (ImageView) view.findViewById(R.id.btn_clear_edit);
        mEditText = (EditText) view.findViewById(R.id.edit_content);
        if (mHintText != null && !mHintText.isEmpty()) {
            setHint(mHintText);
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every edit, including setText calls and the clear button, not only
                // typing.
                if (callBack != null) {
                    callBack.afterChanged();
                }
                clearToolTip();
                if (s.length() != 0) {
                    mClearView.setVisibility(View.VISIBLE);
                } else {
                    mClearView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // tool tip
        mToolTipView = view.findViewById(R.id.layout_tooltip_view);
        mToolTip = (TextView) view.findViewById(R.id.text_tooltip);
        mClearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the watcher above, which hides this button again and runs
                // the callback.
                mEditText.setText("");
            }
        });
        // A tap anywhere on the inflated layout, the icon included, focuses the field and places
        // the cursor as getFocusAndSetSelection does.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getFocusAndSetSelection();
            }
        });
        addView(view);
    }

    private SpannableString getHintString(String hintString) {
        SpannableString ss = new SpannableString(hintString);
        AbsoluteSizeSpan ass;
        // true makes the size density-independent, so a hint size of 16 is 16 dp whatever the
        // typed text size is.
        ass = new AbsoluteSizeSpan(mHintSize, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannableString(ss);
    }

    public void showTooltip(String toolTip) {
        if (mToolTip != null) {
            mToolTip.setText(toolTip);
        }
        if (mToolTipView != null) {
            mToolTipView.setVisibility(VISIBLE);
            ObjectAnimator animator = ViewUtils.nope(mToolTipView);
            animator.start();
        }
        getFocusAndSetSelection();
    }

    public void clearToolTip() {
        if (mToolTipView != null) {
            mToolTipView.setVisibility(GONE);
        }
    }

    /**
     * Disabling hides the tooltip and the clear button; enabling shows the clear button again only
     * when the field holds text, which matches the watcher's rule.
     */
    public void setEnable(boolean isEnable) {
        if (!isEnable) {
            clearToolTip();
            mClearView.setVisibility(INVISIBLE);
            mEditText.setEnabled(false);
        } else {
            mEditText.setEnabled(true);
            if (!mEditText.getText().toString().equals(""))
            mClearView.setVisibility(VISIBLE);
        }
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public String getText() {
        return mEditText.getText().toString().trim();
    }

    public void setHint(String text) {
        mEditText.setHint(getHintString(text));
    }

    public void getFocusAndSetSelection() {
        mEditText.requestFocus();
        // The cursor index is the trimmed text's length, which is the end of the field only when
        // the text has no surrounding spaces; it never passes the end, since trimming only
        // shortens.
        mEditText.setSelection(getText().length());
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
        if (type == InputType.TYPE_CLASS_PHONE) {
            setMaxLength(11);
        }
    }

    public void setMaxLength(int maxLength) {
        // Replaces every filter on the field with this single length limit, so any filter set
        // earlier is dropped.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        getEditText().setFilters(filters);
    }

    public EditText getEditText() {
        return mEditText;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener
                                                 onFocusChangeListener) {
        // The listener goes to the inner EditText, not this layout; a null argument is ignored, so
        // this method cannot remove a listener already set.
        if (onFocusChangeListener != null) {
            mEditText.setOnFocusChangeListener(onFocusChangeListener);
        }
    }

    public interface TextChangedCallBack {
        void afterChanged();
    }

    public TextChangedCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(TextChangedCallBack callBack) {
        this.callBack = callBack;
    }

    public interface AfterTextChangedCallBack{
        void onAfterChanged(String Text);
        void onEmpty();
    }
    /**
     * Each call adds one more watcher beside the one from initView, and none is ever removed, so
     * two calls make every change reach both callbacks. callBack must not be null, because
     * afterTextChanged calls it unchecked.
     */
    public void setOnTextChangedListener(final AfterTextChangedCallBack callBack) {
        getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0){
                    callBack.onEmpty();
                }else{
                    callBack.onAfterChanged(s.toString());
                }
            }
        });
    }
}
