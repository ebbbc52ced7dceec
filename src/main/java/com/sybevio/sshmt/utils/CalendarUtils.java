package com.sybevio.sshmt.utils;

import java.util.Date;

/**
 * 日历相关
 */
public class CalendarUtils {

	/**
	 * 按 pattern 格式化日期，如 "yyyyMMddHHmmss"
	 */
	public static String getDateFormatString(Date date, String pattern) {
		return DateUtil.formatDate(date, pattern);
	}
}
