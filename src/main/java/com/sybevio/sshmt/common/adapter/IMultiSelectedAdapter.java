package com.sybevio.sshmt.common.adapter;

import java.util.List;
import java.util.Set;

/**
 * Selection is by list index; the index set holds each position once.
 */
public interface IMultiSelectedAdapter<T> {
	/**
	 * 获取所有选中的项
	 * @return
	 */
	List<T> getSelectedItem(); 
	/**
	 * 获取所有选中的索引
	 * @return
	 */
	Set<Integer> getSelectedIndexes();
	/**
	 * 添加选中的项
	 * @param selectedIndex
	 */
	void addSelectedIndex(int selectedIndex);
	/**
	 * 反转选中的项
	 * @param selectedIndex
	 */
	void togleSelectedIndex(int selectedIndex);
	/**
	 * 清除选择项
	 */
	void clearSelectedIndexes();


}
