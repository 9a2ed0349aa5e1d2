/*
 * Holds a numeric result code and a description, set directly or parsed from a JSON string with
 * "result" and "desc" keys. getResult maps the stored code onto E_RESPONSED_RESULT, falling back
 * to 失败 when no constant's value matches, and hasSuccess tests for 成功.
 */
package com.pellatra.lib;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponsedResult {
	private int result;
	
	private String desc = "";
	
	public ResponsedResult() {
		
	}
	
	public ResponsedResult(int result, String desc) {
		this.result = result;
		this.desc = desc;
	}
	
	public ResponsedResult(String msgData) {
		this.build(msgData);
	}
	
	private void build(String msgData) {
		if (msgData == null || msgData.trim().equals(""))
			return;
		try {
			JSONObject jo = new JSONObject(msgData);
			this.result = jo.optInt("result");
			this.desc = jo.optString("desc");
		} catch (JSONException e) {
			// Malformed JSON leaves result at zero and puts the parser's error message into desc;
			// null or blank input keeps result zero and desc empty.
			this.desc = e.getMessage();
		}
	}

	public Enum.E_RESPONSED_RESULT getResult() {
		Enum.E_RESPONSED_RESULT r = Enum.E_RESPONSED_RESULT.失败;
		for (Enum.E_RESPONSED_RESULT er: Enum.E_RESPONSED_RESULT.values()) {
			if (er.getValue() == this.result) {
				r = er;
				break;
			}
		}
		return r;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public boolean hasSuccess() {
		return this.getResult() == Enum.E_RESPONSED_RESULT.成功;
	}
}
