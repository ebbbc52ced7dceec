/*
 * Serializable record for one order in a list: status, row id, company name, address and phone,
 * overall score, comment, request time and service field. All of these are strings that start
 * empty, alongside a visibility flag and a separate status text.
 */
package com.sybevio.sshmt.homemarking.po;

import java.io.Serializable;

public class HomemakingOrder implements Serializable{
	/**
	 * Defaults to false; it is read through isVisable and written through setVisable.
	 */
	private boolean isVisable;

	private String ServiceStatus = "";// 订单状态
	private String RowID = "";
	private String ComName = ""; // 公司名称
	private String ComAddress = ""; // 公司地址
	private String ComTel = ""; // 公司电话
	/**
	 * The score is kept as a String, so any numeric comparison or sorting needs parsing by the
	 * caller.
	 */
	private String Satisfaction = ""; // 综合评分
	private String Comment = "";
	private String RequestDate = "";// 发布时间
        private String ComServiceField = "";
        
        
        
    public boolean isVisable() {
        return isVisable;
    }

    public void setVisable(boolean isVisable) {
        this.isVisable = isVisable;
    }    
    
    public String getRequestDate() {
        return RequestDate;
    }
    
    /**
     * Setters store what they are given, including null, so a getter can return null even though
     * the field started as an empty string.
     */
    public void setRequestDate(String RequestDate) {
        this.RequestDate = RequestDate;
    }    	
    
	public String getComServiceField() {
		return ComServiceField;
	}

	public void setComServiceField(String ComServiceField) {
		this.ComServiceField = ComServiceField;
	}
    
    public String getComName() {
        return ComName;
    }
    
    public void setComName(String ComName) {
        this.ComName = ComName;
    }	
	
    public String getComAddress() {
        return ComAddress;
    }
    
    public void setComAddress(String ComAddress) {
        this.ComAddress = ComAddress;
    }    
    
    
    public String getComTel() {
        return ComTel;
    }
    
    public void setComTel(String ComTel) {
        this.ComTel = ComTel;
    }    
    
    public String getSatisfaction() {
        return Satisfaction;
    }
    
    public void setSatisfaction(String Satisfaction) {
        this.Satisfaction = Satisfaction;
    }        
    
	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		this.Comment = comment;
	}    
    
	public String getRowID() {
		return RowID;
	}

	public void setRowID(String RowID) {
		this.RowID = RowID;
	}    
	
	public String getServiceStatus() {
		return ServiceStatus;
	}

	public void setServiceStatus(String ServiceStatus) {
		this.ServiceStatus = ServiceStatus;
	}   
	
	/**
	 * Unlike the other strings, status_zh starts as null, so reading it before setStatus_zh
	 * returns null rather than an empty string.
	 */
	private String status_zh;
	public String getStatus_zh() {
		return status_zh;
	}

	public void setStatus_zh(String status_zh) {
		this.status_zh = status_zh;
	}   
	
	
}
