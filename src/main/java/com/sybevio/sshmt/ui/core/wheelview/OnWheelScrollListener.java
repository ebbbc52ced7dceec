package com.sybevio.sshmt.ui.core.wheelview;

/**
 * 滚轮改变状态事件处理接口.
 */
public interface OnWheelScrollListener {
	/**
	 * 滚轮滚动开始的时候调用
	 *
	 * @param wheel  WheelView
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚轮滚动停止的时候调用
	 *
	 * @param wheel  WheelView
	 */
	void onScrollingFinished(WheelView wheel);
}
