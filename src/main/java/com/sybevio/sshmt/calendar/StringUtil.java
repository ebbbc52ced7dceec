package com.sybevio.sshmt.calendar;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * null 或长度为 0 时为 true；只含空白的字符串不算空。
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
