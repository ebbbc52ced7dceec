/*
 * EditText whose right compound drawable works as a clear button and whose side drawables are
 * scaled to fit its height. The clear icon is taken from the XML right drawable at construction.
 * It is shown only while the field has focus and holds text, kept in step by onFocusChange and
 * onTextChanged. A touch released inside its horizontal band empties the field and calls the
 * optional clearListener. After the first layout, a left or right drawable taller than the view is
 * shrunk to the view height, keeping its aspect ratio; a static shake animation is also offered.
 */
package com.sybevio.sshmt.ui.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 一个带删除图标的EditText
 *
 */
public class ClearFitedEditText extends EditText implements View.OnFocusChangeListener, TextWatcher, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * 删除按钮的引用
	 */
	private Drawable mClearDrawable;
	/**
	 * 控件是否有焦点
	 */
	private boolean hasFoucs;

	/**
	 * 清除文本监听
	 */
	private View.OnClickListener clearListener = null;

	public ClearFitedEditText(Context context) {
		this(context, null);
	}

	public ClearFitedEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}
	
	/**
	 * @param context 
	 * @param attrs
	 * @param defStyle
	 */
	public ClearFitedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * With no right drawable in XML, mClearDrawable stays null and neither the focus nor the text
	 * listener is attached, so no clear icon ever appears.
	 */
	private void init() {
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		//这里是获取文本输入框编辑模式下是右侧引入的删除图标的Drawable引用
		/**
		 * getCompoundDrawables :获取编辑框内左、上、右、下的图标的Drawable引用 这里的所有的onFocusChange 都是对 ImageDrawable[2] 的控制
		 */
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable != null) {
			// setCompoundDrawables uses the drawable's own bounds, so they are set here to the
			// intrinsic size before the icon is first shown.
			mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
			setClearIconVisible(false);
			setOnFocusChangeListener(this);
			addTextChangedListener(this);
		}
	}

	/**
	 * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置 在 EditText的宽度 - 图标到控件右边的间距 -
	 * 图标的宽度 和 EditText的宽度 -图标到控件右边的间距之间我们就算点击了图标，竖直方向没有考虑
	 */

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {

			// The current right slot is null while the icon is hidden, so taps only clear the text
			// while the icon is visible.
			if (getCompoundDrawables()[2] != null) {

				// getTotalPaddingRight includes the icon width and drawable padding, so this band
				// spans from the icon's left edge to the inner right padding.
				boolean tappedX = (event.getX() > (getWidth() - getTotalPaddingRight())) // 按下的位置大于控件宽度-右边的总padding（含图标宽度）
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (tappedX) {
					// Clearing fires onTextChanged with empty text, which hides the icon again
					// when the field has focus.
					this.setText("");                 //这里不需要setBounds是因为 图像的尺度是经过setCompoundDrawables之前经过setBounds才进来的
					if (clearListener != null) {
						clearListener.onClick(this);
					}
				}
			}
		}

		// The event still goes to the normal EditText handling after a clear, so focus and cursor
		// behaviour are kept.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// Stored so onTextChanged only toggles the icon while focused; without focus the icon
		// stays hidden whatever the text.
		this.hasFoucs = hasFocus;

		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);                            //有焦点且有文字就显示图标
		} else {
			setClearIconVisible(false);                                             //得不到焦点就是隐藏图标
		}
	}

	/**
	 * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
	 * 
	 * @param visible
	 */

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		// Reads back the other three slots so only the right drawable changes.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {

		if (hasFoucs) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 设置晃动动画
	 */
	public void setShakeAnimation() {
		this.setAnimation(shakeAnimation(5));
	}

	/**
	 * 晃动动画
	 * 
	 * @param counts
	 *            1秒钟晃动多少下
	 * @return
	 */
	public static Animation shakeAnimation(int counts) {
		// Moves up to 10 px along x; CycleInterpolator(counts) turns this into counts
		// back-and-forth swings over the 1000 ms duration, so shakeAnimation(5) gives 5 swings in
		// one second.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);//平移
		/**
		 * CycleInterpolator通过重复给定数量的周期来应用动画
		 * 这里采用循环周期
		 */
		translateAnimation.setInterpolator(new CycleInterpolator(counts)); 
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	private void processFitedDrawable() {

		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			int h = getHeight();
			/**
			 * 当图片的高度不大于EditText的高度的时候，则什么都不做
			 */
			if (left.getIntrinsicHeight() > h) {
				// Scales the width by the same ratio as the height, rounded: a 120 x 80 drawable
				// in a 60 px tall view gives 60 / 120 * 80 + 0.5 = 40.5, cast to 40.
				int w = (int) (h * 1.0 / left.getIntrinsicHeight() * left.getIntrinsicWidth() + 0.5);
				left.setBounds(0, 0, w, h);         //设置大小
				setCompoundDrawables(left, null, null, null);
			}
		}
		Drawable right = getCompoundDrawables()[2];
		if (right != null) {
			int h = getHeight();
			// Same scaling as the left drawable; a drawable no taller than the view keeps its
			// current bounds.
			if (right.getIntrinsicHeight() > h) {
				int w = (int) (h * 1.0 / right.getIntrinsicHeight() * right.getIntrinsicWidth() + 0.5);
				right.setBounds(0, 0, w, h);
				setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
			}
		}
	}

	@Override
	public void onGlobalLayout() {
		// Removed before fitting so the layout that follows setCompoundDrawables does not run the
		// fit again.
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
		processFitedDrawable();
	}

	public View.OnClickListener getClearListener() {
		return clearListener;
	}

	/**
	 * Called after the text has been emptied by a tap on the clear icon.
	 */
	public void setClearListener(View.OnClickListener clearListener) {
		this.clearListener = clearListener;
	}
}
