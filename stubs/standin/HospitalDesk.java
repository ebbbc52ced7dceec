// Stand-in for the hospital-appointment part of the 12345 protocol server (hospitals, departments, doctors and
// their work days, time slots, saved patients, bookings), which can't be had here: real logic over in-memory
// data, seeded at start.
package standin;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Hospital commands of the protocol server. Two hospitals with departments and doctors are seeded; every doctor
 * works the next three days (morning "1" or afternoon "2"), each work day has four half-hour slots, and a slot
 * holds one booking. A booked slot is answered with isFull "0" (only "1" slots can be booked) until the booking is
 * cancelled. Patients and bookings belong to the user of the access ticket. Business answers carry RTN_CODE and
 * RTN_MSG in the body ("000000" = done).
 */
public class HospitalDesk {

	static final String DONE = "000000";

	static final class Doctor {
		final String hospitalId, departId, doctorId, name, rank, intro, sex, isExpert, workType;

		Doctor(String hospitalId, String departId, String doctorId, String name, String rank, String intro, String sex,
				String isExpert, String workType) {
			this.hospitalId = hospitalId;
			this.departId = departId;
			this.doctorId = doctorId;
			this.name = name;
			this.rank = rank;
			this.intro = intro;
			this.sex = sex;
			this.isExpert = isExpert;
			this.workType = workType;
		}
	}

	/** A booking. status "0" booked, "1" cancelled. */
	public static final class Booking {
		public String id, reserveId, password, userid, patientId, patientName, hospitalId, departId, doctorId,
				doctorName, doctorSex, regDate, workType, beginTime, endTime, registerFee, clinicFee, expertFee;
		public String status = "0";
		long createDate, attendDate;

