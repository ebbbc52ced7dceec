/*
 * Serializable record of one bus ticket order, holding identifiers, fares, ticket counts, trip
 * data and state as plain fields behind getters and setters. Fares stay strings while ticket
 * counts are primitive doubles and createtime is a Date. The only derived value is getState_zh,
 * which turns the state code into a Chinese label.
 */
package com.sybevio.sshmt.bus.po;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 汽车票订单
 */
public class BusOrder implements Serializable {

	private String orderid;

	private String fetchticketcode;

	private String fetchticketkey;

	private String price;

	private String fullprice;

	private String halfprice;

	/**
	 * Primitive counts default to 0.0 when never set, so an unset count cannot be told from zero.
	 */
	private double fullticketnum;

	private double halfticketnum;

	private String seatcode;

	private String userid;

	private String shift;

	private String onstation;

	private String offstation;

	private String offstationcode;

	private String startdate;

	private String starttime;

	private String state;

	/**
	 * Held as a Date here, unlike BusOrderDetail, which keeps the creation time as a String.
	 */
	private Date createtime;

	private String itinerary;

	private String gate;
	private String passengerName;

	public String getOrderid() {
		return orderid;
	}

	public String getFetchticketcode() {
		return fetchticketcode;
	}

	public String getFetchticketkey() {
		return fetchticketkey;
	}

	public String getPrice() {
		return price;
	}

	public String getFullprice() {
		return fullprice;
	}

	public String getHalfprice() {
		return halfprice;
	}

	public double getFullticketnum() {
		return fullticketnum;
	}

	public double getHalfticketnum() {
		return halfticketnum;
	}

	public String getSeatcode() {
		return seatcode;
	}

	public String getUserid() {
		return userid;
	}

	public String getShift() {
		return shift;
	}

	public String getOnstation() {
		return onstation;
	}

	public String getOffstation() {
		return offstation;
	}

	public String getOffstationcode() {
		return offstationcode;
	}

	public String getStartdate() {
		return startdate;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getState() {
		return state;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public String getItinerary() {
		return itinerary;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setFetchticketcode(String fetchticketcode) {
		this.fetchticketcode = fetchticketcode;
	}

	public void setFetchticketkey(String fetchticketkey) {
		this.fetchticketkey = fetchticketkey;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setFullprice(String fullprice) {
		this.fullprice = fullprice;
	}

	public void setHalfprice(String halfprice) {
		this.halfprice = halfprice;
	}

	public void setFullticketnum(double fullticketnum) {
		this.fullticketnum = fullticketnum;
	}

	public void setHalfticketnum(double halfticketnum) {
		this.halfticketnum = halfticketnum;
	}

	public void setSeatcode(String seatcode) {
		this.seatcode = seatcode;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setShift(String shift) {
		this.shift = shift;
	}

	public void setOnstation(String onstation) {
		this.onstation = onstation;
	}

	public void setOffstation(String offstation) {
		this.offstation = offstation;
	}

	public void setOffstationcode(String offstationcode) {
		this.offstationcode = offstationcode;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
	
	public void setItinerary(String itinerary) {
		this.itinerary = itinerary;
	}

	public String getGate() {
		return gate;
	}

	public void setGate(String gate) {
		this.gate = gate;
	}

	/**
	 * A new map is built on each call. Codes "01" to "06" map to a label, e.g. state "02" gives
	 * "出票成功". Any other code, including null, returns null, so callers must handle a missing
	 * label.
	 */
	public String getState_zh() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("01", "待支付");
		map.put("02", "出票成功");
		map.put("03", "出票失败");
		map.put("04", "支付成功");
		map.put("05", "支付失败");
		map.put("06", "已过期");
		return map.get(state);
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}
}
