package com.sybevio.sshmt.personalcenter.adapter;

import android.widget.BaseAdapter;

/**
 * 我的订单列表（机票、预约挂号、家政）的适配器类型。
 * MyOrdersActivity 只声明了这一类型的字段，尚未创建实例，也没有填入订单的入口，故此处不定义行与数据。
 */
public abstract class MyOrdersListViewAdapter extends BaseAdapter {
}
