/*
 * Maps a payment method to a code string. A match on the Chinese name in payTypeCode or on the
 * numeric code in payTypeName picks "0" to "4", an empty payTypeCode gives null, and anything else
 * falls back to "2", the same code as cash.
 */
package com.pellatra.utils;

import android.text.TextUtils;

public class PayTypeUtils {
	public static String payType(String payTypeCode, String payTypeName) {
		if (TextUtils.isEmpty(payTypeCode)) {
			return null;
		} else if (payTypeCode.equals("支付宝") || "1006".equals(payTypeName)) {
			return "0";
		} else if (payTypeCode.equals("微支付") || "1007".equals(payTypeName)) {
			return "1";
		} else if (payTypeCode.equals("现金") || "1001".equals(payTypeName)) {
			return "2";
		} else if (payTypeCode.equals("会员卡") || "1009".equals(payTypeName)) {
			return "3";
		} else if (payTypeCode.equals("银联商务") || "1018".equals(payTypeName)) {
			return "4";
		} else
			return "2";
	}
}
