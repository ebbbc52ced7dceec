/*
 * Serializable record for one evaluation: company name, address, phone and service field,
 * evaluation time, cleaning-service text, overall score, order number, status and comment. All of
 * these are strings that start empty, plus a visibility flag. It uses the same field names as
 * HomemakingOrder for the shared data, and EvaluationPageInfo holds lists of it.
 */
package com.sybevio.sshmt.homemarking.po;

import java.io.Serializable;

public class HomemarkingEvaluation implements Serializable{
	/**
	 * Defaults to false, so an evaluation is not visible until setVisable(true) is called.
	 */
	private boolean isVisable;
	private String ComName = "";//公司名称
	private String RequestDate = "";//评价时间
	private String housekeepingService = "";//保洁服务
	/**
	 * The overall score is stored as text, so callers parse it before any arithmetic.
	 */
	private String Satisfaction = "";//综合评分值
	private String RowID = "";//工单编号
	private String ComAddress = "";//公司地址
	private String ComTel = "";
	private String ServiceStatus = "";
	private String Comment = "";//评语
        
        private String ComServiceField = "";//服务领域
        
	public String getComServiceField() {
		return ComServiceField;
	}

	/**
	 * Setters assign the argument as given, so passing null replaces the empty-string default with
	 * null.
	 */
	public void setComServiceField(String comServiceField) {
		ComServiceField = comServiceField;
	}    
    
	public String getComName() {
		return ComName;
	}

	public void setComName(String comName) {
		ComName = comName;
	}

	public String getRequestDate() {
		return RequestDate;
	}

	public void setRequestDate(String requestDate) {
		RequestDate = requestDate;
	}

	public String getRowID() {
		return RowID;
	}

	public void setRowID(String rowID) {
		RowID = rowID;
	}

	public String getComAddress() {
		return ComAddress;
	}

	public void setComAddress(String comAddress) {
		ComAddress = comAddress;
	}

	public String getComTel() {
		return ComTel;
	}

	public void setComTel(String comTel) {
		ComTel = comTel;
	}

	public String getServiceStatus() {
		return ServiceStatus;
	}

	public void setServiceStatus(String serviceStatus) {
		ServiceStatus = serviceStatus;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	public String getHousekeepingService() {
		return housekeepingService;
	}

	public void setHousekeepingService(String housekeepingService) {
		this.housekeepingService = housekeepingService;
	}

	public String getSatisfaction() {
		return Satisfaction;
	}

	public void setSatisfaction(String satisfaction) {
		Satisfaction = satisfaction;
	}

	public boolean isVisable() {
		return isVisable;
	}

	public void setVisable(boolean isVisable) {
		this.isVisable = isVisable;
	}

}
