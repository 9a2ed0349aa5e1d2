/*
 * Builds printer command text for a member consumption receipt and a member refund receipt from
 * order JSON and an order number. Each method appends DanJu line commands, ends with blanks and a
 * cut marker, then repeats the buffer CommonUtils.num times. The consumption receipt stars the
 * card number when the global setting IfCRMRechargeAndConsumeCardNoEncrypt is "1". The refund
 * receipt prints the number as given.
 */
package com.pellatra.print.DanJu;

import android.content.Context;
import android.util.Log;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.Tools;
import com.pellatra.utils.CommonUtils;

import java.util.Date;

import org.json.JSONObject;

public class CardPayDanJu extends DanJu {

    /**
     * Unlike the top-up receipts, cardNo is read with getString. A missing card number therefore
     * throws before any field line, leaving only the header, the blanks and the cut marker.
     */
    public String getCardPayInfo(JSONObject jsonObject, String orderNo, Context context) {
        String content = "";
        StringBuilder sb = new StringBuilder();
        sb.append(printBlank());
        sb.append(getPrintLine("会员消费通知", 1, 2));
        // Logs the order number before any field is read.
        Log.w("会员消费通知","getCardPayInfo: "+orderNo);
        sb.append(printBlank());
        try {
            String cardNo = jsonObject.getString("cardNo");
            // The default "0" leaves the number unmasked unless the setting is exactly "1".
            String IfCRMRechargeAndConsumeCardNoEncrypt = AndroidUtils.getGlobalSetting(context, "IfCRMRechargeAndConsumeCardNoEncrypt", "0");
            if (IfCRMRechargeAndConsumeCardNoEncrypt.equals("1")) {
                if (cardNo.length() == 1) {
                    cardNo = "*";
                }
                if (cardNo.length() == 2) {
                    cardNo = "**";
                }
                // Keeps the first and last characters, e.g. "9876543" becomes "9*****3". Lengths 1
                // and 2 are fully starred above.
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
            sb.append(getPrintLine("卡类型：会员卡", 0, 0));
            sb.append(getPrintLine("会员：" + jsonObject.getString("memeberName"), 0, 0));
            sb.append(getPrintLine("单号：" + orderNo, 0, 0));
            // Consumption reads payMoney, payManner and afterMoney, while the refund receipt reads
            // beforeMoney and NewMoney for its balances.
            sb.append(getPrintLine("消费金额：" + jsonObject.getString("payMoney"), 0, 0));
            sb.append(getPrintLine("付款方式：" + jsonObject.getString("payManner"), 0, 0));
            sb.append(getPrintLine("账户余额：" + jsonObject.getString("afterMoney"), 0, 0));
            sb.append(getPrintLine("操作员：" + CommonUtils.UserName, 0, 0));
            sb.append(getPrintLine("打印时间：" + Tools.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"), 0, 0));
            sb.append(getPrintLine("用户签字：", 0, 0));
            sb.append(printBlank());
            sb.append(printBlank());
        } catch (Exception ex) {
            // A missing key is logged and the receipt is still closed with a blank line and a cut
            // marker.
            ErrorLog.writeLog("CardPayDanJu getCardPayInfo()", ex);
        }
        sb.append(printBlank());
        sb.append(super.printCutPage());
        // Each copy carries the same print time; num of 0 or less returns an empty string.
        for (int i = 0; i < CommonUtils.num; i++) {
            content += sb.toString();
        }
        return content;
    }

    /**
     * Three blank lines precede the title. No Context is taken, so no masking setting is
     * consulted.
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
