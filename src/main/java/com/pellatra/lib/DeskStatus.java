/*
 * Integer table status codes 1 to 5, with 未知状态 (5) meaning unknown.
 */
package com.pellatra.lib;

public class DeskStatus {
	
	final static public int 空桌 = 1;
	final static public int 预订 = 2;
	final static public int 已开台 =3;
	final static public int 已开单 =4;
	final static public int 未知状态 =5;
}
