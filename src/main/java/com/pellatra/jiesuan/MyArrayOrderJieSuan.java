/*
 * Lets ksoap2 serialize and fill a list of MyOrderJieSuan records as a SOAP array, with the Vector
 * itself holding the elements.
 */
package com.pellatra.jiesuan;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class MyArrayOrderJieSuan extends Vector<MyOrderJieSuan> implements
		KvmSerializable {
	private static final long serialVersionUID = 1L;

	@Override
	public Object getProperty(int index) {
		return this.get(index);
	}

	@Override
	public int getPropertyCount() {
		return this.size();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
		// Every element is described the same way whatever the index: name "MyOrderJieSuan", type
		// MyOrderJieSuan.
		info.name = "MyOrderJieSuan";
		info.type = MyOrderJieSuan.class;
	}

	@Override
	public void setProperty(int index, Object info) {
		// Appends and ignores the index, so elements keep the order in which ksoap2 delivers them.
		this.add((MyOrderJieSuan) info);
	}

}
