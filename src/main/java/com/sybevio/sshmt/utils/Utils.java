package com.sybevio.sshmt.utils;

/**
 * 杂项工具
 */
public class Utils {

	/**
	 * 密码强度等级的字符串形式："1" 弱、"2" 中、"3" 强（规则见 AlgorithmUtil.getPwdStrength）
	 */
	public static String getPwdStrongLevel(String pwd) {
		return String.valueOf(AlgorithmUtil.getPwdStrength(pwd));
	}
}
