/*
 * Reads the active network from ConnectivityManager; both checks return false when the context,
 * the service or the active network is null. checkNet needs a finished connection, while
 * isNetworkAvailable also accepts one that is still connecting.
 */
package com.sybevio.sshmt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class NetUtils {

	/**
	 * 当前活动网络是否已连接
	 */
	public static boolean checkNet(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前活动网络是否可用（已连接或正在连接）
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isAvailable() && info.isConnectedOrConnecting();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
