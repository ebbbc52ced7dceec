/*
 * Reads the birthday and gender straight from the digits of an ID number, without checking the
 * check digit or the province code.
 */
package com.sybevio.sshmt.utils;

import java.util.Date;

/**
 * 身份证号解析
 */
public class IdCardUtil {

	/**
	 * 从身份证号读出出生日期和性别（顺序码末位奇数为男 "0"，偶数为女 "1"）。
	 * 18 位取第 7-14 位为出生日期、第 17 位定性别；15 位取第 7-12 位（19yyMMdd）、第 15 位定性别。
	 * 号码不是这两种形式时两项都为 null
	 */
	public static IdCardEntity getIdCardEntity(String idCard) {
		String no = idCard == null ? "" : idCard.trim();
		Date birthday = null;
		String genderDigit = null;
		if (no.matches("\\d{17}[0-9Xx]")) {
			birthday = DateUtil.stringToDate(no.substring(6, 14), "yyyyMMdd");
			genderDigit = no.substring(16, 17);
		} else if (no.matches("\\d{15}")) {
			birthday = DateUtil.stringToDate("19" + no.substring(6, 12), "yyyyMMdd");
			genderDigit = no.substring(14, 15);
		}
		// Example: a 17th digit of "3" is odd, so the gender is "0". A number with the right
		// layout but an impossible date still gets a gender but a null birthday.
		String gender = genderDigit == null ? null : (Integer.parseInt(genderDigit) % 2 == 1 ? "0" : "1");
		return new IdCardEntity(birthday, gender);
	}
}
