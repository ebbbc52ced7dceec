/*
 * RelativeLayout that applies a fixed drawable background when it is created.
 */
package com.sybevio.sshmt.ui.activity.callcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sybevio.sshmt.R;

public class TitleLayout extends RelativeLayout {

	/**
	 * Both constructors, the one used from code and the one used by XML inflation, call
	 * initLayout, so either path gets the same background.
	 */
	public TitleLayout(Context context) {
		super(context);
		initLayout();
	}

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	/**
	 * 设置标题栏背景。
	 */
	private void initLayout() {
		setBackgroundDrawable(getResources().getDrawable(R.drawable.mapbackground6));
	}
}
