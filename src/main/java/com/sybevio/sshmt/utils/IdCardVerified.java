/*
 * Validates an ID number by layout, by a known province prefix, and by a real birth date from 1900
 * up to today, read with DateUtil's strict parser. For 18-digit numbers it also checks a weighted
 * mod-11 check digit.
 */
package com.sybevio.sshmt.utils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 居民身份证号码校验（GB 11643）
 */
public class IdCardVerified {

	/**
	 * 省级行政区划代码（号码前两位）
	 */
	private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
			"54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

	/**
	 * 前 17 位的加权因子
	 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/**
	 * 加权和模 11 对应的校验码
	 */
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 校验身份证号：18 位（前 17 位数字，末位数字或 X/x）或 15 位全数字；省份代码有效，
	 * 出生日期真实存在且在 1900 年到今天之间；18 位的末位须等于按前 17 位算出的校验码
	 */
	public static boolean IDCardValidate(String idCard) {
		if (idCard == null) {
			return false;
		}
		if (idCard.matches("\\d{17}[0-9Xx]")) {
			// The && chain short-circuits, so checkCode runs only after the earlier tests pass. A
			// lowercase x is accepted because the last char is compared in upper case.
			return PROVINCES.contains(idCard.substring(0, 2)) && isBirthday(idCard.substring(6, 14))
					&& checkCode(idCard) == Character.toUpperCase(idCard.charAt(17));
		}
		if (idCard.matches("\\d{15}")) {
			return PROVINCES.contains(idCard.substring(0, 2)) && isBirthday("19" + idCard.substring(6, 12));
		}
		return false;
	}

	/**
	 * 按前 17 位算出的第 18 位校验码
	 */
	private static char checkCode(String idCard) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		// Worked example: a weighted sum of 189 gives 189 % 11 = 2, which picks "X" from
		// CHECK_CODES.
		return CHECK_CODES.charAt(sum % 11);
	}

	private static boolean isBirthday(String yyyyMMdd) {
		Date date = DateUtil.stringToDate(yyyyMMdd, "yyyyMMdd");
		// The year test is needed because strict parsing still accepts a date such as 18991231.
		// Today counts as valid, since only dates after now fail.
		return date != null && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !date.after(new Date());
	}
}
