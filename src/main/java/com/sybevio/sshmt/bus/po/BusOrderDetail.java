/*
 * Holds the same order fields as BusOrder behind plain getters and setters, minus the passenger
 * name. It differs in that it is not Serializable, keeps ticket counts as boxed Double, and stores
 * the creation time as a String. There is no state label lookup here, so the state stays a raw
 * code.
 */
package com.sybevio.sshmt.bus.po;

public class BusOrderDetail {
	
	/**
	 * 查看订单信息
	 */
	
	private String orderid;
	
	private String fetchticketcode;

	private String fetchticketkey;
	
	private String price;

	private String fullprice;

	private String halfprice;

	/**
	 * Boxed, so an unset count is null rather than 0.0. Unboxing it into a double throws
	 * NullPointerException, which BusOrder's primitive counts cannot.
	 */
	private Double fullticketnum;
	
	private Double halfticketnum;
	
	private String seatcode;
	
	private String userid;
	
	private String shift;
	
	private String onstation;
	
	private String offstation;
	
	private String offstationcode;
	
	private String startdate;
	
	private String starttime;
	
	/**
	 * Raw state code with no mapping here; only BusOrder offers getState_zh to turn a code into a
	 * label.
	 */
	private String state;
	
	/**
	 * Kept as text with no parsing, so any format stored here is returned unchanged.
	 */
	private String createtime;
	
	private String itinerary;

	private String gate;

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

	public Double getFullticketnum() {
		return fullticketnum;
	}

	public Double getHalfticketnum() {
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

	public String getCreatetime() {
		return createtime;
	}

	public String getItinerary() {
		return itinerary;
	}

	public String getGate() {
		return gate;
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

	public void setFullticketnum(Double fullticketnum) {
		this.fullticketnum = fullticketnum;
	}

	public void setHalfticketnum(Double halfticketnum) {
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

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setItinerary(String itinerary) {
		this.itinerary = itinerary;
	}

	public void setGate(String gate) {
		this.gate = gate;
	}
}
