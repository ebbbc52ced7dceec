/*
 * Process-wide call-car settings: mutable statics for account and user details, plus fixed
 * response codes and history limits.
 */
package com.sybevio.sshmt.ui.activity.callcar.util;

/**
 * 保存叫车常量
 */

public class CallCarConstant {
    public static String userId = "333333";
    public static String password = "PASSWORD_PLACEHOLDER";

    public static String username = "";
    public static String userPhone = "";

    /**
     * The three response codes 110, 111 and 112 are distinct, so one result handler can tell them
     * apart.
     */
    public static final int RESPONSE_CODE_SEND_ORDER = 110;
    public static final int RESPONSE_CODE_START_ADDRESS_BACK = 111;
    public static final int RESPONSE_CODE_END_ADDRESS_BACK = 112;
    public static final int historyRecordDays = 10;//叫车历史记录天数
    public static final int historyRecordNum = 20;//叫车历史记录条数

    public static int callCarTime = 320;
    public static int callCarLocationChangeRequest = 30;
}
