package com.sybevio.sshmt.newadded.model.post;

import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The params part of a shop POST body. toPostString writes "params":{"k":"v",...} in the order
 * the params were added ("params":{} when there are none). Values are JSON strings, escaped as
 * needed; a null value leaves its key out.
 */
public class ParamsEntity {

	private Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * Adding a key again replaces its value.
	 */
	public void addParams(String key, String value) {
		params.put(key, value);
	}

	public String toPostString() {
		return "\"params\":" + new GsonBuilder().disableHtmlEscaping().create().toJson(params);
	}
}
