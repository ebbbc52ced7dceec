/*
 * Holds app-wide static lists of the items chosen in three pickers: bus passengers, appointment
 * patients and homemarking contact numbers. Every caller reads and changes the same list objects.
 */
package com.sybevio.sshmt.common;

import com.sybevio.sshmt.appointment.po.Patient;
import com.sybevio.sshmt.newbus.po.NewBusPassenger;
import com.sybevio.sshmt.ui.activity.homemarking.po.HmContacts;

import java.util.ArrayList;
import java.util.List;

public class CommonVar {
	/**
	 * 存储公车选择的乘坐人
	 */
	public static  List<NewBusPassenger> busPassengerSelectedList = new ArrayList<NewBusPassenger>();
	
	/**
	 * 存储预约就诊选择的就诊人
	 */
	public static List<Patient> selectedPatientList = new ArrayList<Patient>();
	
	/**
	 * 存储居家标识选择的联系电话
	 */
	public static List<HmContacts> selectedHmContactsList = new ArrayList<HmContacts>();
}
