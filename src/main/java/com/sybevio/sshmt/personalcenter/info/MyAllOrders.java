/*
 * Serializable wrapper for one entry in a combined order list. It holds an int type code plus
 * optional slots for a bus order, a homemaking order, a reservation, a passenger name, a photo URL
 * and a button label. The constructor sets only the type, so the other fields stay null until a
 * setter fills them.
 */
package com.sybevio.sshmt.personalcenter.info;

import com.sybevio.sshmt.appointment.po.Reservation;
import com.sybevio.sshmt.bus.po.BusOrder;
import com.sybevio.sshmt.homemarking.po.HomemakingOrder;

import java.io.Serializable;

public class MyAllOrders implements Serializable {
	/**
	 * Type codes run from 0 to 4, and TYPE_COUNT is 5, the number of codes.
	 */
	public static final int TYPE_BUS_TICKET = 0;
	public static final int TYPE_APPT = 1;
	public static final int TYPE_HOMEMAKING = 2;
	public static final int TYPE_MICRO = 3;
	public static final int TYPE_CALLCAR = 4;
	public static final int TYPE_COUNT = 5;

	/**
	 * Nothing here ties the type to the order slot that is filled; callers choose which setter to
	 * use.
	 */
	private int mType;
	private String passengerName;
	private  String photoUrl;
	private BusOrder busOrder;
	private HomemakingOrder homemakingOrder;
	private String buttonText;
	private Reservation reservation;

	public MyAllOrders(int type) {
		this.mType = type;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public HomemakingOrder getHomemakingOrder() {
		return homemakingOrder;
	}

	public void setHomemakingOrder(HomemakingOrder homemakingOrder) {
		this.homemakingOrder = homemakingOrder;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public BusOrder getBusOrder() {
		return busOrder;
	}

	public void setBusOrder(BusOrder busOrder) {
		this.busOrder = busOrder;
	}

	public Reservation getReservation() {
		return reservation;
	}

	public void setReservation(Reservation reservation) {
		this.reservation = reservation;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
}
