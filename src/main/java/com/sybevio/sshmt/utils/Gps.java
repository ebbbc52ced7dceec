/*
 * A latitude/longitude pair in degrees that cannot change after construction; PositionUtil returns
 * its conversions as this type.
 */
package com.sybevio.sshmt.utils;

/**
 * 一个坐标点（纬度、经度）
 */
public class Gps {

	private double wgLat;

	private double wgLon;

	public Gps(double wgLat, double wgLon) {
		this.wgLat = wgLat;
		this.wgLon = wgLon;
	}

	public double getWgLat() {
		return wgLat;
	}

	public double getWgLon() {
		return wgLon;
	}
}
