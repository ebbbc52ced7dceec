/*
 * Builds the JSON text of a request by hand with StringBuilder: a "head" object and a "body"
 * object wrapped in one pair of braces. The outer toPostString joins the two nested toPostString
 * results with a comma. The head fills in the timestamp, sign and access ticket, and the body adds
 * the method name and its params object.
 */
package com.sybevio.sshmt.newadded.model.post;

import com.sybevio.sshmt.calendar.StringUtil;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;

public class PostEntity {
	
	/**
	 * Both parts start as fresh instances, so toPostString works even if no setter is ever called.
	 */
	private PostEntity.HeadEntity head = new HeadEntity();
	
	private PostEntity.BodyEntity body = new BodyEntity();
	
	public void setHead(PostEntity.HeadEntity head){
		this.head = head;
	}
	
	public void setBody(PostEntity.BodyEntity body){
		this.body = body;
	}
	
	public PostEntity.HeadEntity getHead(){
		return head;
	}
	
	public PostEntity.BodyEntity getBody(){
		return body;
	}
	
	/**
	 * The output has the shape {"head":{...},"body":{...}}. Both head and body are dereferenced
	 * here without a check, so neither may be set to null.
	 */
	public String toPostString(){
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append(head.toPostString());
		builder.append(",");		
		builder.append(body.toPostString());
		builder.append("}");
		System.out.println(builder.toString());
		return builder.toString();
	}
	
	public static class HeadEntity{
		
		/**
		 * -1 marks the timestamp as not set, and toPostString then writes the current time in
		 * milliseconds instead.
		 */
		private int timestamp = -1;
		
		private String sign;
		
		private String accessTicket;
		
		public void setTimestamp(int timestamp){
			this.timestamp = timestamp;
		}
		
		public void setSign(String sign){
			this.sign = sign;
		}
		
		public void setAccessTicket(String accessTicket){
			this.accessTicket = accessTicket;
		}
		
		public int getTimestamp(){
			return timestamp;
		}
		
		public String getSign(){
			return sign;
		}
		
		public String getAccessTicket(){
			return accessTicket;
		}
		
		public String toPostString(){
			StringBuilder builder = new StringBuilder();
			builder.append("\"head\":{");
			// For example, with timestamp left at -1 the output is "timestamp":<current millis>,
			// while after setTimestamp(100) it is "timestamp":100.
			if(timestamp==-1){
				builder.append("\"timestamp\":"+System.currentTimeMillis());
			}else{
				builder.append("\"timestamp\":"+getTimestamp());
			}			
			// The sign key is left out entirely when sign is null or empty, so the head may hold
			// only the timestamp.
			if(!StringUtil.isNullOrEmpty(sign)){			
				builder.append(",\"sign\":\"");
				builder.append(getSign());
				builder.append("\"");
			}
			// The accessTicket key is read from the global LoginStatus rather than from this
			// object's accessTicket field, and is omitted when that ticket is null or empty.
			if(!StringUtil.isNullOrEmpty(LoginStatus.getStatus().getAccessticket())){
				builder.append(",\"accessTicket\":\"");
				builder.append(LoginStatus.getStatus().getAccessticket());
				builder.append("\"");			
			}
			builder.append("}");
			return builder.toString();
		}
	}
	
	public static class BodyEntity{
		private String method;
		
		private ParamsEntity params = new ParamsEntity();
		
		public void setMethod(String method){
			this.method = method;
		}
		
		public void setParams(ParamsEntity params){
			this.params = params;
		}
		
		public String getMethod(){
			return method;
		}
		
		public ParamsEntity getParams(){
			return params;
		}
		
		public String toPostString(){
			StringBuilder builder = new StringBuilder();
			builder.append("\"body\":{");
			// The method value is written inside quotes as-is, so a null method appears as the
			// text null.
			builder.append("\"method\":\"");
			builder.append(getMethod());
			builder.append("\"");
			// A null params still produces a params entry, built from a fresh default
			// ParamsEntity, so the body always carries one.
			if(params!=null){		
			builder.append(",");
			builder.append(params.toPostString());
			}else{
				builder.append(",");
				builder.append(new ParamsEntity().toPostString());
				
			}
			builder.append("}");
			return builder.toString();
		}
		
	}
	
}
