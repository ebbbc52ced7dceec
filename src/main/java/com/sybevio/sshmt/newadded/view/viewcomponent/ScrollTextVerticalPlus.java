/*
 * Keeps its own list of row views and a next index. nextView, called by the parent's timer, swaps
 * the single displayed child for the next row, using the parent's out and in animations. setData
 * rebuilds the rows but leaves the shown child in place, and clamps the index so the next turn
 * stays in range.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告滚动条：在 ScrollTextVertical 的定时轮换（startTurning/stopTurning、进出动画）之上，
 * 自己保存每行 TextView 和轮换位置，所以可以随时换数据（行数变少也不会越界），
 * 点击当前行以（null, 该行, 行号, 行号）回调 setListener 给的监听。
 */
public class ScrollTextVerticalPlus extends ScrollTextVertical {

    private final List<View> rows = new ArrayList<View>();
    /** 下一次 nextView 要显示的行 */
    private int nextIndex = 0;
    private AdapterView.OnItemClickListener listener;

    public ScrollTextVerticalPlus(Context context) {
        super(context);
    }

    public ScrollTextVerticalPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextVerticalPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 换成新的几行文字；正在显示的行到下一次轮换时才换掉
     */
    @Override
    public void setData(List<String> strings) {
        rows.clear();
        for (int i = 0; i < strings.size(); i++) {
            // Copied to a final local so each click listener reports its own row number.
            final int index = i;
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(strings.get(i));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(null, v, index, index);
                    }
                }
            });
            rows.add(textView);
        }
        // Keeps the turn order where it can: going from 5 rows to 3 with index 4 restarts at 0,
        // while index 2 would carry on. An empty list also leaves it at 0.
        if (nextIndex >= rows.size()) {
            nextIndex = 0;
        }
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 显示下一行（由父类的定时器在主线程调用）
     */
    @Override
    public synchronized void nextView() {
        // With nothing to show, or turning stopped, the current child is left as it is.
        if (rows.isEmpty() || !isTurning()) {
            return;
        }
        // At most one child exists, because each turn removes all children before adding the next
        // row.
        View previous = getChildCount() > 0 ? getChildAt(0) : null;
        View current = rows.get(nextIndex);
        // With a single row, previous and current are the same view, so the view about to come
        // back gets no out animation.
        if (previous != null && previous != current && mOutAnimation != null) {
            previous.startAnimation(mOutAnimation);
        }
        // Clearing all children lets current be added even when it was the child just shown.
        removeAllViews();
        addView(current, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        if (mInAnimation != null) {
            current.startAnimation(mInAnimation);
        }
        // Wraps around: with 3 rows, index 2 goes back to 0.
        nextIndex = (nextIndex + 1) % rows.size();
    }

    /**
     * 暂停轮换，保留当前显示的行，startTurning 后接着往下轮换
     */
    public void pauseTurning() {
        // nextIndex is untouched, so resuming carries on from the following row.
        stopTurning();
    }

    /**
     * 停止轮换并丢掉已排队的切换
     */
    public void stopTurnning() {
        stopTurning();
        // Unlike pauseTurning, this also removes any messages with code 1 from the parent's
        // handler.
        handler.removeMessages(1);
    }
}
