/*
 * Static helpers with no shared state. SHA1 hashes UTF-8 text to lower-case hex. signRequest joins
 * the app id, the body entries and the app key with ampersands and passes the result to SHA1. The
 * other two methods rate a password and decode Base64 into UTF-8 text.
 */
package com.sybevio.sshmt.utils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 摘要、签名、密码强度及 Base64 解码
 */
public class AlgorithmUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * UTF-8 字符串的 SHA-1 摘要，40 位小写十六进制；null 按空串处理
	 */
	public static String SHA1(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] digest = md.digest((text == null ? "" : text).getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// The mask after the shift discards sign extension. Byte 0xAB is -85, yet (-85 >>
				// 4) & 0x0f is 10 and -85 & 0x0f is 11, giving "ab".
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 密码强度：数字、小写字母、大写字母、其它字符四类中出现的类数。
	 * 少于 6 位或只有一类为 1（弱），两类为 2（中），三类及以上为 3（强）
	 */
	public static int getPwdStrength(String pwd) {
		if (pwd == null || pwd.length() < 6) {
			return 1;
		}
		boolean digit = false, lower = false, upper = false, other = false;
		for (int i = 0; i < pwd.length(); i++) {
			char c = pwd.charAt(i);
			if (c >= '0' && c <= '9') {
				digit = true;
			} else if (c >= 'a' && c <= 'z') {
				lower = true;
			} else if (c >= 'A' && c <= 'Z') {
				upper = true;
			} else {
				other = true;
			}
		}
		int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
		// For example, "abcdef" counts one kind and gives 1, "abc123" counts two and gives 2, and
		// "Abc12!" counts four, capped at 3.
		return Math.min(Math.max(kinds, 1), 3);
	}

	/**
	 * 把 Base64 字符串解码为 UTF-8 文本；null 或空串得 ""，不是合法 Base64 时原样返回
	 */
	public static String getUTF8StringByBase64String(String base64) {
		if (base64 == null || base64.length() == 0) {
			return "";
		}
		try {
			// Input that is not valid Base64 makes decode throw IllegalArgumentException, which is
			// caught below so the input is returned unchanged.
			return new String(android.util.Base64.decode(base64, android.util.Base64.DEFAULT), "UTF-8");
		} catch (IllegalArgumentException e) {
			return base64;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 请求签名：SHA1(appId + "&" + k1=v1 + "&" + k2=v2 ... + "&" + appKey)，body 按其自身顺序，
	 * 字符串值原样，null 为空串，其它值取其 Gson JSON 文本。例如 body {a:"1",b:"x"} 签的是
	 * "APPID&a=1&b=x&KEY"
	 */
	public static String signRequest(String appId, Map<String, Object> body, String appKey) throws Exception {
		StringBuilder sb = new StringBuilder(appId == null ? "" : appId);
		if (body != null) {
			Gson gson = new Gson();
			for (Map.Entry<String, Object> entry : body.entrySet()) {
				Object value = entry.getValue();
				// An Integer 5 signs as "5" and a nested map as its JSON text. Entries are taken
				// in the map's own iteration order, so the same entries in a different order give
				// a different signature.
				String text = value == null ? "" : (value instanceof String ? (String) value : gson.toJson(value));
				sb.append('&').append(entry.getKey()).append('=').append(text);
			}
		}
		sb.append('&').append(appKey == null ? "" : appKey);
		return SHA1(sb.toString());
	}
}
