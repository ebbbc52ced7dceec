/*
 * Plain holder with one getter and setter per field and no checks; every field is a String and
 * stays null until its setter is called.
 */
package com.sybevio.sshmt.newadded.domain.logic;

/**
 * 预约挂号主页面当前的选择：医院（id、名称）和科室（id、名称、上级科室名称）。
 */
public class HospitalApptLoic {

	private String hospitalId;
	private String hospitalname;
	private String departId;
	private String deptname;
	/**
	 * The name of the department above the selected one, kept next to the department's own id and
	 * name.
	 */
	private String parentName;

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}

	public String getDepartId() {
		return departId;
	}

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public String getDeptname() {
		return deptname;
	}

	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
}
