/*
 * Filled once in the static block when the class loads, from the system-wide display metrics
 * rather than from any activity window.
 */
package com.sybevio.sshmt.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高（像素）。启动时取自系统显示参数，旧首页 MainActivity 会按当前窗口重写
 */
public class DisplayConstant {

	public static int displayWidth;

	public static int displayHeight;

	static {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
	}
}
