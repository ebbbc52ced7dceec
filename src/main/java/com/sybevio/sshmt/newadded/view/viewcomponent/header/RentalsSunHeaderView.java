/*
 * Shows one line of refresh-state text, updated as the ptr layout calls each PtrUIHandler method.
 * Reset and prepare show the pull prompt, and begin and complete show their own texts.
 * onUIPositionChange switches between the pull and release prompts as the finger crosses the
 * refresh line, and needs the layout from setUp to know which prompt applies.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新（ultra-ptr）的头部：一行文字显示当前状态——下拉刷新 / 释放立即刷新 / 正在刷新... / 刷新完成。
 * 由 setUp 绑定所属的 PtrFrameLayout，并需通过 addPtrUIHandler 注册给它。
 */
public class RentalsSunHeaderView extends LinearLayout implements PtrUIHandler {

    private TextView stateText;
    private PtrFrameLayout ptrFrameLayout;

    public RentalsSunHeaderView(Context context) {
        super(context);
        init();
    }

    public RentalsSunHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Centers the single text child inside the header.
        setGravity(Gravity.CENTER);
        stateText = new TextView(getContext());
        stateText.setTextColor(Color.GRAY);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stateText.setText("下拉刷新");
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 绑定所属的刷新布局，用它判断是拉过即刷新还是松手才刷新
     */
    public void setUp(PtrFrameLayout ptrFrameLayout) {
        this.ptrFrameLayout = ptrFrameLayout;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        stateText.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        stateText.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        stateText.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        stateText.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Only dragging in the prepare state changes the prompt; position changes during a refresh
        // or while springing back are ignored.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        // In pull-to-refresh mode the refresh starts on crossing, so no release prompt is shown.
        // Without setUp this also falls back to the pull prompt.
        boolean releaseToRefresh = ptrFrameLayout != null && !ptrFrameLayout.isPullToRefresh();
        // 手指拉过刷新线时提示松手，退回线内时恢复
        if (ptrIndicator.crossRefreshLineFromTopToBottom()) {
            // Text changes only on the downward crossing, so further moves below the line do not
            // reset it.
            stateText.setText(releaseToRefresh ? "释放立即刷新" : "下拉刷新");
        } else if (ptrIndicator.getCurrentPosY() < ptrIndicator.getOffsetToRefresh()
                && ptrIndicator.getLastPosY() >= ptrIndicator.getOffsetToRefresh()) {
            // Crossing back up: with refresh offset 120, last Y 125 and current Y 118, the pull
            // prompt returns.
            stateText.setText("下拉刷新");
        }
    }
}
