/*
 * Serializable name and code pair whose toString returns the name, so it can be handed straight to
 * text and list widgets.
 */
package com.sybevio.sshmt.newbus.po;

import java.io.Serializable;

/**
 * 出发车站。字段名name/code即服务器和本地查询记录（Gson写入）中的key，由BeansUtil.map2Bean读回。
 */
public class NewBusStation implements Serializable {

	/**
	 * 车站名称
	 */
	private String name;

	/**
	 * 车站代码，查询班次时作为区域代码发送
	 */
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * 选择框和出发地文字显示车站名称。
	 */
	@Override
	public String toString() {
		// null if the name was never set.
		return name;
	}
}
