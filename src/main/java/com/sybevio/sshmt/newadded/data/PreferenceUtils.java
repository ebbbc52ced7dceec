package com.sybevio.sshmt.newadded.data;

import android.content.Context;

/**
 * Static access to the app's preference file. It keeps no store of its own: every call goes to
 * PreferenceController, or to the same file (PreferenceController.PREFERENCE_NAME), so values
 * written here are read there and the other way round.
 */
public class PreferenceUtils {

	public static void setPrefString(Context context, String key, String value) {
		new PreferenceController(context).saveString(key, value);
	}

	/**
	 * PreferenceController.takeString has no default, so this one reads the same file itself.
	 */
	public static String getPrefString(Context context, String key, String defaultValue) {
		return context.getSharedPreferences(PreferenceController.PREFERENCE_NAME, Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		new PreferenceController(context).saveBoolean(key, value);
	}

	public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
		return new PreferenceController(context).takeBoolean(key, defaultValue);
	}
}
