/*
 * Formats and parses dates with a new SimpleDateFormat in the China locale on each call, so no
 * formatter is shared between threads. StringToDate tries each fixed pattern in turn through the
 * strict single-pattern parser, and dsDay_Date shifts a date by calendar days.
 */
package com.sybevio.sshmt.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的格式化、解析与加减
 */
public class DateUtil {

	/**
	 * StringToDate 依次尝试的格式
	 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd" };

	/**
	 * 按 pattern 格式化日期；date 为 null 时返回 ""
	 */
	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 同 formatDate
	 */
	public static String getFormatDate(Date date, String pattern) {
		return formatDate(date, pattern);
	}

	/**
	 * 解析服务器时间字符串，如 "2016-03-01 12:30:00"、"2016-03-01"、"20160301"；无法解析时返回 null
	 */
	public static Date StringToDate(String text) {
		if (text == null) {
			return null;
		}
		// Order matters: the patterns with times come first, and because the whole text must be
		// consumed, "2020-05-06" fails those and matches "yyyy-MM-dd".
		for (String pattern : PATTERNS) {
			Date date = stringToDate(text, pattern);
			if (date != null) {
				return date;
			}
		}
		return null;
	}

	/**
	 * 按 pattern 严格解析整个字符串（首尾空白除外）；不合格式或日期不存在时返回 null
	 */
	public static Date stringToDate(String text, String pattern) {
		if (text == null || pattern == null) {
			return null;
		}
		String s = text.trim();
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		// Strict mode rejects impossible dates, so "20230230" gives null instead of rolling over
		// into March.
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date date = format.parse(s, pos);
		// 整串都须被解析，"2016-03-01 12:30" 不能被当作 "yyyy-MM-dd"
		return pos.getIndex() == s.length() ? date : null;
	}

	/**
	 * 日期加 days 天（可为负），时分秒不变
	 */
	public static Date dsDay_Date(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Adding to DAY_OF_MONTH carries into months and years, e.g. Jan 31 plus 1 day gives Feb
		// 1.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}
}
