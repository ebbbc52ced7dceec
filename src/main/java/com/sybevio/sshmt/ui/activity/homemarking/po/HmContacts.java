/*
 * A homemaking contact with plain getters and setters. The server fields are copied in by name. It
 * is Serializable so a chosen contact can go into intent extras, and selected marks it in a list.
 */
package com.sybevio.sshmt.ui.activity.homemarking.po;

import java.io.Serializable;

/**
 * 家政常用联系人。字段名即服务器联系人列表中的key，由BeansUtil.map2Bean填充；
 * selected只在客户端使用（列表中是否选中）。
 */
public class HmContacts implements Serializable {

	/**
	 * 服务器的数字id（Gson解析为double），比较时直接用==，发送时取整。
	 */
	private double id;
	private String userName;
	private String phone;
	private String address;
	private String citizenNo;
	private boolean selected;

	public double getId() {
		return id;
	}

	public void setId(double id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCitizenNo() {
		return citizenNo;
	}

	public void setCitizenNo(String citizenNo) {
		this.citizenNo = citizenNo;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
