// Stand-in for com.bigkoo.alertview.OnItemClickListener (the AlertView library, not served here).
package com.bigkoo.alertview;

/**
 * 按钮点击回调。position：取消为 -1，其余按钮按 destructive、others 的顺序从 0 起编号。
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
