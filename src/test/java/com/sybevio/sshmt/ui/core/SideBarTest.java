/*
 * Checks SideBar's touch handling on a bar laid out 270 px tall, recording every letter the
 * listener reports. touch() sends a synthetic event at a chosen height through the normal dispatch
 * path.
 */
package com.sybevio.sshmt.ui.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 字母索引条：触摸位置按高度平分到 A-Z、#，选中的字母回调一次并显示在提示框里
 */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    @Test
    public void touchPicksLetterUnderFinger() {
        Context context = RuntimeEnvironment.getApplication();
        SideBar sideBar = new SideBar(context);
        TextView dialog = new TextView(context);
        sideBar.setTextDialog(dialog);
        final List<String> picked = new ArrayList<String>();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                picked.add(s);
            }
        });
        // 27 个字母，每格高 10
        sideBar.layout(0, 0, 30, 270);

        // With 270 px over 27 letters each cell is 10 px, so cell = y / 10. Here y 15 is cell 1
        // (B), and y 18 stays in B and is not reported again. y 125 is cell 12 (M), and y 265 is
        // the last cell (#).
        touch(sideBar, MotionEvent.ACTION_DOWN, 15);
        touch(sideBar, MotionEvent.ACTION_MOVE, 18);
        touch(sideBar, MotionEvent.ACTION_MOVE, 125);
        touch(sideBar, MotionEvent.ACTION_MOVE, 265);
        assertEquals(Arrays.asList("B", "M", "#"), picked);
        assertEquals("#", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());

        // Lifting the finger hides the dialog.
        touch(sideBar, MotionEvent.ACTION_UP, 265);
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }

    private static void touch(View view, int action, float y) {
        // x 10 lies inside the 30-px-wide bar; obtain() hands out a pooled event, which recycle()
        // returns after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
