/*
 * Holds app-wide settings and the protocol vocabulary: server base addresses that system
 * properties can override, a phone-number pattern, and enums whose constant names are used as the
 * exact keys and paths of the JSON protocol. Because the names are the wire strings, renaming a
 * constant changes what is sent or read. Keys that differ only in case or underscores, such as
 * USERID, USER_ID, UserId and userid, are distinct keys. SERVER_HOST2 and CHECK_APK_URL are built
 * from SERVER_HOST, which works only because static fields initialise in textual order; moving
 * them above it would read null.
 */
package com.sybevio.sshmt.utils;

/**
 * 常量：服务器地址、协议命令及协议包中的key
 */
public class Contants {

	/**
	 * 协议服务器地址（不以/结尾）；系统属性 sshmt.server.host 可改指别的服务器
	 */
	public static String SERVER_HOST = System.getProperty("sshmt.server.host", "http://sshmt.example/sshmt");
	/**
	 * 登录用的协议服务器地址
	 */
	public static String SERVER_HOST2 = System.getProperty("sshmt.server.host2", SERVER_HOST);
	/**
	 * 检查新版本的地址
	 */
	public static String CHECK_APK_URL = System.getProperty("sshmt.checkapk.url", SERVER_HOST + "/checkapk");

	/**
	 * 当前所在页面："0" 或 "1"
	 */
	public static String currentActivity = "0";

	/**
	 * Matches 11 digits that start with 1 and have 3-9 as the second digit: "13000000000" matches,
	 * "12000000000" does not.
	 */
	public static String phoneRegex = "^1[3-9]\\d{9}$";

	/**
	 * 协议命令，getValue() 为加在服务器地址后的路径
	 */
	public static enum PROTOCOL_COMMAND {
		ACTIVE_USER,
		APPT_ADD_PATIENT,
		APPT_DELECT_COMMON_PATIENT,
		APPT_EDIT_PATIENT,
		APPT_GET_DEPT_LIST,
		APPT_GET_DOCTOR_LIST,
		APPT_GET_HOSPITAL_LIST,
		APPT_GET_PATIENT_LIST,
		APPT_GET_TIMEPIECE_LIST,
		APPT_REGISTER,
		BUS_GET_TIME,
		CALL_CAR_LOGIN,
		CANCEL_ORDER_REQUEST,
		CAR_STATE_CHANGE_REQUEST,
		CITY_CARD_BIND_SEND_VERIFY_CODE,
		CITY_CARD_BIND_SUBMIT,
		CITY_CARD_INFO_REQUEST,
		CITY_CARD_NO_IS_USED,
		Cancel_Reversation,
		EVALUATION_GET_ALL,
		EVALUATION_SUBMIT_ORDER,
		FORGOT_PASSWORD_ORIGINAL_IS_RIGHT,
		FORGOT_PASSWORD_RESET,
		FORGOT_PASSWORD_UPDATE,
		GET_CITIZEN_CARD_INF,
		GET_CODE,
		GET_NEAR_TAXI,
		GET_USER_BASIC_INFO,
		GET_USER_INFO,
		HISTORY_ORDER_REQUEST,
		HOMEMAKING_CHANGE_STATUS,
		HOMEMARKING_ADD_SINGLE_CONTACTS,
		HOMEMARKING_DELETE_SINGLE_CONTACTS,
		HOMEMARKING_EDIT_SINGLE_CONTACTS,
		HOMEMARKING_GET_ALL,
		HOMEMARKING_GET_ALL_COMMON_CONTACTS,
		HOMEMARKING_SUBMIT_ORDER,
		IDENTIFY_CITIZEN_CARD_USED,
		IDENTIFY_CODE,
		IDENTIFY_MOBILE_PHONE,
		IDENTIFY_USER_NAME,
		ID_CARD_AUTH,
		KNOWLEDGE_BASE,
		KNOWLEDGE_BASE_ANOUNCE,
		KNOWLEDGE_BASE_NEWS,
		KNOWLEDGE_BASE_QUESTION,
		LOGIN,
		LOGOUT,
		MO_CANCEL_CONCERN,
		MO_CONCERN,
		MO_GET_ALL,
		MO_GET_COMMENT_LIST,
		MO_GET_COMMENT_LIST_REPLIED,
		MO_GET_CONCERNED_LIST,
		MO_GET_MINE_LIST,
		MO_RELEASE,
		MO_UPLOAD_PIC,
		MYMESSAGE,
		My_Reservation,
		My_Ticket,
		ORDER_STATE_CHANGE_REQUEST,
		Passenger,
		REGISTER_CITIZEN_USER,
		REGISTER_USER,
		SEND_ORDER_REQUEST,
		SINGLE_ORDER_BY_ID_REQUEST,
		USER_UPDATE_AVATAR,
		USER_UPDATE_NAME;

		/**
		 * The path is built from the constant name itself, so LOGIN gives "/LOGIN", which is
		 * appended to a base address such as SERVER_HOST.
		 */
		public String getValue() {
			return "/" + name();
		}
	}

