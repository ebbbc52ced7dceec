/*
 * Converts Baidu coordinates to GPS in two steps. The first undoes Baidu's extra offset to get
 * GCJ-02, and the second subtracts a GCJ-02 shift estimated at that point. The shift is evaluated
 * at the shifted point rather than solved for exactly, so the result is approximate. Points
 * outside a rough bounding box around China are returned unshifted.
 */
package com.sybevio.sshmt.utils;

/**
 * 坐标系转换：百度 BD-09 -> 国测局 GCJ-02 -> WGS-84（按公开的通用近似公式）
 */
public class PositionUtil {

	private static final double PI = Math.PI;

	/**
	 * Degrees-to-radians factor scaled by 3000, used only in the small periodic terms of the Baidu
	 * step.
	 */
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * 克拉索夫斯基椭球长半轴
	 */
	private static final double A = 6378245.0;

	/**
	 * 克拉索夫斯基椭球第一偏心率平方
	 */
	private static final double EE = 0.00669342162296594323;

	/**
	 * 百度坐标（BD-09）转 WGS-84（GPS）坐标
	 */
	public static Gps bd09_To_Gps84(double bdLat, double bdLon) {
		Gps gcj = bd09_To_Gcj02(bdLat, bdLon);
		return gcj_To_Gps84(gcj.getWgLat(), gcj.getWgLon());
	}

	private static Gps bd09_To_Gcj02(double bdLat, double bdLon) {
		// The fixed offsets and the tiny sin/cos terms reverse Baidu's shift in polar form
		// (distance z and angle theta), which are then turned back into latitude and longitude.
		double x = bdLon - 0.0065;
		double y = bdLat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new Gps(z * Math.sin(theta), z * Math.cos(theta));
	}

	/**
	 * GCJ-02 转 WGS-84：减去该点的偏移量（中国境外不偏移）
	 */
	private static Gps gcj_To_Gps84(double lat, double lon) {
		if (outOfChina(lat, lon)) {
			return new Gps(lat, lon);
		}
		// Both polynomials take offsets from the reference point 105°E, 35°N and give the shift in
		// metres.
		double dLat = transformLat(lon - 105.0, lat - 35.0);
		double dLon = transformLon(lon - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// Turns the metre shift into degrees: latitude divides by the meridian radius
		// A(1-EE)/(1-EE·sin²φ)^1.5, and longitude by the parallel radius A·cosφ/√(1-EE·sin²φ).
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
		dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
		return new Gps(lat - dLat, lon - dLon);
	}

	private static boolean outOfChina(double lat, double lon) {
		// A rectangular box test, not a border test, so some nearby points outside the country are
		// still shifted.
		return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
		return ret;
	}
}
