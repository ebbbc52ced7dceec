/*
 * Holds one news or notice item as a Serializable bean. Its body is stored still encoded, and
 * decoding is left to the display code.
 */
package com.sybevio.sshmt.convenientnews;

import java.io.Serializable;

/**
 * 便民新闻/公告。字段名即服务器messagelist中每项的key，由BeansUtil.map2Bean填充。
 */
public class ConvenientNews implements Serializable {

	/**
	 * Plain text, used as delivered.
	 */
	private String title;// 标题
	/**
	 * 正文，UTF-8文字/HTML的Base64编码，显示前由AlgorithmUtil解码。
	 */
	private String content;
	private String releasetime;// 发布时间

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		// Stores the encoded text unchanged, and no decoding happens in this class.
		this.content = content;
	}

	public String getReleasetime() {
		return releasetime;
	}

	public void setReleasetime(String releasetime) {
		this.releasetime = releasetime;
	}
}
