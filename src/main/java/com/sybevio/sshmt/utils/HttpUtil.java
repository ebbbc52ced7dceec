/*
 * Sends one blocking JSON POST over HttpURLConnection and returns the whole reply body as a
 * string, or null on any failure. The connection is disconnected in the finally block on every
 * path.
 */
package com.sybevio.sshmt.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 简单的 HTTP 请求
 */
public class HttpUtil {

	/**
	 * Milliseconds: 10 s to connect, and 20 s allowed for each read.
	 */
	private static final int CONNECT_TIMEOUT = 10000;

	private static final int READ_TIMEOUT = 20000;

	/**
	 * 以 POST 发送 JSON（按 reqCharset 编码），返回按 respCharset 解码的应答正文。
	 * headers 为附加请求头，可为 null。连接失败或应答码不是 2xx 时返回 null
	 */
	public static String requestPostJson(String url, String json, String reqCharset, String respCharset,
			Map<String, String> headers) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json; charset=" + reqCharset);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			byte[] data = (json == null ? "" : json).getBytes(reqCharset);
			// Content-Length is the byte count in reqCharset, not the char count: {"n":"站"} is 9
			// chars but 11 bytes in UTF-8.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			int code = conn.getResponseCode();
			// A non-2xx reply returns null without reading the error body, so callers cannot tell
			// an HTTP error from a network failure.
			if (code < 200 || code >= 300) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			return new String(body.toByteArray(), respCharset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
