package com.sybevio.sshmt.ui.core.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据适配器，观察者模式
 */
public interface WheelViewAdapter {
    /**
     * 获取项目数量
     * 
     * @return 项目数量
     */
    int getItemsCount();

    /**
     * 获取项目 View
     * 
     * @param index
     *          项目位置
     * @param convertView
     *          convertView
     * @param parent
     *          父控件
     * @return 项目 View
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取 空的项目 View
     * 
     * @param convertView
     *          convertView
     * @param parent
     *          父控件
     * @return 项目 View
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 观察者模式
     * 
     * @param observer
     *          the observer
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 去掉观察者
     * 
     * @param observer
     *          the observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);

}
