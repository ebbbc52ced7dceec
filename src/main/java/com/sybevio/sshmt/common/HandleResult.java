package com.sybevio.sshmt.common;

/**
 * 处理结果：校验或应答处理后得到的提示信息及应答码。
 */
public class HandleResult {
	/**
	 * 应答码"002002"：帐号未激活，需转到激活界面，不算失败
	 */
	private static final String RTN_CODE_NOT_ACTIVATED = "002002";

	private String message = null;
	private String rtnCode = null;

	/**
	 * A set message means failure, except for rtnCode 002002 (account still to activate), which the
	 * login screens handle after this check.
	 */
	public boolean isFail() {
		return message != null && !RTN_CODE_NOT_ACTIVATED.equals(rtnCode);
	}

	public boolean isSucess() {
		return !isFail();
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRtnCode() {
		return rtnCode;
	}

	public void setRtnCode(String rtnCode) {
		this.rtnCode = rtnCode;
	}
}
