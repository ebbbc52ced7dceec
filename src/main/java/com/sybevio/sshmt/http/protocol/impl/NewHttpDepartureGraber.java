/*
 * Singleton that only forwards startGraber to the HttpDepartureGraber singleton, so both share one
 * in-flight flag and one ready check.
 */
package com.sybevio.sshmt.http.protocol.impl;

/**
 * 新版购票用的出发区域获取器。区域数据与旧版相同，由 HttpDepartureGraber 一次取回并同时填好
 * UserSession 的新旧两个列表，所以这里只是转交。
 */
public class NewHttpDepartureGraber {

	private static NewHttpDepartureGraber instance = null;

	public static synchronized NewHttpDepartureGraber getInstance() {
		if (instance == null) {
			instance = new NewHttpDepartureGraber();
		}
		return instance;
	}

	/**
	 * 须在主线程调用；见 HttpDepartureGraber.startGraber。
	 */
	public void startGraber() {
		HttpDepartureGraber.getInstance().startGraber();
	}
}
