package com.sybevio.sshmt.newadded;

import android.os.Bundle;
import android.os.Message;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Helpers shared by the new screens and their controllers.
 */
public class Utils {

    /**
     * A Message whose data bundle holds one string per map entry, under the entry's key; the
     * controllers read them back with msg.getData().getString(key).
     */
    public static Message getMessage(Map<String, String> params) {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        message.setData(bundle);
        return message;
    }

    /**
     * A Message whose data bundle holds the value under the key "data".
     */
    public static Message getMessage(String data) {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        message.setData(bundle);
        return message;
    }

    /**
     * An 11-digit mobile number starting with 1, the check the registration screens use.
     */
    public static boolean isPhoneNumberRight(String phone) {
        return phone != null && Pattern.matches("1[0-9]{10}", phone);
    }
}
