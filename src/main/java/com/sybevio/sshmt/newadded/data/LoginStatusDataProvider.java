/*
 * Keeps one user's login name and password in preferences through PreferenceUtils, with a boolean
 * under "arg3" that marks whether a login has been saved. Saving writes both strings and sets the
 * flag. Logging out blanks both strings and clears the flag. The readers check that flag before
 * touching the stored strings.
 */
package com.sybevio.sshmt.newadded.data;

import android.content.Context;

import com.sybevio.sshmt.newadded.model.login.LoginStatus;

/**
 * 持久化用户登录信息
 * 
 * 
 */
public class LoginStatusDataProvider {
	
	/**
	 * loginStatus:要持久化的登录状态
	 * @param loginStatus
	 */
	public static void saveToPreference(Context context,LoginStatus loginStatus){
		PreferenceUtils.setPrefString(context, "arg1", loginStatus.getPassword());
		PreferenceUtils.setPrefString(context, "arg2", loginStatus.getUsername());
		// Readers test only this flag, so without it the stored strings would never be returned.
		PreferenceUtils.setPrefBoolean(context, "arg3", true);
	}
	

	
	/**
	 * 从xml文件读取登录信息
	 */
	public static void restoreFromPreference(Context context){
		boolean isEverLogined=PreferenceUtils.getPrefBoolean(context, "arg3", false);
		if(isEverLogined){
			String name=PreferenceUtils.getPrefString(context, "arg2", "");
			String password=PreferenceUtils.getPrefString(context, "arg1", "");
		}
	}
	
	/**
	 * 注销
	 */
	public static void loginOut(Context context){
		PreferenceUtils.setPrefString(context, "arg1", "");
		PreferenceUtils.setPrefString(context, "arg2", "");
		PreferenceUtils.setPrefBoolean(context, "arg3", false);
	}

	/**
	 * 判断是否已经登录过
	 * @return
	 */
	public static boolean isEverLoinged(Context context){
		return PreferenceUtils.getPrefBoolean(context, "arg3", false);
	}
	
	public static class User{
		public String name;
		public String password;
	}
	
	/**
	 * 获取本地持久化的用户登录信息
	 * @return
	 */
	public static User getLocalUserLoginInfo(Context context){
		User user=null;
		// Returns null when the flag is false; otherwise returns a User whose fields default to
		// empty strings for any missing key.
		if(isEverLoinged(context)){
			String name=PreferenceUtils.getPrefString(context, "arg2", "");
			String password=PreferenceUtils.getPrefString(context, "arg1", "");
			user=new User();
			user.name=name;
			user.password=password;
		}
		return user;
	}
}
