// Stand-in for com.bigkoo.pickerview.OptionsPickerView (the Android-PickerView library, not served here).
// The app only declares a field of this type and calls nothing on it.
package com.bigkoo.pickerview;

/**
 * 选项选择器；应用里只作字段类型。
 */
public class OptionsPickerView {
}
