/*
 * Holds one hospital as a Serializable bean of five server strings; there is no logic beyond the
 * getters and setters.
 */
package com.sybevio.sshmt.appointment.po;

import java.io.Serializable;

/**
 * 医院。字段名即服务器HospitalList中每项的key，由BeansUtil.map2Bean填充。
 */
public class Hospital implements Serializable {

	/**
	 * Kept as a String, as delivered.
	 */
	private String hospitalId;
	private String hospitalName;
	/**
	 * 医院图片的URL，没有图片时为""。
	 */
	private String photo;
	/**
	 * Free text from the server; it is not checked against any fixed set.
	 */
	private String level;// 医院等级
	private String telephone;

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		// Stored as given, so code that loads the image needs to check for null, when the key is
		// absent, as well as for "".
		this.photo = photo;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
