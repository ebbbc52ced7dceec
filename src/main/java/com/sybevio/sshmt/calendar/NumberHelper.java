/*
 * Formats an int with at least two digits, so 5 becomes "05" and 123 stays "123".
 */
package com.sybevio.sshmt.calendar;

import java.text.DecimalFormat;

/**
 * 转换
 */
public class NumberHelper {

	// 把int改成两位的String，如果只有1位，前面补0
	public static String LeftPad_Tow_Zero(int str) {
		DecimalFormat df = null;
		df = new DecimalFormat("00");

		return df.format(str);
	}
}
