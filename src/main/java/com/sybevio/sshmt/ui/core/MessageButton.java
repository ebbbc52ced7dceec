/*
 * ImageButton that, while displayMessage is true, paints a count badge in its top-right corner: a
 * white disc, a red disc inside it and the count as centred white text. The setters only store
 * values; the badge reflects them the next time the view draws.
 */
package com.sybevio.sshmt.ui.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MessageButton extends ImageButton {
	/**
	 * Used both as the badge radius and as its inset from the top and right edges, in pixels.
	 */
	private static final int TOP = 16;
	private Paint mPaint = null;
	private int messageCount = 0;
	private boolean displayMessage = false;

	public MessageButton(Context context) {
		super(context);
		initPaint();
	}

	public MessageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public MessageButton(Context context, AttributeSet attrs, int flag) {
		super(context, attrs, flag);
		initPaint();
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public boolean isDisplayMessage() {
		return displayMessage;
	}

	public void setDisplayMessage(boolean displayMessage) {
		this.displayMessage = displayMessage;
	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (displayMessage) {
			mPaint.setStyle(Paint.Style.FILL);//画实心圆
			mPaint.setColor(Color.WHITE);
			// Centred at (width - 16, 16) with radius 16, so the white disc touches the top and
			// right edges.
			canvas.drawCircle(getWidth() - TOP, TOP, TOP, mPaint);

			mPaint.setStyle(Paint.Style.FILL);//画实心圆
			mPaint.setColor(Color.RED);
			// Radius 14 leaves a 2 px white ring around the red disc.
			canvas.drawCircle(getWidth() - TOP, TOP, TOP - 2, mPaint);

			mPaint.setColor(Color.WHITE);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(12);
			// The baseline sits 3 px below the circle centre, at y = 19, to bring the 12 px text
			// roughly to the middle of the disc.
			canvas.drawText(Integer.toString(messageCount), getWidth() - TOP,
					TOP + 3, mPaint);
		}
	}
}
