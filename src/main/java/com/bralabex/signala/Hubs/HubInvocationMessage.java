/*
 * Reads a JSON invocation object: hub name "H" and method "M" are lowercased with the US locale so
 * the result never depends on the device's default locale, and arguments come from "A".
 */
package com.bralabex.signala.Hubs;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HubInvocationMessage {
	private String mHubName;
	private String mMethod;
	private JSONArray mArgs;
	
	public HubInvocationMessage(JSONObject data){
		this.mHubName = data.optString("H");
		this.mHubName = this.mHubName.toLowerCase(Locale.US);
		
		this.mMethod = data.optString("M");
		this.mMethod = this.mMethod.toLowerCase(Locale.US);
		
		// optJSONArray gives null when "A" is missing or not an array, so getArgs callers must
		// check for null.
		this.mArgs = data.optJSONArray("A");
	}

	public String getHubName(){
		return mHubName;
	}
	
	public JSONArray getArgs(){
		return mArgs;
	}
	
	public String getMethod(){
		return mMethod;
	}
}
