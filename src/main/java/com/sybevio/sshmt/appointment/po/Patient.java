/*
 * Holds one patient as a Serializable bean. The server fields are plain strings, and selected is
 * client-side state that defaults to false.
 */
package com.sybevio.sshmt.appointment.po;

import java.io.Serializable;

/**
 * 就诊人。字段名即服务器PatientList中每项的key，由BeansUtil.map2Bean填充；
 * selected只在客户端使用（列表中是否选中）。
 */
public class Patient implements Serializable {

	/**
	 * The patient's id, kept as the server sends it.
	 */
	private String id;
	private String name;
	/**
	 * "0"为男，其它为女。
	 */
	private String sex;
	private String patientCardNo;// 身份证号
	private String mobile;
	private String citizenNo;// 市民卡号，可为""
	/**
	 * PatientListAdapter tracks selection with its own selectedIndex and never reads this flag, so
	 * the two can differ unless a caller sets both.
	 */
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPatientCardNo() {
		return patientCardNo;
	}

	public void setPatientCardNo(String patientCardNo) {
		this.patientCardNo = patientCardNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCitizenNo() {
		return citizenNo;
	}

	public void setCitizenNo(String citizenNo) {
		this.citizenNo = citizenNo;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
