/*
 * Holds a user's basic profile as plain strings named after the response keys, with no validation.
 * It is not Serializable.
 */
package com.sybevio.sshmt.common;

/**
 * 用户基本信息，由应答 body.USERBASIC 映射而来（字段名即应答的 key）。
 */
public class UserBasic {
	private String userid;
	private String login;
	private String name;
	private String level;
	/**
	 * The avatar URL is stored as received; it may be null if the key is absent.
	 */
	private String headphotourl;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * "01" ordinary, "02", "0201" under review, "03".
	 */
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getHeadphotourl() {
		return headphotourl;
	}

	public void setHeadphotourl(String headphotourl) {
		this.headphotourl = headphotourl;
	}
}
