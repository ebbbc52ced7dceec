/*
 * RecyclerView whose setOrientation installs a LinearLayoutManager in the requested direction and
 * adds a matching DividerLine of size 1 in translucent black.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Function : 自定义的RecyclerView
 */
public class RecyclerViewPlus extends RecyclerView {

    public RecyclerViewPlus(Context context) {
        super(context);
    }

    public RecyclerViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置列表方向并添加分割线
     */
    public void setOrientation(int orientation) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerLine dividerLine;
        // Any value other than HORIZONTAL gives a vertical list.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            dividerLine = new DividerLine(LinearLayoutManager.HORIZONTAL);
        } else {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        }
        dividerLine.setSize(1);//设置分割线的宽度，px
        // Alpha 51 of 255 makes the divider about 20 percent opaque black.
        dividerLine.setColor(Color.argb(51,0, 0x00, 0x00));//设置分割线背景颜色
        setLayoutManager(layoutManager);
        // Each call adds another decoration without removing earlier ones, so repeated calls stack
        // decorations.
        addItemDecoration(dividerLine);
    }
}
