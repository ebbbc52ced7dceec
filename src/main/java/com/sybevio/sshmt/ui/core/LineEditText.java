/*
 * EditText that draws a 1 px blue stroke along its bottom edge on top of its normal drawing; it
 * has only the constructor used for XML inflation.
 */
package com.sybevio.sshmt.ui.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {
	private Paint mPaint = new Paint();
	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.BLUE);
	}
	@Override
	public void onDraw(Canvas canvas) {
		// Normal drawing runs first so the line is painted over the background and text.
		super.onDraw(canvas);
		//在底部绘制一条横线
		canvas.drawLine(0, getHeight()-1,
				getWidth() - 1, getHeight() - 1, mPaint);
	}
}
