// Stand-in for com.bigkoo.pickerview.lib.WheelView (the Android-PickerView library, not served here).
// Written from the app's calls: a simple scroll wheel usable from XML.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

/**
 * 滚轮：中间一行为当前项。上下拖动或快速滑动换项，点某一行直接选中它；
 * 手指抬起后若当前项变了，回调 OnItemSelectedListener。
 * setCurrentItem 不回调，需要时调用 onCurrentItemSelected。显示每项的 toString()。
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic;
    private int currentIndex;
    /** 内容相对当前项的下移距离（px），拖动中使用，抬手后归零 */
    private float offset;
    private int indexAtDown;

    private final float itemHeight;
    private final TextPaint itemPaint;
    private final TextPaint centerPaint;
    private final Paint linePaint;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = dp(40);
        itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setColor(0xFFAAAAAA);
        itemPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        itemPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(dp(1));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollContent(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling jumps at once by velocity / (10 × itemHeight) rows. For example, −4000
                // px/s with rows of 40 px moves 10 rows forward. There is no inertia, whereas the
                // library's wheel animates the scroll and its slowing down.
                moveBy(-Math.round(velocityY / (itemHeight * 10f)));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                moveBy(Math.round((e.getY() - getHeight() / 2f) / itemHeight));
                return true;
            }
        });
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int n = count();
        currentIndex = n == 0 ? 0 : Math.max(0, Math.min(currentIndex, n - 1));
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        int n = count();
        if (n > 0) {
            index = cyclic ? wrap(index) : Math.max(0, Math.min(index, n - 1));
        }
        currentIndex = index;
        offset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /** 以当前项回调 OnItemSelectedListener（没有数据时不回调） */
    public void onCurrentItemSelected() {
        if (onItemSelectedListener != null && count() > 0) {
            onItemSelectedListener.onItemSelected(currentIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        ViewParent parent = getParent();
        if (action == MotionEvent.ACTION_DOWN) {
            indexAtDown = currentIndex;
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            // On release the leftover offset is dropped at once, so the wheel snaps to the row at
            // the centre without the library's smooth settling scroll.
            offset = 0;
            invalidate();
            if (currentIndex != indexAtDown) {
                onCurrentItemSelected();
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) dp(120), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int n = count();
        if (n == 0) {
            return;
        }
        int half = (int) Math.ceil(centerY / itemHeight) + 1;
        float textWidth = getWidth() - getPaddingLeft() - getPaddingRight() - dp(8);
        for (int i = -half; i <= half; i++) {
            int index = currentIndex + i;
            if (cyclic) {
                index = wrap(index);
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            TextPaint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : itemPaint;
            CharSequence text = TextUtils.ellipsize(String.valueOf(adapter.getItem(index)), paint,
                    Math.max(textWidth, 0), TextUtils.TruncateAt.END);
            float baseline = y - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text, 0, text.length(), centerX, baseline, paint);
        }
    }

    /** 内容下移 dy（px），越过半行就换到相邻项；不循环时到头为止 */
    private void scrollContent(float dy) {
        int n = count();
        if (n == 0) {
            offset = 0;
            return;
        }
        offset += dy;
        while (offset > itemHeight / 2) {
            if (!cyclic && currentIndex == 0) {
                offset = itemHeight / 2;
                break;
            }
            currentIndex = wrap(currentIndex - 1);
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2) {
            if (!cyclic && currentIndex == n - 1) {
                offset = -itemHeight / 2;
                break;
            }
            currentIndex = wrap(currentIndex + 1);
            offset += itemHeight;
        }
        invalidate();
    }

    /** 当前项移动 steps 行（正数往后） */
    private void moveBy(int steps) {
        int n = count();
        if (n == 0 || steps == 0) {
            return;
        }
        int index = currentIndex + steps;
        currentIndex = cyclic ? wrap(index) : Math.max(0, Math.min(index, n - 1));
        offset = 0;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int wrap(int index) {
        int n = count();
        return ((index % n) + n) % n;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
