package com.sybevio.sshmt.http.protocol;

import com.sybevio.sshmt.utils.Contants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次协议请求：请求包、服务器地址与命令，以及随应答带回的请求码和数据。
 */
public class HttpRequestEntity {
	private RequestContentTemplate reqContent;
	private String host;
	private String command;
	/**
	 * Copied into the response, so one reporter can tell its requests apart.
	 */
	private String requestCode = null;
	/**
	 * Any object the caller wants back with the response.
	 */
	private Object data = null;
	private Map<String, String> httpHeaders = new LinkedHashMap<String, String>();

	/**
	 * @param reqContent 请求包
	 * @param host 服务器地址，如 Contants.SERVER_HOST
	 * @param command 命令路径，如 PROTOCOL_COMMAND.X.getValue()
	 */
	public HttpRequestEntity(RequestContentTemplate reqContent, String host, String command) {
		this.reqContent = reqContent;
		this.host = host;
		this.command = command;
	}

	/**
	 * Request from a plain body map: a null host means Contants.SERVER_HOST. No ticket is put in the
	 * head; the head still gets appid, sign and version.
	 */
	public HttpRequestEntity(String host, Map<String, Object> body, String command) {
		this(new RequestContentTemplate(), host == null ? Contants.SERVER_HOST : host, command);
		this.reqContent.appendBody(body);
	}

	/**
	 * host + command
	 */
	public String getUrl() {
		return host + command;
	}

	/**
	 * The JSON request text; built on each call, so the sign covers the body as it is then.
	 */
	public String getContent() {
		return reqContent.getContent();
	}

	public Map<String, String> getHttpHeaders() {
		return httpHeaders;
	}

	public void addHttpHeader(String name, String value) {
		httpHeaders.put(name, value);
	}

	public String getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(String requestCode) {
		this.requestCode = requestCode;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
