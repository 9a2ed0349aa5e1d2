/*
 * Static shared state: permission flags for member top-up, card issuing, cancelling and returning
 * orders, gifting and settlement, print switches, and the current store and operator details.
 * Every field is public and static with no accessors or synchronization.
 */
package com.pellatra.lib;

public class Share {
	public static boolean isMeberChongZhi = true;//会员充值是否拥有权限
	public static boolean isMemberFaKa= true;//会员发卡是否拥有权限
	
	//打印单据
	public static boolean  isPrintDuiZhang = false;
	public static boolean  isPrintKeYong = false;
	/**
	 * These ID and operator fields start as null, except operatorName, which starts empty.
	 */
	public static String MD_ID;
	public static String CP_ID;
	public static String Operator_Code;
	public static String operatorId;
	public static String operatorName = "";
	public static String operatorPSD;
	/*
	 * 管理员是否有撤单等权限
	 */
	public static boolean isCashrights;
	/*
	 * 管理员是否有退菜等权限
	 */
	public static boolean istcrights;
	/*
	 * 管理员是否有赠送退菜的权限
	 */
	public static boolean iszzTuicai;
	//退菜
	public static boolean isTuiDan;
	/**
	 * 翻结算权限
	 */
	public static boolean isFanJiesuan;
	public static boolean isCanGuQing=false;
	public static boolean isCanKaiTai=false;
	public static boolean isSettlement;
	public static boolean isZsrights;//赠送权限

}
