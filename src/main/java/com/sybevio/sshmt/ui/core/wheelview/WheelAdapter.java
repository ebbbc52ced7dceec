package com.sybevio.sshmt.ui.core.wheelview;

/**
 * 滚轮的数据适配器
 */
public interface WheelAdapter {
    /**
     * 获取项目数量
     * 
     * @return 项目数量
     */
    int getItemsCount();

    /**
     * 获取项目数据
     * 
     * @param index
     *          项目位置
     * @return 项目数据
     */
    String getItem(int index);

    
    /**
	 * Gets the max length of a item
	 *
	 * @return the max length of item
	 */
	int getMaximumLength();

}
