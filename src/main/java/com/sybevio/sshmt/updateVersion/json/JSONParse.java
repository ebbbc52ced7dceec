/*
 * Turns JSON response strings into beans. praseJson checks the "head" object's rtnCode and, when
 * it is "000000", fills one bean per element of the "body" array through reflection. parse_rtnCode
 * pulls only the return code out of "head", and parse_version builds a Version from the top-level
 * "status" and "version" keys. No method lets an exception escape: errors are printed and the
 * method returns whatever it had built so far, so callers must handle empty lists, empty strings
 * and null.
 */
package com.sybevio.sshmt.updateVersion.json;

import com.sybevio.sshmt.updateVersion.bean.Version;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParse<T> {
    /**
     * Returns one bean per element of "body" when head.rtnCode is "000000", and an empty list
     * otherwise. beanClass needs a public no-arg constructor. Each declared String field, e.g.
     * "id", needs a public setter named by capitalising its first letter ("setId") and a matching
     * key in every element. Non-String fields keep their constructed values. A missing key or
     * setter stops parsing, but the beans added before it are still returned.
     */
    public  List<T> praseJson(String json_str, Class<T> beanClass) {
		List<T> listdata = new ArrayList<T>();
		JSONObject jsonObject = null;
		String rtnCode="-1";
		try {
			jsonObject=new JSONObject(json_str).getJSONObject("head");
			// The value is unused, but a head without "rtnMsg" throws here, so such a response
			// yields an empty list.
			jsonObject.getString("rtnMsg");
			rtnCode=jsonObject.getString("rtnCode");
			if("000000".equals(rtnCode)){
				// The whole string is parsed again to reach the "body" array that sits beside
				// "head".
				JSONArray array = new JSONObject(json_str).getJSONArray("body");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					T bean = beanClass.newInstance();
					Field[] fields = beanClass.getDeclaredFields();
					for (Field field : fields) {
						String typeString = field.getType().getName();
						String name = field.getName();// 属性名称 id
						if ("java.lang.String".equals(typeString)) {
							String firstLetter = name.substring(0, 1).toUpperCase();
							String setMethodName = "set" + firstLetter
									+ name.substring(1);
							Method setMethod = beanClass.getMethod(setMethodName,
									String.class);
							setMethod.invoke(bean, jo.getString(name));
						}
					}
					listdata.add(bean);
				}

			}else{
				return listdata;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return listdata;
	}

	/**
	 * Reads the code from "head", trying "rtnCode" first and then "RTN_CODE". Returns "" when
	 * neither key exists or when the text or its "head" cannot be parsed.
	 */
	public String parse_rtnCode(String json_str){
		String rtnMsg = "";
		try {
			JSONObject jsonObject=new JSONObject(json_str).getJSONObject("head");
			if(jsonObject.has("rtnCode")){
				rtnMsg=jsonObject.getString("rtnCode");
			}else if(jsonObject.has("RTN_CODE")){
				rtnMsg=jsonObject.getString("RTN_CODE");
			}else{
				rtnMsg="";
			}

		} catch (Exception e) {
			rtnMsg="";
			e.printStackTrace();
		}
		return rtnMsg;
	}

	/**
	 * Returns null for a null or empty string, or when "status" or "version" cannot be read,
	 * because the bean is created only after both succeed. A failure after that point, such as a
	 * missing "comment", still returns the partly filled bean.
	 */
	public Version parse_version(String json_struser_log) {
		if(json_struser_log==null||"".equals(json_struser_log)){
			return null;
		}
		Version bean = null;
		JSONObject vs=null;
		String status="";
		String id="";
		String appid="";
		String appname="";
		String filename="";
		String ostype="";
		String updateurl="";
		String comment="";
		String createtime="";
		String ROWNUM="";
		String versioncode="";
		String versionname="";
		String md5="";
		String baseversion="";
		String baseversionname="";
		String baseforceversion="";
		String baseforceversionname="";
		try {
			status=new JSONObject(json_struser_log).getString("status");
			vs = new JSONObject(json_struser_log).getJSONObject("version");
			if(vs==null){
				return null;
			}
			bean=new Version();
			//json节点
			//{"status":"0",
			// "version":{"id":"6",
			// "appid":"2",
			// "appname":"APPXXX",
			// "filename":"appdata.zip",
			// "versioncode":"",
			// "versionname":"",
			// "md5":"dcdc37db6b40b50d8dd2b0c0d9ddf7c3",
			// "baseversion":"3",
			// "baseversionname":"1.1.0",
			// "baseforceversion":"3",
			// "baseforceversionname":"1.1.0",
			// "updateurl":...,"comment":"","createtime":"20161104135426","ROWNUM":"27"}}

			//节点数据
			id=vs.getString("id");
			appid=vs.getString("appid");
			appname=vs.getString("appname");
			filename=vs.getString("filename");
			// A "version" whose trimmed filename is "appdata.zip" supplies versioncode,
			// versionname and md5. Any other filename supplies the base and forced base versions,
			// with ostype fixed to "android". Each branch leaves the other branch's setters
			// uncalled.
			if("appdata.zip".equals(filename.trim())){
				versioncode=vs.getString("versioncode");
				// A value made only of whitespace becomes ""; any other value is kept untrimmed.
				// The same step follows each read in both branches.
				if(versioncode.trim().equals(""))
					versioncode="";
				versionname=vs.getString("versionname");
				if(versionname.trim().equals(""))
					versionname="";
				md5=vs.getString("md5");
				if(md5.trim().equals(""))
					md5="";
				bean.setVersioncode(versioncode);
				bean.setVersionname(versionname);
				bean.setMd5(md5);
			}else{
				ostype="android";
				baseversion=vs.getString("baseversion");
				if(baseversion.trim().equals(""))
					baseversion="";
				baseversionname=vs.getString("baseversionname");
				if(baseversionname.trim().equals(""))
					baseversionname="";
				baseforceversion=vs.getString("baseforceversion");
				if(baseforceversion.trim().equals(""))
					baseforceversion="";
				baseforceversionname=vs.getString("baseforceversionname");
				if(baseforceversionname.trim().equals(""))
					baseforceversionname="";
				bean.setOstype(ostype);
				bean.setBaseversion(baseversion);
				bean.setBaseversionname(baseversionname);
				bean.setBaseforceversion(baseforceversion);
				bean.setBaseforceversionname(baseforceversionname);
			}
			updateurl=vs.getString("updateurl");
			comment=vs.getString("comment");
			createtime=vs.getString("createtime");
			ROWNUM=vs.getString("ROWNUM");
			bean.setStatus(status);
			bean.setId(id);
			bean.setAppid(appid);
			bean.setAppname(appname);
			bean.setFilename(filename);
			bean.setUpdateurl(updateurl);
			bean.setComment(comment);
			bean.setCreatetime(createtime);
			bean.setROWNUM(ROWNUM);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
}
