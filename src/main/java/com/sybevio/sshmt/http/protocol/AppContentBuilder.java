/*
 * Declares building a request's header and body, then reading its content.
 */
package com.sybevio.sshmt.http.protocol;

/**
 * 请求包内容构建接口
 */
public interface AppContentBuilder {
	public void buildHeader();
	public void buildBody();
	public String getContent();
}
