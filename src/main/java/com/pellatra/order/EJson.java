/*
 * Converts org.json values into instances of a given class by copying JSON keys onto public fields
 * of the same name. It works on one object at a time, or on a whole array into a list.
 */
package com.pellatra.order;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EJson {

	/**
	 * 获取 结果对象：按公共字段名从 JSONObject 填充新实例
	 * @param _soap_object
	 * @param resultclass
	 */
	public Object getresultobj(Object _soap_object, Class<?> resultclass) {

		// Null gives null. A String is returned unchanged whatever resultclass is, and any other
		// input that is not a JSONObject gives null.
		if (_soap_object == null)
			return null;
		if (_soap_object instanceof String)
			return _soap_object;

		if (!(_soap_object instanceof JSONObject))
			return null;

		JSONObject j = (JSONObject) _soap_object;
		Object result = null;

		try {
			// This needs an accessible no-argument constructor. If creation fails, the exception
			// is logged and null is returned.
			result = resultclass.newInstance();

			// getFields lists public fields only, inherited ones included; all other fields keep
			// their defaults.
			Field[] mfield = resultclass.getFields();
			for (int i = 0; i < mfield.length; i++) {
				Field ob = mfield[i];
				String typename = ob.getType().getName();
				Object obresult = null;
				try {
					// A missing key makes get throw; the error is swallowed and that field is
					// skipped.
					obresult = j.get(ob.getName());
				} catch (Exception e1) {
				}

				if (obresult == null)
					continue;

				try {
					// Each value is converted through its string form, chosen by the field's type
					// name; for example, an int field with JSON "5" gets 5. Strings have every
					// anyType{} substring removed. A failed parse or an incompatible set skips
					// only that field.
					if (typename.equals("int"))
						obresult = Integer.valueOf(obresult.toString());
					else if (typename.equals("short"))
						obresult = Short.valueOf(obresult.toString());
					else if (typename.equals("long"))
						obresult = Long.valueOf(obresult.toString());
					else if (typename.equals("byte"))
						obresult = Byte.valueOf(obresult.toString());
					else if (typename.equals("float"))
						obresult = Float.valueOf(obresult.toString());
					else if (typename.equals("double"))
						obresult = Double.valueOf(obresult.toString());
					else if (typename.equals("BigInteger"))
						obresult = new BigInteger(obresult.toString());
					else if (typename.equals("boolean"))
						obresult = Boolean.valueOf(obresult.toString());
					else if (typename.equals("char"))
						obresult = obresult.toString().charAt(0);
					else if (typename.equals("java.lang.String"))
						obresult = obresult.toString().replace("anyType{}", "");
					resultclass.getField(ob.getName()).set(result, obresult);
				} catch (Exception e) {
					continue;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取 结果对象 多笔数据（返回的是数组对象）
	 * 
	 * @param _soap_object
	 * @param resultclass
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List toObjectList(Object _soap_object, Class<?> resultclass) {

		if (_soap_object == null)
			return null;

		if (!(_soap_object instanceof JSONArray))
			return null;

		JSONArray jarray = (JSONArray) _soap_object;
		List list = new ArrayList();
		for (int i = 0; i < jarray.length(); i++) {
			try {
				// Each element goes through getresultobj, so the list has the array's length, with
				// null entries for elements that are neither a JSONObject nor a String.
				list.add(this.getresultobj(jarray.get(i), resultclass));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}
	
}
