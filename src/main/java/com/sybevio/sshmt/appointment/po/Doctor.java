/*
 * Holds a doctor's server fields as a Serializable bean, so it can be passed as a Serializable
 * extra. The schedule exists twice: as the raw JSON string workInfoListJson and as the parsed
 * workInfos list the caller supplies. Nothing here keeps the two in step; setting one leaves the
 * other unchanged.
 */
package com.sybevio.sshmt.appointment.po;

import java.io.Serializable;
import java.util.List;

/**
 * 医生。字段名即服务器hospitalDoctorInfoList中每项的key，由BeansUtil.map2Bean填充。
 * doctorId为空的一项表示普通门诊（不指定医生）。
 * 出诊信息以JSON字符串workInfoListJson送达，由调用方解析后用setWorkInfos放入。
 */
public class Doctor implements Serializable {

	/**
	 * An empty doctorId is the general-clinic entry, so test it with isEmpty or equals and not
	 * only against null.
	 */
	private String doctorId;
	private String doctorName;
	private String doctorRank;// 职称
	private String doctorIntro;// 简介
	private String doctorPhoto;// 头像URL
	/**
	 * "0"为男，其它为女。
	 */
	private String doctorSex;
	/**
	 * "1"为专家门诊。
	 */
	private String isExpert;
	private String hospitalName;
	private String departName;
	/**
	 * Stored raw; setting it does not parse it, so workInfos keeps whatever list was last set.
	 */
	private String workInfoListJson;
	/**
	 * 保存调用方给出的列表对象本身（ChooseTimeActivity把它强转为ArrayList）。
	 */
	private List<HospitalWorkInfo> workInfos;

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorRank() {
		return doctorRank;
	}

	public void setDoctorRank(String doctorRank) {
		this.doctorRank = doctorRank;
	}

	public String getDoctorIntro() {
		return doctorIntro;
	}

	public void setDoctorIntro(String doctorIntro) {
		this.doctorIntro = doctorIntro;
	}

	public String getDoctorPhoto() {
		return doctorPhoto;
	}

	public void setDoctorPhoto(String doctorPhoto) {
		this.doctorPhoto = doctorPhoto;
	}

	public String getDoctorSex() {
		return doctorSex;
	}

	public void setDoctorSex(String doctorSex) {
		this.doctorSex = doctorSex;
	}

	/**
	 * A String flag and not a boolean, so compare it with "1".equals(...) rather than ==.
	 */
	public String getIsExpert() {
		return isExpert;
	}

	public void setIsExpert(String isExpert) {
		this.isExpert = isExpert;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getWorkInfoListJson() {
		return workInfoListJson;
	}

	public void setWorkInfoListJson(String workInfoListJson) {
		this.workInfoListJson = workInfoListJson;
	}

	/**
	 * Null until setWorkInfos is called, e.g. when the JSON has not been parsed yet.
	 */
	public List<HospitalWorkInfo> getWorkInfos() {
		return workInfos;
	}

	/**
	 * Stores the reference unchanged, so later changes to the caller's list show through this
	 * getter.
	 */
	public void setWorkInfos(List<HospitalWorkInfo> workInfos) {
		this.workInfos = workInfos;
	}
}
