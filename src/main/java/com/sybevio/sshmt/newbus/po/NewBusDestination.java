/*
 * Fixed after construction: the constructor sets seven strings once, three of them can be read
 * through getters, and there are no setters.
 */
package com.sybevio.sshmt.newbus.po;

import java.io.Serializable;

/**
 * 目的地，由资源文件busDestination/destinationlist.txt的一行构成。
 * 每行7个以逗号分隔的字段，依次为：代码,中文名,全拼,拼音首字母,省,市,区县，
 * 如"320582,张家港,zhangjiagang,zjg,江苏,苏州,张家港市"。全拼和首字母用小写，首字母不能为空。
 */
public class NewBusDestination implements Serializable {

	private String code;

	/**
	 * 中文名，查询班次时作为下车站发送
	 */
	private String cnName;

	/**
	 * 全拼，用于输入过滤
	 */
	private String pinYin;

	/**
	 * 拼音首字母，用于排序、分组（首字为数字时归入"#"）和输入过滤
	 */
	private String captalPinYin;

	private String province;

	private String city;

	private String county;

	/**
	 * Arguments follow the column order of a line, so a caller splitting on commas can pass fields
	 * 0 to 6 in turn. Nothing is checked or trimmed here.
	 */
	public NewBusDestination(String code, String cnName, String pinYin, String captalPinYin, String province,
			String city, String county) {
		this.code = code;
		this.cnName = cnName;
		this.pinYin = pinYin;
		this.captalPinYin = captalPinYin;
		this.province = province;
		this.city = city;
		this.county = county;
	}

	public String getCnName() {
		return cnName;
	}

	public String getPinYin() {
		return pinYin;
	}

	public String getCaptalPinYin() {
		return captalPinYin;
	}
}
