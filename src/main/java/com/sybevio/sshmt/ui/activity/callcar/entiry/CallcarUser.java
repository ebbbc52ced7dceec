/*
 * A Serializable caller record (name, phone, gender) with plain getters and setters, carried
 * between the call-car screens.
 */
package com.sybevio.sshmt.ui.activity.callcar.entiry;

import java.io.Serializable;

/**
 * 叫车人信息，在叫车页面之间传递。
 */
public class CallcarUser implements Serializable {

	private String username;// 称呼
	private String phone;// 手机号
	/**
	 * 0：男性 1：女性
	 */
	private int gender;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
}
