/*
 * Contract for an adapter that tracks one selected item by its index.
 */
package com.sybevio.sshmt.common.adapter;

public interface ISingleSelectedAdapter<T> {
	/**
	 * 获取选中项
	 * @return
	 */
	T getSelectedItem(); 
	int getSelectedIndex();
	void setSelectedIndex(int selectedIndex);


}
