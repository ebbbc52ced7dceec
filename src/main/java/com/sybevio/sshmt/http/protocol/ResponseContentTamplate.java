/*
 * Parses a JSON response with Gson into its head and body parts. If parsing fails or a part is
 * missing, it records a user-facing error message and an internal one. getInMapHead and
 * getInMapBody then read single keys from those parts when they parsed as maps.
 */
package com.sybevio.sshmt.http.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybevio.sshmt.utils.Contants;

import java.util.Map;

/**
 * 应答包解析
 */
public class ResponseContentTamplate {
	private final String TAG = ResponseContentTamplate.class.getSimpleName();
	private Object head = null;
	private Object body = null;
	private String errorMsg = null;
	private String innerErrorMsg = null;
	private String responseCode = null;
	private Object data = null;
	/**
	 * 解析json内容
	 * @param rspContStr
	 */
	public void parseContent4Json(String rspContStr){
		try {
			Gson gson = new Gson();		
			// Gson returns null for a null or empty string, which takes the else branch; nested
			// objects come back as maps.
			Map jsonMap =(Map) gson.fromJson(rspContStr,  Map.class);
			if(jsonMap != null ){
				head = jsonMap.get(Contants.PROTOCOL_CONTEN_KEY.head.name());
				if(head ==null ){
					Log.i(TAG, rspContStr);
					errorMsg = "数据异常，请稍后尝试。";
					innerErrorMsg = "Json语法解析后head值为空。";
				}
				body = jsonMap.get(Contants.PROTOCOL_CONTEN_KEY.body.name());
				// Head and body are checked separately; if both are missing, the body messages
				// overwrite the head ones.
				if(body ==null ){
					Log.i(TAG, rspContStr);
					errorMsg = "数据异常，请稍后尝试。";
					innerErrorMsg = "Json语法解析后body值为空。";
				}				
			}else{
				// String.valueOf is used because rspContStr may be null on this path.
				Log.i(TAG, String.valueOf(rspContStr));
				errorMsg = "数据异常，请稍后尝试。";
				innerErrorMsg = "Json语法解析后值为空。";
			}
			
		} catch (JsonSyntaxException e) {
			Log.i(TAG,rspContStr);
			errorMsg = "数据异常，请稍后尝试。";
			innerErrorMsg = "Json语法解析错误。";
		}
	}
	
	public Object getHead() {
		return head;
	}
	public Object getBody() {
		return body;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void SetErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	
	public Object getInMapHead(String key){
		// Returns null when the part is missing or is not a JSON object, for example an array or a
		// plain string.
		if(head==null || !(head instanceof Map)){
			return null;
		}
		return ((Map ) head).get(key);
	}
	
	public Object getInMapBody(String key){
		if(body==null || !(body instanceof Map)){
			return null;
		}
		return ((Map ) body).get(key);
	}	
	
	

	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
	public String getInnerErrorMsg() {
		return innerErrorMsg;
	}
	public void setInnerErrorMsg(String inerrorMsg) {
		this.innerErrorMsg = inerrorMsg;
	}
	
}
