/*
 * Builds the JSON text of a request. Callers add body and head entries, then getContent fills in
 * the standard head fields and serializes both maps with Gson under the head and body keys. The
 * signature is computed from the body map at that moment, so all body entries must be added before
 * getContent. Two flags decide whether a version and the session access ticket go into the head.
 */
package com.sybevio.sshmt.http.protocol;

import com.google.gson.Gson;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.utils.AlgorithmUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestContentTemplate {
	/**
	 * LinkedHashMap iterates in insertion order, so entries are serialized in the order they were
	 * added.
	 */
	private Map<String, Object>  bodyMap = new LinkedHashMap<String, Object> ();
	private Map<String, Object>  headMap = new LinkedHashMap<String, Object> ();
	
	//是否请求需要票据
	private boolean isRequestTicket = false;
	//是否请求需要版本号，默认每次都需要
	private boolean isRequestVersion = true;
	
	/**
	 * 生成请求包的json内容（head与body）
	 */
	public String getContent(){
		// The head is rebuilt on each call, so repeated calls recompute the sign from the current
		// body and overwrite the earlier standard head values.
		makeHead();
		Map<String, Map<String, Object> > mapContent = new HashMap<String, Map<String, Object> >();
		mapContent.put(Contants.PROTOCOL_CONTEN_KEY.head.name(), headMap);
		mapContent.put(Contants.PROTOCOL_CONTEN_KEY.body.name(), bodyMap);
		Gson gson = new Gson();
		return gson.toJson(mapContent);
	}
	
	/**
	 * 生成请求头：appid、签名、版本号及票据
	 */
	protected void makeHead() {
		if(headMap==null){
			headMap = new LinkedHashMap<String, Object>();
		}
		headMap.put(Contants.PROTOCOL_REQ_HEAD.appid.name(), "YOUR_APP_ID");
		// The sign is null when makeSign's signing call throws.
		headMap.put(Contants.PROTOCOL_REQ_HEAD.sign.name(), makeSign());
		if(isRequestVersion ){
			headMap.put(Contants.PROTOCOL_REQ_HEAD.version.name(), "2.0");
		}
		// The ticket is added only when the flag is set and the session holds a ticket; otherwise
		// the head has no accessTicket key.
		if(isRequestTicket()){
			if(UserSession.getInstance().getAccessTicket() != null){
				headMap.put(Contants.PROTOCOL_REQ_HEAD.accessTicket.name(), UserSession.getInstance().getAccessTicket());
			}			
		}
		
	}
	
	
	/**
	 * Any exception from signRequest is printed and null is returned, so the request is still
	 * built, just without a valid sign.
	 */
	private String makeSign(){
		String sign=null;
		try {
			sign = AlgorithmUtil.signRequest("YOUR_APP_ID",bodyMap ,  "YOUR_APP_KEY"); 
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return sign;
	}
	
	
	
	public void appendBody(String key,Object value){
		// A null key or value is silently dropped, so that parameter is simply absent from the
		// body.
		if(key==null || value == null){
			return ;
		}
		if(bodyMap == null){
			bodyMap = new LinkedHashMap<String, Object>();
		}		
		bodyMap.put(key, value);
	}
	
	public void  appendBody(Map<String, Object> extMap){
		if(extMap == null){
			return ;
		}
		if(bodyMap == null){
			bodyMap = new LinkedHashMap<String, Object>();
		}
		// putAll overwrites existing keys and, unlike the single-entry overload, copies null
		// values too.
		bodyMap.putAll(extMap);
	}	
	
	
	public void appendHead(String key,Object value){
		if(key==null || value == null){
			return ;
		}
		if(headMap == null){
			headMap = new LinkedHashMap<String, Object>();
		}		
		headMap.put(key, value);
	}	
	
	public void appendHead(Map<String, Object> extMap){
		if(extMap == null){
			return ;
		}
		if(headMap== null){
			headMap = new LinkedHashMap<String, Object>();
		}
		headMap.putAll(extMap);
	}
	/**
	 * Returns the live map, so changes made through it affect the next getContent and its sign.
	 */
	public Map<String, Object> getBodyMap() {
		return bodyMap;
	}


	public void setBodyMap(Map<String, Object> bodyMap) {
		this.bodyMap = bodyMap;
	}


	public Map<String, Object> getHeadMap() {
		return headMap;
	}


	public void setHeadMap(Map<String, Object> headMap) {
		this.headMap = headMap;
	}

	public boolean isRequestTicket() {
		return isRequestTicket;
	}

	public void setRequestTicket(boolean isRequestTicket) {
		this.isRequestTicket = isRequestTicket;
	}

	public boolean isRequestVersion() {
		return isRequestVersion;
	}

	public void setRequestVersion(boolean isRequestVersion) {
		this.isRequestVersion = isRequestVersion;
	}	
}
