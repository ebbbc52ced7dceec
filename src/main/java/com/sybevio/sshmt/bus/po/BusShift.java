/*
 * Serializable record of one timetable shift, with every value, including fares, seat counts,
 * distance and times, held as a String behind plain getters and setters. BusShiftjAdapter reads
 * six of these fields to fill a list row and reformats only the start time. The remaining fields
 * are not read by any code shown here.
 */
package com.sybevio.sshmt.bus.po;

import java.io.Serializable;

/**
 * 车票时刻表信息查询
 */
public class BusShift implements Serializable {

	/**
	 * 车票班次
	 */
	private String shift;
	
	/**
	 * 起点站
	 */
	private String startstation;
	
	/**
	 * 终点站
	 */
	private String terminalstation;
	
	/**
	 * 下车站code
	 */
	private String offstationcode;
	
	/**
	 * 出发日期
	 */
	private String startdate;
	
	/**
	 * 出发时间
	 */
	private String starttime;
	
	/**
	 * 路线名
	 */
	private String linename;
	
	/**
	 * 距离
	 */
	private String distance;
	
	/**
	 * 运行时间
	 */
	private String runtime;
	
	/**
	 * 汽车类型
	 */
	private String bustype;
	
	/**
	 * 全票价
	 */
	private String price;
	
	/**
	 * 半价
	 */
	private String halfprice;
	
	/**
	 * 余票
	 */
	private String availablenum;
	
	/**
	 * 座位数量
	 */
	private String seatnum;
	
	/**
	 * 上车站
	 */
	private String onstation;
	
	/**
	 * 下车站
	 */
	private String offstation;

	public String getShift() {
		return shift;
	}

	public void setShift(String shift) {
		this.shift = shift;
	}

	
	public String getStartstation() {
		return startstation;
	}

	public void setStartstation(String startstation) {
		this.startstation = startstation;
	}

	public String getTerminalstation() {
		return terminalstation;
	}

	public void setTerminalstation(String terminalstation) {
		this.terminalstation = terminalstation;
	}

	public String getOffstationcode() {
		return offstationcode;
	}

	public void setOffstationcode(String offstationcode) {
		this.offstationcode = offstationcode;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	/**
	 * Returned raw; BusShiftjAdapter treats the first two characters as the hour, so "0830" shows
	 * as "08:30".
	 */
	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getLinename() {
		return linename;
	}

	public void setLinename(String linename) {
		this.linename = linename;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getRuntime() {
		return runtime;
	}

	public void setRuntime(String runtime) {
		this.runtime = runtime;
	}

	public String getBustype() {
		return bustype;
	}

	public void setBustype(String bustype) {
		this.bustype = bustype;
	}

	/**
	 * Shown by BusShiftjAdapter behind a "¥ " prefix with no number formatting, so the string is
	 * displayed exactly as stored.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getHalfprice() {
		return halfprice;
	}

	public void setHalfprice(String halfprice) {
		this.halfprice = halfprice;
	}

	/**
	 * Never parsed in the shown code; the adapter pastes it into the "余票…张" text as is, so a
	 * non-numeric value appears verbatim.
	 */
	public String getAvailablenum() {
		return availablenum;
	}

	public void setAvailablenum(String availablenum) {
		this.availablenum = availablenum;
	}

	public String getSeatnum() {
		return seatnum;
	}

	public void setSeatnum(String seatnum) {
		this.seatnum = seatnum;
	}

	public String getOnstation() {
		return onstation;
	}

	public void setOnstation(String onstation) {
		this.onstation = onstation;
	}

	public String getOffstation() {
		return offstation;
	}

	public void setOffstation(String offstation) {
		this.offstation = offstation;
	}

	
}
