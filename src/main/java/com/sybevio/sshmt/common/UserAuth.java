/*
 * Holds a user's authentication details as plain strings named after the response keys. Nothing is
 * validated or derived, and unlike the appointment beans this class is not Serializable, so it
 * cannot be passed as a Serializable extra as it stands.
 */
package com.sybevio.sshmt.common;

/**
 * 用户认证信息，由应答 body.USERAUTH 映射而来（字段名即应答的 key）。
 */
public class UserAuth {
	private String userid;
	private String login;
	private String mobilenum;
	private String email;
	private String idcardcode;
	private String cardnum;
	/**
	 * The password strength is kept as the raw string; it is not parsed into a number.
	 */
	private String pwdstrength;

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

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIdcardcode() {
		return idcardcode;
	}

	public void setIdcardcode(String idcardcode) {
		this.idcardcode = idcardcode;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public String getPwdstrength() {
		return pwdstrength;
	}

	public void setPwdstrength(String pwdstrength) {
		this.pwdstrength = pwdstrength;
	}
}
