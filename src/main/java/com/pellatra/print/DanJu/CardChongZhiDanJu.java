/*
 * Builds printer command text for a member top-up receipt and a member refund receipt from member
 * JSON. Each method appends DanJu line commands to one buffer: a title at align 1, size 2, then
 * body lines at 0, 0. It closes the buffer with blank lines and a cut marker, then repeats the
 * whole buffer CommonUtils.num times. Only the top-up receipt can mask the card number, controlled
 * by the IfCRMRechargeAndConsumeCardNoEncrypt global setting.
 */
package com.pellatra.print.DanJu;

import android.content.Context;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.Tools;
import com.pellatra.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.Date;

import org.json.JSONObject;

public class CardChongZhiDanJu extends DanJu {
    /**
     * CardNo is read with optString, so a missing number becomes an empty string that no masking
     * branch touches. The other fields use getString, so a missing one throws and skips the
     * remaining body lines.
     */
    public String getCardPayInfo(JSONObject huiYuanInfo, Context context) {
        String content = "";
        Logger.w("huiYuanInfo:" + huiYuanInfo);
        StringBuilder sb = new StringBuilder();
        sb.append(getPrintLine("会员充值通知", 1, 2));
        sb.append(printBlank());
        try {
            String cardNo = huiYuanInfo.optString("CardNo");
            // The setting defaults to "0", so masking runs only when it is exactly "1".
            String IfCRMRechargeAndConsumeCardNoEncrypt = AndroidUtils.getGlobalSetting(context, "IfCRMRechargeAndConsumeCardNoEncrypt", "0");
            if (IfCRMRechargeAndConsumeCardNoEncrypt.equals("1")) {
                if (cardNo.length() == 1) {
                    cardNo = "*";
                }
                if (cardNo.length() == 2) {
                    cardNo = "**";
                }
                // Keeps the first and last characters and stars the middle, e.g. "123456" becomes
                // "1****6". One- and two-character numbers were fully starred above.
                if (cardNo.length() > 2) {
                    String tempCardNo = "";
                    for (int i = 0; i < cardNo.length(); i++) {
                        if (i == 0 || i == (cardNo.length() - 1)) {
                            tempCardNo = tempCardNo + cardNo.charAt(i);
                        } else {
                            tempCardNo = tempCardNo + "*";
                        }
                    }
                    cardNo = tempCardNo;
                }
            }
            sb.append(getPrintLine("卡号：" + cardNo, 0, 0));
            sb.append(getPrintLine("会员：" + huiYuanInfo.getString("MemeberName"), 0, 0));
            sb.append(getPrintLine("充值金额：" + huiYuanInfo.getString("ChongZhiMoney"), 0, 0));
            sb.append(getPrintLine("赠送金额：" + huiYuanInfo.getString("ZengSongMoney"), 0, 0));
            sb.append(getPrintLine("付款方式：" + huiYuanInfo.getString("CWKMName"), 0, 0));
            sb.append(getPrintLine("账户余额：" + huiYuanInfo.getString("NewMoney"), 0, 0));
            sb.append(getPrintLine("操作员：" + CommonUtils.UserName, 0, 0));
            sb.append(getPrintLine("打印时间：" + Tools.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"), 0, 0));
            sb.append(getPrintLine("用户签字：", 0, 0));
            sb.append(printBlank());
            sb.append(printBlank());
        } catch (Exception ex) {
            // The exception is logged, not rethrown, so the receipt still ends with the lines
            // appended before the failure, the blank and the cut marker.
            ErrorLog.writeLog("CardPayDanJu getCardPayInfo()", ex);
        }
        sb.append(printBlank());
        sb.append(super.printCutPage());
        // Each copy is a complete receipt with its own cut marker, and all copies share one print
        // time. A num of 0 or less returns an empty string.
        for (int i = 0; i < CommonUtils.num; i++) {
            content += sb.toString();
        }
        return content;
    }

    /**
     * Prints the card number unmasked after three leading blank lines. A missing cardNo,
     * memeberName, payMoney, beforeMoney or NewMoney ends the body at that line.
     */
    public String getMemberRefund(JSONObject jsonObject, String orderNo) {
        StringBuilder sb = new StringBuilder();
        sb.append(printBlank());
        sb.append(printBlank());
        sb.append(printBlank());
        sb.append(getPrintLine("会员退款通知", 1, 2));
        sb.append(printBlank());
        try {
            sb.append(getPrintLine("卡号：" + jsonObject.getString("cardNo"), 0, 0));
            sb.append(getPrintLine("卡类型：会员卡", 0, 0));
            sb.append(getPrintLine("会员：" + jsonObject.getString("memeberName"), 0, 0));
            sb.append(getPrintLine("单号：" + orderNo, 0, 0));
            sb.append(getPrintLine("返还金额：" + jsonObject.getString("payMoney"), 0, 0));
            sb.append(getPrintLine("退款前余额：" + jsonObject.getString("beforeMoney"), 0, 0));
            sb.append(getPrintLine("账户余额：" + jsonObject.getString("NewMoney"), 0, 0));
            sb.append(getPrintLine("操作员：" + CommonUtils.UserName, 0, 0));
            sb.append(getPrintLine("打印时间：" + Tools.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"), 0, 0));
            sb.append(getPrintLine("用户签字：", 0, 0));
            sb.append(printBlank());
            sb.append(printBlank());
        } catch (Exception ex) {
            ErrorLog.writeLog("CardPayDanJu getCardPayInfo()", ex);
        }
        sb.append(printBlank());
        sb.append(super.printCutPage());
        String content = "";
        for (int i = 0; i < CommonUtils.num; i++) {
            content += sb.toString();
        }
        return content;
    }
}
