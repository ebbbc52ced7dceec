/*
 * Checks PositionUtil.bd09_To_Gps84, which turns Baidu BD-09 coordinates into WGS-84 and takes
 * latitude first, then longitude.
 */
package com.sybevio.sshmt.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PositionUtilTest {

	@Test
	public void baiduPointInChinaGoesToWgs84() {
		// 百度坐标下的天安门（116.404, 39.915）；WGS-84 约为 39.9073N 116.3913E
		Gps gps = PositionUtil.bd09_To_Gps84(39.915, 116.404);
		// The 0.0005-degree tolerance allows for the approximate reference point.
		assertEquals(39.9073, gps.getWgLat(), 0.0005);
		assertEquals(116.3913, gps.getWgLon(), 0.0005);
	}

	@Test
	public void outsideChinaOnlyTheBaiduShiftIsRemoved() {
		// 境外 GCJ-02 即 WGS-84：把巴黎按公开的 GCJ-02 -> BD-09 公式加密后，应还原回原点
		double lat = 48.8566, lon = 2.3522, xPi = Math.PI * 3000.0 / 180.0;
		// z and theta apply the BD-09 shift, and the +0.006 and +0.0065 offsets below complete it.
		double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
		double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
		Gps gps = PositionUtil.bd09_To_Gps84(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
		assertEquals(lat, gps.getWgLat(), 0.00001);
		// The much tighter tolerance shows that outside China only the Baidu shift is undone, with
		// no further correction.
		assertEquals(lon, gps.getWgLon(), 0.00001);
	}
}
