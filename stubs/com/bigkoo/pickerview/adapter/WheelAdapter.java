// Stand-in for com.bigkoo.pickerview.adapter.WheelAdapter (the Android-PickerView library, not served here).
package com.bigkoo.pickerview.adapter;

/**
 * 滚轮的数据源。
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
