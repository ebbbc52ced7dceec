/*
 * Holds one bookable time slot as a Serializable bean. Begin and end times and the isFull flag
 * come from the server, and the display price is added by the client. toString produces the
 * "begin-end" text used wherever a slot is shown.
 */
package com.sybevio.sshmt.appointment.po;

import java.io.Serializable;

/**
 * 可预约的时间段。字段名即服务器timePieceVOlist中每项的key，由BeansUtil.map2Bean填充；
 * price由客户端设置。
 */
public class TimePiece implements Serializable {

	/**
	 * Kept as the server's time text; it is never parsed, only joined into the display string.
	 */
	private String beginTime;
	private String endTime;
	/**
	 * "1"表示该时间段还可预约，只有这样的时间段会显示。
	 */
	private String isFull;
	private String price;// 显示用价格，如"￥10"

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getIsFull() {
		return isFull;
	}

	public void setIsFull(String isFull) {
		this.isFull = isFull;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * 时间轮上显示的文字，如"08:00-08:30"。
	 */
	@Override
	public String toString() {
		// Used both by TimePiecesAdapter rows and by HospitalWorkInfo.getCurTimeText, so changing
		// this format changes both displays.
		return beginTime + "-" + endTime;
	}
}
