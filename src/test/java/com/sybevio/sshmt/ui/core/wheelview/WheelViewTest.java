/*
 * Tests when WheelView notifies its change listener, using a four-item adapter. The listener
 * records each change as old->new, so the list shows both how often and in which steps it fired.
 */
package com.sybevio.sshmt.ui.core.wheelview;

import android.content.Context;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 滚轮的当前项：setCurrentItem 和拖动都以（旧值，新值）通知改变监听，超出范围的设置被忽略
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private WheelView wheel;
    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time.
     */
    private final List<String> changes = new ArrayList<String>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        wheel = new WheelView(context);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, new String[]{"a", "b", "c", "d"}));
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + "->" + newValue);
            }
        });
    }

    @Test
    public void setCurrentItemNotifiesAndIgnoresOutOfRange() {
        // The first call moves 0 to 2 and notifies. Repeating 2 is no change, and 4 and -1 lie
        // outside items 0 to 3, so none of these calls fires.
        wheel.setCurrentItem(2);
        wheel.setCurrentItem(2);
        wheel.setCurrentItem(4);
        wheel.setCurrentItem(-1);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals("[0->2]", changes.toString());
    }

    @Test
    public void dragMovesSelectionOneRowPerItemHeight() {
        // 5 行可见，每行高 50
        wheel.layout(0, 0, 100, 250);
        // Height 250 over 5 visible rows gives 50 per row. Dragging up 60 from 125 passes half a
        // row and steps to item 1, and the next 50 steps to item 2; each step is notified on its
        // own.
        touch(MotionEvent.ACTION_DOWN, 125);
        touch(MotionEvent.ACTION_MOVE, 65);   // 上拖 60：超过半行，下一项
        touch(MotionEvent.ACTION_MOVE, 15);   // 再上拖 50
        touch(MotionEvent.ACTION_UP, 15);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals("[0->1, 1->2]", changes.toString());
    }

    private void touch(int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 50, y, 0);
        // Calls onTouchEvent directly rather than dispatching, so the wheel's own handler sees
        // every event.
        wheel.onTouchEvent(event);
        event.recycle();
    }
}
