package com.sybevio.sshmt.utils;

/**
 * Base64 编码
 */
public class Base64 {

	/**
	 * 把字节编码为不换行的标准 Base64 字符串
	 */
	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