	/**
	 * 请求及应答包的两部分
	 */
	public static enum PROTOCOL_CONTEN_KEY {
		/**
		 * The two top-level keys of every request and response object.
		 */
		body,
		head
	}

	/**
	 * 请求头的key
	 */
	public static enum PROTOCOL_REQ_HEAD {
		/**
		 * Keys inside the request head object, sent as the exact constant names.
		 */
		accessTicket,
		appid,
		sign,
		version
	}

	/**
	 * 应答头的key
	 */
	public static enum PROTOCOL_RESP_HEAD {
		/**
		 * Keys read from the response head for the result code and its message.
		 */
		rtnCode,
		rtnMsg
	}

	/**
	 * 请求body的key
	 */
	public static enum PROTOCOL_REQ_BODY {
		/**
		 * Request body keys, sent via name(); case is significant, so pageIndex and PAGE_INDEX are
		 * different fields.
		 */
		AREACODE,
		Address,
		BPICTURE,
		BUSINESSTYPE,
		CARDNUM,
		CITY_ID,
		CODE,
		CODEKEY,
		CONTACT_EMAIL,
		CONTACT_MOBILE,
		CONTENT,
		ComServiceField,
		Comment,
		CurrentPageIndex,
		Description,
		FILE_NAME,
		FINDTYPE,
		FPICTURE,
		HAPPEN_TIME,
		HEADPHOTO,
		ID,
		IDCARDCODE,
		IMGSTR,
		IS_ANONYMOUS,
		IS_PUBLIC,
		LATITUDE,
		LOCATION,
		LOGIN,
		LONGITUDE,
		MOBILENUM,
		NAME,
		NEWPWD,
		OBSERVE_ID,
		OFFSTATION,
		OLDPWD,
		ONSTAION,
		PAGE_COUNT,
		PAGE_INDEX,
		PASSWORD,
		PWDSTRENGTH,
		PageSize,
		REQUEST_CHANNEL,
		RequestNumber,
		RequestPerson,
		RowID,
		SITEID,
		STARTDATE,
		Satisfaction,
		SearchType,
		SelectCode,
		TITLE,
		USERID,
		USER_ID,
		UserId,
		VALID,
		VCODE,
		accessTicket,
		account,
		address,
		airport,
		beginTime,
		birthday,
		buildingNo,
		callBackPhone,
		carNo,
		carNum,
		cardNo,
		channel,
		citizeNo,
		citizenno,
		clinicFee,
		creditCard,
		curPage,
		custLatitude,
		custLongitude,
		customName,
		customerNum,
		days,
		departId,
		desLatitude,
		desLongitude,
		destStreetId,
		destination,
		doctorId,
		doctorName,
		endTime,
		enddate,
		expertFee,
		gender,
		gotonAddress,
		hospitalId,
		id,
		instruction,
		isExpert,
		isRealTime,
		login,
		mobile,
		name,
		oldPwd,
		orderId,
		orderid,
		origin,
		pageIndex,
		pageSize,
		password,
		patientCardNo,
		patientCardType,
		patientId,
		phone,
		pickupPlace,
		pwdstrength,
		question,
		radius,
		recordNumber,
		regDate,
		registerFee,
		remark,
		rid,
		serviceTypeId,
		sex,
		sickInsureNo,
		sickInsureType,
		sickType,
		startdate,
		state,
		streetId,
		suburbId,
		title,
		userId,
		userName,
		userid,
		username,
		waitedCarTime,
		workDate,
		workType
	}

	/**
	 * 应答body的key
	 */
	public static enum PROTOCOL_RESP_BODY {
		/**
		 * Response body keys, matched exactly against the server's JSON field names.
		 */
		CategoryList,
		HospitalList,
		LOCALUSER,
		PatientList,
		RTN_CODE,
		RTN_MSG,
		ReservationVo,
		ReturnInfo,
		RowID,
		ServiceList,
		Status,
		USERAUTH,
		USERBASIC,
		UserArea,
		accessTicket,
		carLatitude,
		carLongitude,
		carNo,
		cardnum,
		curPage,
		dataCount,
		departList,
		disList,
		fileName,
		fileURL,
		findTaxiNum,
		hospitalDoctorInfoList,
		idcardcode,
		messagelist,
		moReplyList,
		mobile,
		name,
		orderId,
		orderInfo,
		page,
		pageCount,
		pageNo,
		pageSize,
		recordNum,
		replyList,
		reservationList,
		result,
		rtnCode,
		rtnMsg,
		schedulingTime,
		state,
		taxiPhone,
		time,
		totalCount,
		userId,
		workInfo
	}

	/**
	 * 预约挂号页面间传值的key
	 */
	public static enum APPT {
		departId,
		departName,
		doctor,
		hospitalId,
		hospitalName,
		isView,
		parentName,
		patient,
		reservation,
		workInfo
	}

	/**
	 * 微观页面间传值的key
	 */
	public static enum MO {
		CONCERNED_IDS,
		microcosmic
	}

	/**
	 * 公车页面间传值的key
	 */
	public static enum BUS {
		passenger
	}
}