		Map<String, Object> map(HospitalDesk desk) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", id);
			m.put("reserveId", reserveId);
			m.put("password", password);
			m.put("status", status);
			m.put("status_zh", "0".equals(status) ? "预约成功" : "已取消");
			m.put("createDate", createDate);
			m.put("attendDate", attendDate);
			m.put("registerFee", registerFee);
			m.put("clinicFee", clinicFee);
			m.put("expertFee", expertFee);
			m.put("patientName", patientName);
			m.put("doctorName", doctorName);
			if (doctorId != null) {
				m.put("doctorId", doctorId);
				m.put("doctorSex", doctorSex);
			}
			m.put("doctorPhoto", "");
			m.put("hospitalName", desk.hospitals.get(hospitalId).get("hospitalName"));
			m.put("deptName", desk.deptName(hospitalId, departId));
			return m;
		}
	}

	private static final List<String[]> SLOTS = Arrays.asList(
			new String[] { "1", "08:00", "08:30" }, new String[] { "1", "08:30", "09:00" },
			new String[] { "1", "09:00", "09:30" }, new String[] { "1", "09:30", "10:00" },
			new String[] { "2", "13:30", "14:00" }, new String[] { "2", "14:00", "14:30" },
			new String[] { "2", "14:30", "15:00" }, new String[] { "2", "15:00", "15:30" });

	final Map<String, Map<String, String>> hospitals = new LinkedHashMap<String, Map<String, String>>();
	/** hospitalId → top departments, each {departId, departName, departmentVoList}. */
	private final Map<String, List<Map<String, Object>>> departs = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final List<Doctor> doctors = new ArrayList<Doctor>();
	/** userid → saved patients. */
	private final Map<String, List<Map<String, String>>> patients = new LinkedHashMap<String, List<Map<String, String>>>();
	private final List<Booking> bookings = new ArrayList<Booking>();
	private final Gson gson = new Gson();
	private int nextPatientId = 1;
	private int nextBookingNo = 1;

	/** Adds the hospital commands to the protocol server. */
	public static HospitalDesk install(ProtocolServer server) {
		HospitalDesk desk = new HospitalDesk();
		server.on("APPT_GET_HOSPITAL_LIST", desk::hospitalList);
		server.on("APPT_GET_DEPT_LIST", desk::deptList);
		server.on("APPT_GET_DOCTOR_LIST", desk::doctorList);
		server.on("APPT_GET_TIMEPIECE_LIST", desk::timePieces);
		server.on("APPT_GET_PATIENT_LIST", desk::patientList);
		server.on("APPT_ADD_PATIENT", c -> desk.savePatient(c, false));
		server.on("APPT_EDIT_PATIENT", c -> desk.savePatient(c, true));
		server.on("APPT_DELECT_COMMON_PATIENT", desk::deletePatient);
		server.on("APPT_REGISTER", desk::register);
		server.on("My_Reservation", desk::myReservations);
		server.on("Cancel_Reversation", desk::cancel);
		return desk;
	}

	HospitalDesk() {
		hospital("1", "张家港市第一人民医院", "三级甲等", "0512-58100001");
		hospital("2", "张家港市中医医院", "", "0512-58100002");
		depart("1", "10", "内科", "11", "心血管内科", "12", "消化内科");
		depart("1", "20", "外科", "21", "普外科", "22", "骨科");
		depart("2", "30", "中医内科", "31", "针灸科");
		doctors.add(new Doctor("1", "11", "101", "王建国", "主任医师", "擅长冠心病、高血压的诊治。", "0", "1", "1"));
		doctors.add(new Doctor("1", "11", "102", "李秀英", "主治医师", "", "1", "0", "2"));
		doctors.add(new Doctor("1", "11", null, "心血管内科普通门诊", "", "", "", "0", "1"));
		doctors.add(new Doctor("1", "12", "103", "陈明", "副主任医师", "擅长胃肠疾病。", "0", "1", "1"));
		doctors.add(new Doctor("1", "21", "104", "赵强", "主任医师", "", "0", "1", "2"));
		doctors.add(new Doctor("2", "31", "201", "孙丽", "主治医师", "擅长针灸推拿。", "1", "0", "1"));
	}

	private void hospital(String id, String name, String level, String telephone) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("hospitalId", id);
		m.put("hospitalName", name);
		m.put("photo", "");
		m.put("level", level);
		m.put("telephone", telephone);
		hospitals.put(id, m);
	}

	/** A top department and its sub departments, given as id/name pairs. */
	private void depart(String hospitalId, String id, String name, String... subs) {
		List<Map<String, String>> vo = new ArrayList<Map<String, String>>();
		for (int i = 0; i < subs.length; i += 2) {
			Map<String, String> s = new LinkedHashMap<String, String>();
			s.put("departId", subs[i]);
			s.put("departName", subs[i + 1]);
			s.put("parentName", name);
			vo.add(s);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("departId", id);
		m.put("departName", name);
		m.put("departmentVoList", vo);
		List<Map<String, Object>> list = departs.get(hospitalId);
		if (list == null) {
			departs.put(hospitalId, list = new ArrayList<Map<String, Object>>());
		}
		list.add(m);
	}

	@SuppressWarnings("unchecked")
	String deptName(String hospitalId, String departId) {
		for (Map<String, Object> top : departs.get(hospitalId)) {
			for (Map<String, String> s : (List<Map<String, String>>) top.get("departmentVoList")) {
				if (s.get("departId").equals(departId)) {
					return (String) s.get("departName");
				}
			}
		}
		return "";
	}

	private static Map<String, Object> result(String code, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("RTN_CODE", code);
		m.put("RTN_MSG", msg);
		return m;
	}

	/** The work days of a doctor: today + 1..3 (yyyy-MM-dd). */
	private static List<String> workDates() {
		List<String> out = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		for (int i = 1; i <= 3; i++) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
			out.add(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime()));
		}
		return out;
	}

	private static String registerFee(Doctor d) {
		return "1".equals(d.isExpert) ? "15" : "10";
	}

	private Map<String, String> workInfo(Doctor d, String date) {
		Map<String, String> w = new LinkedHashMap<String, String>();
		w.put("hospitalId", d.hospitalId);
		w.put("hospitalName", hospitals.get(d.hospitalId).get("hospitalName"));
		w.put("departId", d.departId);
		w.put("departName", deptName(d.hospitalId, d.departId));
		if (d.doctorId != null) {
			w.put("doctorId", d.doctorId);
		}
		w.put("workType", d.workType);
		w.put("workDate", date);
		w.put("registerFee", registerFee(d));
		w.put("expertFee", "1".equals(d.isExpert) ? "20" : "0");
		w.put("clinicFee", "5");
		return w;
	}

	private Doctor doctor(String hospitalId, String departId, String doctorId) {
		for (Doctor d : doctors) {
			if (d.hospitalId.equals(hospitalId) && d.departId.equals(departId)
					&& (doctorId.isEmpty() ? d.doctorId == null : doctorId.equals(d.doctorId))) {
				return d;
			}
		}
		return null;
	}

	/** The slot's booking that still holds it, or null. */
	private Booking holder(Doctor d, String date, String beginTime) {
		for (Booking b : bookings) {
			if ("0".equals(b.status) && b.hospitalId.equals(d.hospitalId) && b.departId.equals(d.departId)
					&& String.valueOf(b.doctorId).equals(String.valueOf(d.doctorId)) && b.regDate.equals(date)
					&& b.beginTime.equals(beginTime)) {
				return b;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ commands

	/** APPT_GET_HOSPITAL_LIST {} → {HospitalList}. */
	private synchronized Object hospitalList(ProtocolServer.Call c) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("HospitalList", new ArrayList<Map<String, String>>(hospitals.values()));
		return body;
	}

	/** APPT_GET_DEPT_LIST {hospitalId} → {departList}; an unknown hospital has no list. */
	private synchronized Object deptList(ProtocolServer.Call c) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		List<Map<String, Object>> list = departs.get(c.need("hospitalId"));
		if (list != null) {
			body.put("departList", list);
		}
		return body;
	}

	/** APPT_GET_DOCTOR_LIST {hospitalId, departId} → {hospitalDoctorInfoList}; none when the department has no doctor. */
	private synchronized Object doctorList(ProtocolServer.Call c) {
		String hospitalId = c.need("hospitalId");
		String departId = c.need("departId");
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Doctor d : doctors) {
			if (!d.hospitalId.equals(hospitalId) || !d.departId.equals(departId)) {
				continue;
			}
			Map<String, String> m = new LinkedHashMap<String, String>();
			if (d.doctorId != null) {
				m.put("doctorId", d.doctorId);
				m.put("doctorRank", d.rank);
				m.put("doctorIntro", d.intro);
				m.put("doctorSex", d.sex);
			}
			m.put("doctorName", d.name);
			m.put("doctorPhoto", "");
			m.put("isExpert", d.isExpert);
			m.put("hospitalName", hospitals.get(hospitalId).get("hospitalName"));
			m.put("departName", deptName(hospitalId, departId));
			// the work days, keyed "0".."n" (a JSON string, as the app reads it)
			Map<String, Object> infos = new LinkedHashMap<String, Object>();
			List<String> dates = workDates();
			for (int i = 0; i < dates.size(); i++) {
				infos.put(String.valueOf(i), workInfo(d, dates.get(i)));
			}
			m.put("workInfoListJson", gson.toJson(infos));
			out.add(m);
		}
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		if (!out.isEmpty()) {
			body.put("hospitalDoctorInfoList", out);
		}
		return body;
	}

	/**
	 * APPT_GET_TIMEPIECE_LIST {hospitalId, departId, doctorId?, workType, workDate, isExpert} →
	 * {workInfo: {timePieceVOlist: [{beginTime, endTime, isFull}]}}; isFull "1" = free, "0" = booked.
	 */
	private synchronized Object timePieces(ProtocolServer.Call c) {
		Doctor d = doctor(c.need("hospitalId"), c.need("departId"), c.str("doctorId"));
		String date = c.need("workDate");
		String workType = c.need("workType");
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		if (d == null || !d.workType.equals(workType) || !workDates().contains(date)) {
			return body;
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String[] s : SLOTS) {
			if (s[0].equals(workType)) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("beginTime", s[1]);
				m.put("endTime", s[2]);
				m.put("isFull", holder(d, date, s[1]) == null ? "1" : "0");
				list.add(m);
			}
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("timePieceVOlist", list);
		body.put("workInfo", info);
		return body;
	}

	private List<Map<String, String>> patientsOf(String userid) {
		List<Map<String, String>> list = patients.get(userid);
		if (list == null) {
			patients.put(userid, list = new ArrayList<Map<String, String>>());
		}
		return list;
	}

	/** APPT_GET_PATIENT_LIST (ticket) → {PatientList}. */
	private synchronized Object patientList(ProtocolServer.Call c) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("PatientList", new ArrayList<Map<String, String>>(patientsOf(c.user().userid)));
		return body;
	}

	/**
	 * APPT_ADD_PATIENT / APPT_EDIT_PATIENT (ticket) {[id], name, sex, patientCardType, patientCardNo, mobile,
	 * citizeNo?, birthday} → RTN_CODE/RTN_MSG. A card number may be saved once per user.
	 */
	private synchronized Object savePatient(ProtocolServer.Call c, boolean edit) {
		List<Map<String, String>> list = patientsOf(c.user().userid);
		Map<String, String> p = null;
		if (edit) {
			for (Map<String, String> e : list) {
				if (e.get("id").equals(c.str("id"))) {
					p = e;
				}
			}
			if (p == null) {
				return result("100101", "就诊人不存在");
			}
		}
		if (c.str("name").isEmpty() || c.str("patientCardNo").isEmpty() || c.str("mobile").isEmpty()) {
			return result("100102", "就诊人信息不完整");
		}
		for (Map<String, String> e : list) {
			if (e != p && e.get("patientCardNo").equalsIgnoreCase(c.str("patientCardNo"))) {
				return result("100103", "该就诊人已存在");
			}
		}
		if (p == null) {
			p = new LinkedHashMap<String, String>();
			p.put("id", String.valueOf(nextPatientId++));
			list.add(p);
		}
		p.put("name", c.str("name"));
		p.put("sex", c.str("sex"));
		p.put("patientCardNo", c.str("patientCardNo").toUpperCase(Locale.ROOT));
		p.put("mobile", c.str("mobile"));
		p.put("citizenNo", c.str("citizeNo"));
		p.put("birthday", c.str("birthday"));
		return result(DONE, edit ? "修改成功" : "添加成功");
	}

	/** APPT_DELECT_COMMON_PATIENT (ticket) {id} → RTN_CODE/RTN_MSG. */
	private synchronized Object deletePatient(ProtocolServer.Call c) {
		List<Map<String, String>> list = patientsOf(c.user().userid);
		for (Map<String, String> p : list) {
			if (p.get("id").equals(c.str("id"))) {
				list.remove(p);
				return result(DONE, "删除成功");
			}
		}
		return result("100101", "就诊人不存在");
	}

	/**
	 * APPT_REGISTER (ticket) {patientId, hospitalId, departId, doctorId?, registerFee, expertFee, clinicFee,
	 * beginTime, endTime, regDate, sickType(workType), ...} → RTN_CODE/RTN_MSG and, when booked, ReservationVo.
	 */
	private synchronized Object register(ProtocolServer.Call c) {
		String userid = c.user().userid;
		Map<String, String> patient = null;
		for (Map<String, String> p : patientsOf(userid)) {
			if (p.get("id").equals(c.str("patientId"))) {
				patient = p;
			}
		}
		if (patient == null) {
			return result("100101", "就诊人不存在");
		}
		Doctor d = doctor(c.need("hospitalId"), c.need("departId"), c.str("doctorId"));
		String date = c.need("regDate");
		String begin = c.need("beginTime");
		boolean slot = false;
		for (String[] s : SLOTS) {
			slot |= d != null && s[0].equals(d.workType) && s[1].equals(begin) && s[2].equals(c.str("endTime"));
		}
		if (!slot || !workDates().contains(date) || !d.workType.equals(c.str("sickType"))) {
			return result("100201", "该时间段不可预约");
		}
		if (holder(d, date, begin) != null) {
			return result("100202", "此时间段已被预约，请选择其它时间段");
		}
		Booking b = new Booking();
		int no = nextBookingNo++;
		b.id = String.valueOf(no);
		b.reserveId = String.format(Locale.ROOT, "YY%08d", no);
		b.password = String.format(Locale.ROOT, "%06d", (no * 7919 + 123457) % 1000000);
		b.userid = userid;
		b.patientId = patient.get("id");
		b.patientName = patient.get("name");
		b.hospitalId = d.hospitalId;
		b.departId = d.departId;
		b.doctorId = d.doctorId;
		b.doctorName = d.name;
		b.doctorSex = d.sex;
		b.regDate = date;
		b.workType = d.workType;
		b.beginTime = begin;
		b.endTime = c.str("endTime");
		b.registerFee = registerFee(d);
		b.clinicFee = "5";
		b.expertFee = "1".equals(d.isExpert) ? "20" : "0";
		b.createDate = System.currentTimeMillis();
		try {
			b.attendDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date + " " + begin).getTime();
		} catch (ParseException e) {
			return result("100201", "该时间段不可预约");
		}
		bookings.add(b);
		Map<String, Object> body = result(DONE, "预约成功");
		body.put("ReservationVo", b.map(this));
		return body;
	}

	/** My_Reservation (ticket) {} → {reservationList}, newest first. */
	private synchronized Object myReservations(ProtocolServer.Call c) {
		String userid = c.user().userid;
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Booking b : bookings) {
			if (b.userid.equals(userid)) {
				out.add(0, b.map(this));
			}
		}
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("reservationList", out);
		return body;
	}

	/** Cancel_Reversation (ticket) {rid} → RTN_CODE/RTN_MSG; only the user's own booked ("0") bookings. */
	private synchronized Object cancel(ProtocolServer.Call c) {
		String userid = c.user().userid;
		for (Booking b : bookings) {
			if (b.id.equals(c.str("rid")) && b.userid.equals(userid)) {
				if (!"0".equals(b.status)) {
					return result("100301", "该预约已取消");
				}
				b.status = "1";
				return result(DONE, "取消成功");
			}
		}
		return result("100302", "预约不存在");
	}

	/** Saves a patient for the user id as APPT_ADD_PATIENT would (sex from the ID number); returns its id. */
	public synchronized String addPatient(String userid, String name, String cardNo, String mobile) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("id", String.valueOf(nextPatientId++));
		p.put("name", name);
		p.put("sex", Integer.parseInt(cardNo.substring(16, 17)) % 2 == 1 ? "0" : "1");
		p.put("patientCardNo", cardNo);
		p.put("mobile", mobile);
		p.put("citizenNo", "");
		p.put("birthday", cardNo.substring(6, 10) + "-" + cardNo.substring(10, 12) + "-" + cardNo.substring(12, 14));
		patientsOf(userid).add(p);
		return p.get("id");
	}

	/** The bookings the server holds for the user id (all states), in the order made. */
	public synchronized List<Booking> bookings(String userid) {
		List<Booking> out = new ArrayList<Booking>();
		for (Booking b : bookings) {
			if (b.userid.equals(userid)) {
				out.add(b);
			}
		}
		return out;
	}

	/** The saved patients of the user id (copies of what the server holds). */
	public synchronized List<Map<String, String>> patients(String userid) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> p : patientsOf(userid)) {
			out.add(new LinkedHashMap<String, String>(p));
		}
		return out;
	}
}
