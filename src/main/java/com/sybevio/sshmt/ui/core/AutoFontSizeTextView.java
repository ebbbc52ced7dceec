/*
 * Shrinks the text size one pixel at a time until the current text's measured bounds are smaller
 * than the view's width and then its height. The constructor registers a global layout listener;
 * the first layout with a non-zero size removes it and runs the fit a single time. It only ever
 * shrinks text, never enlarges it.
 */
package com.sybevio.sshmt.ui.core;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 根据字符串长度，动态适配textsize 条件：不能是wrap_content 或者 在xml文件里面限制宽度和高度，在第一次布局（OnGlobalLayoutListener）时获取宽度和字符串
 */
public class AutoFontSizeTextView extends TextView implements
		ViewTreeObserver.OnGlobalLayoutListener
{

	public AutoFontSizeTextView(Context context)
	{
		this(context, null);
	}

	public AutoFontSizeTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.textViewStyle);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AutoFontSizeTextView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		// Registered here so the fit can wait until layout has given the view real width and
		// height.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * Measures with a fresh Paint that has only the text size copied from this view, so other
	 * settings such as typeface are not part of the measurement.
	 */
	private void processFontSize()
	{
		if (getText() != null)
		{
			String inputText = getText().toString();

			if (inputText != null)
			{
				Paint paint = new Paint();
				boolean isReduce = false;
				float textSize = getTextSize();

				paint.setTextSize(textSize);
				Rect rect = new Rect();
				paint.getTextBounds(inputText, 0, inputText.length(), rect);

				int fontWidth = rect.width();
				int fontHeight = rect.height();
				int width = getWidth();
				int height = getHeight();

				// The test is >=, so text exactly as wide as the view still shrinks, e.g. a 100 px
				// wide view with text measuring 100 px drops to the next size down.
				while (fontWidth >= width)
				{
					textSize -= 1;
					paint.setTextSize(textSize);
					Rect re = new Rect();
					paint.getTextBounds(inputText, 0, inputText.length(), re);

					fontWidth = re.width();
					fontHeight = re.height();
					isReduce = true;
				}

				// Height is checked after width using the size the width loop ended at, and keeps
				// lowering it from there.
				while (fontHeight >= height)
				{
					textSize -= 1;
					paint.setTextSize(textSize);
					Rect re = new Rect();
					paint.getTextBounds(inputText, 0, inputText.length(), re);

					fontHeight = re.height();
					isReduce = true;
				}

				// Only a reduced size is written back; text that already fits keeps its size from
				// XML or code.
				if (isReduce)
				{
					System.out.println("fontSizeTest:" + inputText + ":size="
							+ textSize);
					// Pixel units are needed here because getTextSize() returned pixels, so the
					// value set matches the value measured.
					setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				}
			}
		}
	}

	@Override
	public void onGlobalLayout()
	{
		// A zero-size pass returns before removing the listener, so a later layout gets to run the
		// fit.
		if (getWidth() <= 0 || getHeight() <= 0)
		{
			return;
		}
		//this触发一次回调之后就removeGlobalOnLayoutListener这个侦听器，保证setTextSize()一次，不会造成循环调用
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Runs only after the first layout with a non-zero size, so text set later is not refitted.
		processFontSize();
	}
}
