/*
 * Describes one clinic session of a doctor. Server fields are filled from a map, and client-side
 * fields such as the selected slot are set afterwards. Private helpers turn workDate, workType and
 * curTimePiece into text: getWeek parses the date into a weekday, getWorkTypeName maps the session
 * code, and getCurTimeText appends the chosen slot. toString is the base string; getWorkDate_wheel
 * adds the slot, and the two html variants wrap the weekday in a color font tag for HTML display.
 */
package com.sybevio.sshmt.appointment.po;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 医生的一次出诊（某天的上午/下午等）。服务器字段由BeansUtil.map2Bean填充；
 * doctorType、doctorName、expert、parentName、timePieces、curTimePiece由客户端设置。
 */
public class HospitalWorkInfo implements Serializable {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one: Calendar.SUNDAY is 1, so Sunday maps to index 0
	 * and Saturday (7) to index 6. The array order must stay Sunday-first.
	 */
	private static final String[] WEEK_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private String hospitalId;
	private String hospitalName;
	private String departId;
	private String departName;
	private String doctorId;
	/**
	 * 出诊时段："1"上午，"2"下午，"3"晚上；其它值原样显示。
	 */
	private String workType;
	/**
	 * 出诊日期，格式yyyy-MM-dd。
	 */
	private String workDate;
	private String registerFee;// 挂号费
	private String expertFee;// 专家费
	private String clinicFee;// 诊疗费

	private String doctorType;// 医生的isExpert值，查询时间段时发给服务器
	private String doctorName;
	private boolean expert;// 是否专家门诊
	private String parentName;// 上级科室名称
	/**
	 * 保存调用方给出的列表对象本身（ChooseTimeActivity把它强转为ArrayList）；未查询时为null。
	 */
	private List<TimePiece> timePieces;
	private TimePiece curTimePiece;// 选中的时间段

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

	public String getDepartId() {
		return departId;
	}

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	public String getWorkDate() {
		return workDate;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}

	public String getRegisterFee() {
		return registerFee;
	}

	public void setRegisterFee(String registerFee) {
		this.registerFee = registerFee;
	}

	public String getExpertFee() {
		return expertFee;
	}

	public void setExpertFee(String expertFee) {
		this.expertFee = expertFee;
	}

	public String getClinicFee() {
		return clinicFee;
	}

	public void setClinicFee(String clinicFee) {
		this.clinicFee = clinicFee;
	}

	public String getDoctorType() {
		return doctorType;
	}

	public void setDoctorType(String doctorType) {
		this.doctorType = doctorType;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public boolean isExpert() {
		return expert;
	}

	public void setExpert(boolean expert) {
		this.expert = expert;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public List<TimePiece> getTimePieces() {
		return timePieces;
	}

	/**
	 * Stores the caller's list reference unchanged; it stays null until time slots have been
	 * queried.
	 */
	public void setTimePieces(List<TimePiece> timePieces) {
		this.timePieces = timePieces;
	}

	public TimePiece getCurTimePiece() {
		return curTimePiece;
	}

	public void setCurTimePiece(TimePiece curTimePiece) {
		this.curTimePiece = curTimePiece;
	}

	/**
	 * 出诊日期的星期，如"周一"；日期不是yyyy-MM-dd时为""。
	 */
	private String getWeek() {
		// A null date gives "" instead of reaching parse, which would throw on null.
		if (workDate == null) {
			return "";
		}
		// A fresh formatter is made on every call, so no SimpleDateFormat state is shared between
		// callers or threads.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// Non-lenient parsing makes impossible dates such as "2016-02-30" throw ParseException and
		// yield "", rather than rolling over into March.
		format.setLenient(false);
		try {
			// The formatter and the Calendar both use the device's default time zone, so the
			// parsed midnight stays on the same calendar day.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(workDate));
			// For example "2016-05-20" gives DAY_OF_WEEK 6 (Friday), index 5, which is "周五".
			return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * 出诊时段的文字："1"上午，"2"下午，"3"晚上，其它值原样返回，null为""。
	 */
	private String getWorkTypeName() {
		// Calling equals on the literal keeps a null workType from throwing.
		if ("1".equals(workType)) {
			return "上午";
		} else if ("2".equals(workType)) {
			return "下午";
		} else if ("3".equals(workType)) {
			return "晚上";
		}
		// Unknown codes pass through, e.g. "4" returns "4"; null returns "".
		return workType == null ? "" : workType;
	}

	/**
	 * 选中时间段的文字，如" 08:00-08:30"；未选时为""。
	 */
	private String getCurTimeText() {
		// The leading space lets the slot be appended straight after the session word, e.g. "上午" +
		// " 08:00-08:30".
		return curTimePiece == null ? "" : " " + curTimePiece.toString();
	}

	/**
	 * 日期、星期、时段，星期用颜色标出，如"2016-05-20 <font color='#ff6600'>周五</font> 上午"。
	 */
	public String getWorkDate_html() {
		// If the date does not parse, the weekday is "" but the font tags are still emitted,
		// leaving an empty colored span.
		return workDate + " <font color='#ff6600'>" + getWeek() + "</font> " + getWorkTypeName();
	}

	/**
	 * 同getWorkDate_html，后面再加上选中的时间段（已选时）。
	 */
	public String getWorkDate_html2() {
		// For example, with a slot chosen this gives the html text followed by " 08:00-08:30";
		// with no slot it equals getWorkDate_html.
		return getWorkDate_html() + getCurTimeText();
	}

	/**
	 * 纯文字的日期、星期、时段，后面再加上选中的时间段（已选时），如"2016-05-20 周五 上午 08:00-08:30"。
	 */
	public String getWorkDate_wheel() {
		// Builds on toString, so the plain wheel text and the base text always share the same
		// date, weekday and session format.
		return toString() + getCurTimeText();
	}

	/**
	 * 日期轮上显示的文字，如"2016-05-20 周五 上午"。
	 */
	@Override
	public String toString() {
		// The three parts are joined with single spaces, so an empty weekday leaves two spaces
		// between the date and the session word.
		return workDate + " " + getWeek() + " " + getWorkTypeName();
	}
}
