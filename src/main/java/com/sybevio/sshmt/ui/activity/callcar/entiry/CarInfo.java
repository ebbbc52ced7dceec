/*
 * Serializable value holder for one car's number, longitude and latitude, together with an order
 * id and a state. All of these are stored as doubles, and the getters and setters only read and
 * write the fields, with no checks.
 */
package com.sybevio.sshmt.ui.activity.callcar.entiry;

import java.io.Serializable;

public class CarInfo implements Serializable {

	/**
	 * Numeric here, unlike the String plate in TaxiOrder.
	 */
	private double carNo;
	private double carLongitude;
	private double carLatitude;
	private double orderId;
	private double state;

	public double getCarLongitude() {
		return carLongitude;
	}

	public void setCarLongitude(double carLongitude) {
		this.carLongitude = carLongitude;
	}

	public double getCarLatitude() {
		return carLatitude;
	}

	public void setCarLatitude(double carLatitude) {
		this.carLatitude = carLatitude;
	}

	public double getOrderId() {
		return orderId;
	}

	public void setOrderId(double orderId) {
		this.orderId = orderId;
	}

	public double getState() {
		return state;
	}

	public void setState(double state) {
		this.state = state;
	}

	public double getCarNo() {
		return carNo;
	}

	public void setCarNo(double carNo) {
		this.carNo = carNo;
	}
}
