/*
 * Serializable reply to an observation, tagged with the Comment marker like Dispatch. It holds two
 * independent sets of fields. The upper-case set has government call and reply ids and a
 * leader-reply flag. The camel-case set has a deletion flag and a date string. Matching pairs such
 * as REPLY_ID and replyId are never kept in step, so code must read from the same set it filled.
 */
package com.sybevio.sshmt.microcosmic.po;

import java.io.Serializable;

public class Reply implements Comment, Serializable {

	/**
	 * Upper-case set: every value is a String stored as given, including the time text and the
	 * IS_LEADER_REPLY flag.
	 */
	private String REPLIER_NAME;
	private String REPLY_TIME_STR;
	private String REPLY_CONTENT;
	private String GOV_CALL_ID;
	private String GOV_REPLY_ID;
	private String OBSERVE_ID;
	private String IS_LEADER_REPLY;
	private String REPLY_ID;


	public String getREPLY_TIME_STR() {
		return REPLY_TIME_STR;
	}

	public void setREPLY_TIME_STR(String rEPLY_TIME_STR) {
		REPLY_TIME_STR = rEPLY_TIME_STR;
	}

	public String getGOV_CALL_ID() {
		return GOV_CALL_ID;
	}

	public void setGOV_CALL_ID(String gOV_CALL_ID) {
		GOV_CALL_ID = gOV_CALL_ID;
	}

	public String getGOV_REPLY_ID() {
		return GOV_REPLY_ID;
	}

	public void setGOV_REPLY_ID(String gOV_REPLY_ID) {
		GOV_REPLY_ID = gOV_REPLY_ID;
	}

	public String getREPLY_ID() {
		return REPLY_ID;
	}

	public void setREPLY_ID(String rEPLY_ID) {
		REPLY_ID = rEPLY_ID;
	}

	public String getOBSERVE_ID() {
		return OBSERVE_ID;
	}

	public void setOBSERVE_ID(String oBSERVE_ID) {
		OBSERVE_ID = oBSERVE_ID;
	}

	public String getREPLIER_NAME() {
		return REPLIER_NAME;
	}

	public void setREPLIER_NAME(String rEPLIER_NAME) {
		REPLIER_NAME = rEPLIER_NAME;
	}

	public String getREPLY_CONTENT() {
		return REPLY_CONTENT;
	}

	public void setREPLY_CONTENT(String rEPLY_CONTENT) {
		REPLY_CONTENT = rEPLY_CONTENT;
	}

	public String getIS_LEADER_REPLY() {
		return IS_LEADER_REPLY;
	}

	public void setIS_LEADER_REPLY(String iS_LEADER_REPLY) {
		IS_LEADER_REPLY = iS_LEADER_REPLY;
	}

	/**
	 * Camel-case set, separate from the fields above. setReplyId does not touch REPLY_ID, so
	 * getREPLY_ID stays null unless setREPLY_ID was called.
	 */
	private String replyId;
	private String observeId;
	private String replierName;
	private String replyTime;
	private String replyContent;
	private String isDeleted;
	/**
	 * A String despite the Date-like name, unlike the Double-backed timestamps in Microcosmic, so
	 * no conversion happens here.
	 */
	private String replyTimeDate;

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getObserveId() {
		return observeId;
	}

	public void setObserveId(String observeId) {
		this.observeId = observeId;
	}

	public String getReplierName() {
		return replierName;
	}

	public void setReplierName(String replierName) {
		this.replierName = replierName;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(String isDeleted) {
		this.isDeleted = isDeleted;
	}

	public String getReplyTimeDate() {
		return replyTimeDate;
	}

	public void setReplyTimeDate(String replyTimeDate) {
		this.replyTimeDate = replyTimeDate;
	}

}
