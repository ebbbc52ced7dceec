/*
 * Knowledge-base entry whose question is fixed at construction and has no setter. The Base64
 * answer, time and source are filled in later through setters.
 */
package com.sybevio.sshmt.knowledgebase;

/**
 * 知识库的一条问答：问题（name），以及答案、时间、来源。
 */
public class HotAnswers {

	private String name;// 问题
	/**
	 * 答案，UTF-8文字/HTML的Base64编码，显示前由AlgorithmUtil解码。
	 */
	private String content;
	private String time;// 发布时间
	private String source;// 来源

	public HotAnswers(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
