/*
 * Serializable record of one taxi order: customer contact, pickup and destination text with
 * coordinates, booking options, and the order id, wait time, state, plate and driver phone. Every
 * String field starts as an empty string rather than null, and the history adapter relies on this
 * when it compares against "" before setting text. Numeric fields, including the ids and the
 * state, are doubles that default to 0.0. Each accessor just reads or writes its field.
 */
package com.sybevio.sshmt.ui.activity.callcar.entiry;

import java.io.Serializable;

/**
 * 叫车信息类
 */

public class TaxiOrder implements Serializable {
	/**
	 * The empty-string defaults last only until a setter is called, because the setters assign
	 * whatever they are given, null included.
	 */
	private String phone = "";
	private String callBackPhone = "";
	private String customName = "";
	private double gender;
	private String account = "";
	/**
	 * Free-text places; the adapter shows them only when they are non-empty.
	 */
	private String pickupPlace = "";
	private String destination = "";
    /**
     * Destination coordinates, kept apart from the customer coordinates custLongitude and
     * custLatitude.
     */
    private double desLongitude;
    private double desLatitude;
	private String instruction = "";
	private String streetId = "";
	private String buildingNo = "";
	private String serviceTypeId = "";
	private double custLongitude;
	private double custLatitude;
	private double destStreetId;
	private double creditCard;
	private double airport;
	private double carNum;
	private double customerNum;
	private String remark = "";

	/**
	 * The adapter casts this to int for both display and the cancel request, so any fraction is
	 * dropped: 57.9 becomes 57.
	 */
	private double orderId;
	/**
	 * Shown in the history row's time column; the time field below is separate, and the adapter
	 * does not read it.
	 */
	private String waitedCarTime = "";
	/**
	 * State codes 0 to 5 have labels in the adapter, and only 0 and 1 allow cancelling. A value
	 * such as 1.6 truncates to 1.
	 */
	private double state;
	/**
	 * The plate is held as text here, unlike the numeric carNo in CarInfo.
	 */
	private String carNo = "";
	private String taxiPhone = "";
    private String time="";



	public double getDesLongitude() {
		return desLongitude;
	}

	public void setDesLongitude(double desLongitude) {
		this.desLongitude = desLongitude;
	}

	public double getDesLatitude() {
		return desLatitude;
	}

	public void setDesLatitude(double desLatitude) {
		this.desLatitude = desLatitude;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTaxiPhone() {
		return taxiPhone;
	}

	public void setTaxiPhone(String taxiPhone) {
		this.taxiPhone = taxiPhone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCallBackPhone() {
		return callBackPhone;
	}

	public void setCallBackPhone(String callBackPhone) {
		this.callBackPhone = callBackPhone;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public double getGender() {
		return gender;
	}

	public void setGender(double gender) {
		this.gender = gender;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPickupPlace() {
		return pickupPlace;
	}

	public void setPickupPlace(String pickupPlace) {
		this.pickupPlace = pickupPlace;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getStreetId() {
		return streetId;
	}

	public void setStreetId(String streetId) {
		this.streetId = streetId;
	}

	public String getBuildingNo() {
		return buildingNo;
	}

	public void setBuildingNo(String buildingNo) {
		this.buildingNo = buildingNo;
	}

	public String getServiceTypeId() {
		return serviceTypeId;
	}

	public void setServiceTypeId(String serviceTypeId) {
		this.serviceTypeId = serviceTypeId;
	}

	public double getCustLongitude() {
		return custLongitude;
	}

	public void setCustLongitude(double custLongitude) {
		this.custLongitude = custLongitude;
	}

	public double getCustLatitude() {
		return custLatitude;
	}

	public void setCustLatitude(double custLatitude) {
		this.custLatitude = custLatitude;
	}

	public double getDestStreetId() {
		return destStreetId;
	}

	public void setDestStreetId(double destStreetId) {
		this.destStreetId = destStreetId;
	}

	public double getCarNum() {
		return carNum;
	}

	public void setCarNum(double carNum) {
		this.carNum = carNum;
	}

	public double getCustomerNum() {
		return customerNum;
	}

	public void setCustomerNum(double customerNum) {
		this.customerNum = customerNum;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public double getCreditCard() {
		return creditCard;
	}

	public void setCreditCard(double creditCard) {
		this.creditCard = creditCard;
	}

	public double getAirport() {
		return airport;
	}

	public void setAirport(double airport) {
		this.airport = airport;
	}

	public double getOrderId() {
		return orderId;
	}

	public void setOrderId(double orderId) {
		this.orderId = orderId;
	}

	public String getWaitedCarTime() {
		return waitedCarTime;
	}

	public void setWaitedCarTime(String waitedCarTime) {
		this.waitedCarTime = waitedCarTime;
	}

	public double getState() {
		return state;
	}

	public void setState(double state) {
		this.state = state;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
}
