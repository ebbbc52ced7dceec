/*
 * Lists the keys used in bus request bodies as enum constants, where each constant's name() is the
 * exact key string sent.
 */
package com.sybevio.sshmt.common.contants;

/**
 * Api请求的body中的key
 * */
public interface RequestBodyKey {

	/**
	 * @describe 公车的请求Key（以 name() 作为 key）
	 */
	public static enum BUS_KEY{
		/**
		 * The constant names must match the server's spelling and case exactly, e.g.
		 * fullTicketNum; renaming a constant changes the key that is sent.
		 */
		address,
		birth,
		bookingmobile,
		bookingname,
		cardnum,
		cardtype,
		country,
		curpage,
		email,
		fullTicketNum,
		fullprice,
		gender,
		halfTicketNum,
		halfprice,
		isbuyinsurance,
		name,
		offstationcode,
		order_amt,
		order_date,
		order_no,
		order_time,
		orderid,
		passengerid,
		passengerids,
		passengerinfo,
		passengerlist,
		passengertype,
		phonenumber,
		price,
		shift,
		startDate,
		startStation,
		startTime,
		telephone,
		terminalStation,
		userid,
		zipcode
	}

}
