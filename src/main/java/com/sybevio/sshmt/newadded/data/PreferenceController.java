/*
 * Wraps the private shared-preferences file named by PREFERENCE_NAME with typed save and take
 * methods. Each call looks up the store again from the held Context, so every instance reads and
 * writes the same file. A save opens a fresh editor, puts one value, commits it synchronously and
 * returns whether the write reached storage. A read returns a fixed default when the key is
 * absent.
 */
package com.sybevio.sshmt.newadded.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件工具类
 * 
 * 
 */
public class PreferenceController {
	private Context context;
	public static final String PREFERENCE_NAME = "digitalChina";// 配置文件的名称
	/**
	 * Key names for callers; none of them is used inside this class.
	 */
	public static final String KEY_DESTINATION="KEY_DESTINATION";
	public static final String KEY_DEPARTURE="KEY_DEPARTURE";
	public static final String KEY_STARTDATE="KEY_STARTDATE";
	public static final String KEY_WEEKDAY="KEY_WEEKDAY";
	public static final String KEY_QUERYRECORDS="KEY_QUERYRECORDS";
	public PreferenceController(Context context) {
		this.context = context;
	}

	/** 获取配置文件配置数据 **/
	private SharedPreferences getStore() {
		return context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	/** 获得配置文件编辑器 **/
	private SharedPreferences.Editor getEditor() {
		return getStore().edit();
	}

	/** 写入配置文件String类型数据 **/
	public boolean saveString(String nodeName, String value) {
		// commit() blocks until the value is written and reports the outcome; a failed write shows
		// up only in this boolean.
		return getEditor().putString(nodeName, value).commit();
	}

	/** 写入配置文件Int类型数据 **/
	public boolean saveInt(String nodeName, int value) {
		return getEditor().putInt(nodeName, value).commit();
	}

	/** 写入配置文件Float类型数据 **/
	public boolean saveFloat(String nodeName, float value) {
		return getEditor().putFloat(nodeName, value).commit();
	}

	/** 写入配置文件Long类型数据 **/
	public boolean saveLong(String nodeName, long value) {
		return getEditor().putLong(nodeName, value).commit();
	}

	/** 写入配置文件boolean类型数据 **/
	public boolean saveBoolean(String nodeName, boolean value) {
		return getEditor().putBoolean(nodeName, value).commit();
	}

	/** 从配置文件读取String类型数据 **/
	public String takeString(String nodeName) {
		// Absent keys give "", 0, 0L, 0.0f or false in the one-argument take methods; the
		// two-argument takeBoolean lets the caller choose the default.
		return getStore().getString(nodeName, "");
	}

	/** 从配置文件读取int类型数据 **/
	public int takeInt(String nodeName) {
		return getStore().getInt(nodeName, 0);
	}

	/** 从配置文件读取Long类型数据 **/
	public long takeLong(String nodeName) {
		return getStore().getLong(nodeName, 0);
	}

	/** 从配置文件读取float类型数据 **/
	public float takeFloat(String nodeName) {
		return getStore().getFloat(nodeName, 0.0f);
	}

	/** 从配置文件读取boolean类型数据 **/
	public boolean takeBoolean(String nodeName) {
		return getStore().getBoolean(nodeName, false);
	}
	
	
	/** 从配置文件读取boolean类型数据 **/
	public boolean takeBoolean(String nodeName,boolean defaultValue) {
		return getStore().getBoolean(nodeName, defaultValue);
	}

}
