/*
 * Plain serializable holder for an area name and its stations; toString supplies the label text.
 */
package com.sybevio.sshmt.newbus.po;

import java.io.Serializable;
import java.util.List;

/**
 * 出发区域及其车站，字段名即服务器区域列表中的key（name, busStationList）。
 */
public class NewBusArea implements Serializable {

	/**
	 * 区域名称
	 */
	private String name;

	/**
	 * 区域内的车站
	 */
	private List<NewBusStation> busStationList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<NewBusStation> getBusStationList() {
		return busStationList;
	}

	public void setBusStationList(List<NewBusStation> busStationList) {
		this.busStationList = busStationList;
	}

	/**
	 * 选择框显示区域名称。
	 */
	@Override
	public String toString() {
		// Returns null when the name was never set.
		return name;
	}
}
