/*
 * Holds one frequent passenger as a Serializable bean of six server strings, with no validation or
 * derived values.
 */
package com.sybevio.sshmt.bus.po;

import java.io.Serializable;

/**
 * 常用乘客。字段名即服务器乘客列表中的key，由BeansUtil.map2Bean填充。
 */
public class BusPassenger implements Serializable {

	/**
	 * The server's id for this passenger, kept as a String.
	 */
	private String passengerid;

	private String name;

	/**
	 * 票种："0"全票，"1"半票
	 */
	private String passengertype;

	/**
	 * 证件类型
	 */
	private String cardtype;

	/**
	 * 证件号码
	 */
	private String cardnum;

	/**
	 * Stored as given; no format check is made.
	 */
	private String phonenumber;

	public String getPassengerid() {
		return passengerid;
	}

	public void setPassengerid(String passengerid) {
		this.passengerid = passengerid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassengertype() {
		return passengertype;
	}

	public void setPassengertype(String passengertype) {
		// Any string is accepted; only the codes noted on the field carry meaning.
		this.passengertype = passengertype;
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}
}
