/*
 * Builds printer command text for a card-issue receipt and a member refund receipt. The issue
 * receipt adds an optional invoice line and splits the new balance into card fee and spendable
 * amount. Both methods follow the DanJu pattern: title, body lines, blank lines, a cut marker, and
 * the buffer repeated CommonUtils.num times. The card number is starred only on the issue receipt,
 * and only when IfCRMRechargeAndConsumeCardNoEncrypt is "1".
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

public class CardFakaDanJu extends DanJu {
    public String getCardPayInfo(JSONObject huiYuanInfo, Context context) {
        String content = "";
        Logger.w("huiYuanInfo:" + huiYuanInfo);
        StringBuilder sb = new StringBuilder();
        sb.append(getPrintLine("会员充值通知", 1, 2));
        sb.append(printBlank());
        try {
            String cardNo = huiYuanInfo.optString("CardNo");
            String IfCRMRechargeAndConsumeCardNoEncrypt = AndroidUtils.getGlobalSetting(context, "IfCRMRechargeAndConsumeCardNoEncrypt", "0");
            if (IfCRMRechargeAndConsumeCardNoEncrypt.equals("1")) {
                if (cardNo.length() == 1) {
                    cardNo = "*";
                }
                if (cardNo.length() == 2) {
                    cardNo = "**";
                }
                // Masking keeps the outer characters, e.g. "ABCD" prints as "A**D". An empty
                // CardNo stays empty.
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
            // All three amounts are read with getDouble before any body line is appended. If one
            // is missing or non-numeric, the receipt holds only the title, the blanks and the cut
            // marker.
            double newMoney = huiYuanInfo.getDouble("NewMoney");
            double 可消费金额 = huiYuanInfo.getDouble("ChongZhiNewMoney") + huiYuanInfo.getDouble("ZengSongNewMoney");
            // The card fee is the part of the balance that is not spendable. For example, NewMoney
            // 120 with ChongZhiNewMoney 80 and ZengSongNewMoney 20 gives a spendable 100.0 and a
            // fee of formatMoney(20.0).
            double 卡费 = Tools.formatMoney(newMoney - 可消费金额);
            sb.append(getPrintLine("卡号：" + cardNo, 0, 0));
            sb.append(getPrintLine("会员：" + huiYuanInfo.getString("MemeberName"), 0, 0));
            sb.append(getPrintLine("充值金额：" + huiYuanInfo.getString("ChongZhiMoney"), 0, 0));
            sb.append(getPrintLine("赠送金额：" + huiYuanInfo.getString("ZengSongMoney"), 0, 0));
            // The invoice line is left out only when FaPiaoMoney is exactly the string "0"; a
            // value such as "0.00" still prints.
            sb.append(!"0".equals(huiYuanInfo.getString("FaPiaoMoney")) ? getPrintLine("已开发票：" + huiYuanInfo.getString("FaPiaoMoney"), 0, 0) : "");
            sb.append(getPrintLine("付款方式：" + huiYuanInfo.getString("CWKMName"), 0, 0));
            // The balance shows the raw NewMoney string, while the spendable amount is the
            // unformatted double sum, e.g. "100.0".
            sb.append(getPrintLine("账户余额：" + huiYuanInfo.getString("NewMoney") + "(卡费:" + 卡费 + "  可消费金额:" + 可消费金额 + ")", 0, 0));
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
        // Concatenates CommonUtils.num full copies, each ending in its own cut marker; zero copies
        // yields an empty string.
        for (int i = 0; i < CommonUtils.num; i++) {
            content += sb.toString();
        }
        return content;
    }

    /**
     * Refund receipt with three leading blank lines and an unmasked card number. The first missing
     * key among cardNo, memeberName, payMoney, beforeMoney and NewMoney ends the body there.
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
