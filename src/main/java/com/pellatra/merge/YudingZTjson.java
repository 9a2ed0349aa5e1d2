/*
 * Parses a JSON array into YudingZT entries and appends them to the list given to the constructor,
 * returning that same list, so repeated calls accumulate entries.
 */
package com.pellatra.merge;

import android.content.Context;

import com.pellatra.entity.YudingZT;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

public class YudingZTjson {
	Context ct;
	private ArrayList<YudingZT> list ;

	public YudingZTjson(ArrayList<YudingZT> list) {
		this.list = list;
	}
	/**
	 * 将返回的JSON转换成集合
	 * 
	 */
	public ArrayList<YudingZT> jxjson(String json) {
		Gson jx = new Gson();
		Type type = new TypeToken<LinkedList<YudingZT>>() {
		}.getType();
		// Any parse failure, including Gson returning null for empty input, is swallowed and the
		// list comes back unchanged.
		try {

			LinkedList<YudingZT> jsonset = jx.fromJson(json, type);
			for (YudingZT yd : jsonset) {
				list.add(yd);
			}
		} catch (Exception e) {
		}

		return list;
	}
}
