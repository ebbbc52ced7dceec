/*
 * Holds one appointment record as a Serializable bean. Most fields are strings kept as delivered.
 * The two times arrive as JSON numbers and are kept as Double, and their getters turn them into
 * new Date objects on every call.
 */
package com.sybevio.sshmt.appointment.po;

import java.io.Serializable;
import java.util.Date;

/**
 * 预约挂号记录。字段名即服务器ReservationVo / reservationList中每项的key，由BeansUtil.map2Bean填充。
 */
public class Reservation implements Serializable {

	private String id;// 退号时用的记录id
	private String reserveId;// 预约号
	/**
	 * Kept as plain text in the bean, as delivered.
	 */
	private String password;// 取号密码
	/**
	 * "0"为可取消，"1"为已取消。
	 */
	private String status;
	private String status_zh;// 状态文字
	/**
	 * 时间以毫秒数（Gson解析为Double）送达，Date取值时去掉小数部分；未设置时返回null。
	 */
	private Double createDate;
	/**
	 * Same encoding as createDate: milliseconds held as a Double.
	 */
	private Double attendDate;
	private String registerFee;
	private String clinicFee;
	private String expertFee;
	private String patientName;
	private String doctorName;
	/**
	 * 为null表示普通门诊挂号（不指定医生）。
	 */
	private String doctorId;
	private String doctorPhoto;
	private String doctorSex;// "0"为男
	private String hospitalName;
	private String deptName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReserveId() {
		return reserveId;
	}

	public void setReserveId(String reserveId) {
		this.reserveId = reserveId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus_zh() {
		return status_zh;
	}

	public void setStatus_zh(String status_zh) {
		this.status_zh = status_zh;
	}

	public Date getCreateDate() {
		// longValue drops the fraction, e.g. 1500.9 becomes 1500 ms. Double holds integers exactly
		// up to 2^53, far above millisecond timestamps, so no whole milliseconds are lost. Each
		// call returns a fresh Date, so changing it does not change the stored value.
		return (createDate != null) ? new Date(createDate.longValue()) : null;
	}

	public void setCreateDate(Double createDate) {
		this.createDate = createDate;
	}

	public Date getAttendDate() {
		// Converted the same way as getCreateDate: the fraction is dropped, a new Date is made on
		// each call, and an unset value gives null.
		return (attendDate != null) ? new Date(attendDate.longValue()) : null;
	}

	public void setAttendDate(Double attendDate) {
		this.attendDate = attendDate;
	}

	public String getRegisterFee() {
		return registerFee;
	}

	public void setRegisterFee(String registerFee) {
		this.registerFee = registerFee;
	}

	public String getClinicFee() {
		return clinicFee;
	}

	public void setClinicFee(String clinicFee) {
		this.clinicFee = clinicFee;
	}

	public String getExpertFee() {
		return expertFee;
	}

	public void setExpertFee(String expertFee) {
		this.expertFee = expertFee;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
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

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
}
