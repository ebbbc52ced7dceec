/*
 * Carries the result of IdCardUtil.getIdCardEntity; both fields are null when the number had
 * neither accepted layout.
 */
package com.sybevio.sshmt.utils;

import java.util.Date;

/**
 * 从身份证号读出的出生日期和性别
 */
public class IdCardEntity {

	private Date birthday;

	/**
	 * "0" 男，"1" 女
	 */
	private String gender;

	public IdCardEntity(Date birthday, String gender) {
		this.birthday = birthday;
		this.gender = gender;
	}

	public Date getBirthday() {
		return birthday;
	}

	public String getGender() {
		return gender;
	}
}
