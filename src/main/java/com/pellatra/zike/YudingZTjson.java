/*
 * Parses a JSON array string with Gson into YudingZT objects and appends them to the list given at
 * construction. Repeated calls keep appending to that same list, and any exception is swallowed,
 * returning the list as it stood.
 */
package com.pellatra.zike;

import android.content.Context;

import com.pellatra.entity.YudingZT;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

public class YudingZTjson {
	Context ct;
	private ArrayList<YudingZT> list;

	public YudingZTjson(ArrayList<YudingZT> list) {
		this.list = list;
	}

	public ArrayList<YudingZT> jxjson(String values) {

		Gson gson = new Gson();
		Type type = new TypeToken<LinkedList<YudingZT>>() {
		}.getType();
		try {
			for (YudingZT b : (LinkedList<YudingZT>) gson.fromJson(values, type)) {
				list.add(b);
			}
			return list;
		} catch (Exception ex) {
		}
		return list;
	}

}
