/*
 * Parses a JSON array string with Gson into YudingInfo objects and appends them to the list passed
 * to the constructor. Repeated calls accumulate into that list; on an exception the stack trace is
 * printed and the list is returned as it stood.
 */
package com.pellatra.zike;

import android.content.Context;

import com.pellatra.entity.YudingInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

public class Yudingjson {
	Context ctx;
	private ArrayList<YudingInfo> list;

	public Yudingjson(ArrayList<YudingInfo> list) {
		this.list = list;
	}

	public ArrayList<YudingInfo> jxjson(String values) {

		Gson gson = new Gson();
		Type type = new TypeToken<LinkedList<YudingInfo>>() {
		}.getType();
		try {
			for (YudingInfo b : (LinkedList<YudingInfo>) gson.fromJson(values, type)) {
				list.add(b);
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		return list;
	}

}
