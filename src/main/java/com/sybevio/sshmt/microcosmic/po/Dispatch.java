/*
 * Serializable holder for one dispatch record, linked to an observation through OBSERVE_ID. It
 * carries sender, receiver, times, a comment, a plan end time and a limit, all as plain strings.
 * Accessors only copy values in and out, with no checks. It implements the Comment marker, so it
 * can be handled under the same type as Reply.
 */
package com.sybevio.sshmt.microcosmic.po;

import java.io.Serializable;

public class Dispatch implements Comment, Serializable {
	
	/**
	 * Every field is a String, including the time values and LIMIT_DAY, and setters store whatever
	 * they get, null included. No date format or numeric range is enforced here.
	 */
	private String DISPATCH_ID;
	private String OBSERVE_ID;
	private String SENDER_NAME;
	/**
	 * Held as text: compare or sort time fields only after parsing them, since this class fixes no
	 * format.
	 */
	private String DISPATCH_TIME;
	private String DISPATCH_COMMENT;
	private String PLAN_ENDTIME;
	private String LIMIT_DAY;
	private String RECEIVER_NAME;
	private String RECEIVE_TIME;
	public String getDISPATCH_ID() {
		return DISPATCH_ID;
	}
	public void setDISPATCH_ID(String dISPATCH_ID) {
		DISPATCH_ID = dISPATCH_ID;
	}
	public String getOBSERVE_ID() {
		return OBSERVE_ID;
	}
	public void setOBSERVE_ID(String oBSERVE_ID) {
		OBSERVE_ID = oBSERVE_ID;
	}
	public String getSENDER_NAME() {
		return SENDER_NAME;
	}
	public void setSENDER_NAME(String sENDER_NAME) {
		SENDER_NAME = sENDER_NAME;
	}
	public String getDISPATCH_TIME() {
		return DISPATCH_TIME;
	}
	public void setDISPATCH_TIME(String dISPATCH_TIME) {
		DISPATCH_TIME = dISPATCH_TIME;
	}
	public String getDISPATCH_COMMENT() {
		return DISPATCH_COMMENT;
	}
	public void setDISPATCH_COMMENT(String dISPATCH_COMMENT) {
		DISPATCH_COMMENT = dISPATCH_COMMENT;
	}
	public String getPLAN_ENDTIME() {
		return PLAN_ENDTIME;
	}
	public void setPLAN_ENDTIME(String pLAN_ENDTIME) {
		PLAN_ENDTIME = pLAN_ENDTIME;
	}
	public String getLIMIT_DAY() {
		return LIMIT_DAY;
	}
	public void setLIMIT_DAY(String lIMIT_DAY) {
		LIMIT_DAY = lIMIT_DAY;
	}
	public String getRECEIVER_NAME() {
		return RECEIVER_NAME;
	}
	public void setRECEIVER_NAME(String rECEIVER_NAME) {
		RECEIVER_NAME = rECEIVER_NAME;
	}
	public String getRECEIVE_TIME() {
		return RECEIVE_TIME;
	}
	public void setRECEIVE_TIME(String rECEIVE_TIME) {
		RECEIVE_TIME = rECEIVE_TIME;
	}
	
}
