// Stand-in for com.bigkoo.pickerview.adapter.ArrayWheelAdapter (the Android-PickerView library, not served here).
package com.bigkoo.pickerview.adapter;

import java.util.ArrayList;

/**
 * 以列表为数据源的滚轮适配器，滚轮上显示每项的 toString()。
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final ArrayList<T> items;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        // An out-of-range index throws here, unlike the library's adapter, which returns an empty
        // string.
        return items.get(index);
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
