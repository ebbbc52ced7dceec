/*
 * Serializable holder for one citizen card record: card number, holder name and reserved mobile
 * number, each a plain string with a getter and setter and no checks on the values.
 */
package com.sybevio.sshmt.home.po;

import java.io.Serializable;

/**
 * 市民卡信息。字段名即服务器返回的key，由BeansUtil.map2Bean填充。
 */
public class CitizenCardInfo implements Serializable {

	private String cardnum;// 市民卡号
	private String name;// 持卡人姓名
	private String mobile;// 预留手机号

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
