// Stand-in for com.bigkoo.alertview.OnDismissListener (the AlertView library, not served here).
package com.bigkoo.alertview;

/**
 * 对话框关闭时回调（无论是点按钮、返回键还是点外面关闭），o 为该 AlertView。
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
