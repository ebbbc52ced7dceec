package com.sybevio.sshmt.ui.core.wheelview;

/**
 * 滚轮值改变事件处理接口.
 */
public interface OnWheelChangedListener {
	/**
	 * 当滚轮值改变时候调用这个方法
	 * 
	 * @param wheel
	 *          WheelView
	 * @param oldValue
	 *          旧值
	 * @param newValue
	 *          新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
