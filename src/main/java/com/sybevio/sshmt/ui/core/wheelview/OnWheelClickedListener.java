package com.sybevio.sshmt.ui.core.wheelview;

/**
 * 滚轮单击事件处理接口.
 */
public interface OnWheelClickedListener {
	/**
	 * 当滚轮项被单击时调用
	 * 
	 * @param wheel
	 *          WheelView
	 * @param itemIndex
	 *          单击像的index
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
