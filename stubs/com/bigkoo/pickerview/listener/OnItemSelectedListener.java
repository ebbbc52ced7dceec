// Stand-in for com.bigkoo.pickerview.listener.OnItemSelectedListener (the Android-PickerView library, not served here).
package com.bigkoo.pickerview.listener;

/**
 * 滚轮停在某一项上时回调，index 为该项下标。
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
