/*
 * Builds the print markup for a dish-move slip and repeats it once per copy. The slip has a title,
 * the operator, the source and target desks, the print time, a separator, one line per dish from
 * text, and a cut-page token. getYiCaiInfo assembles one copy and then repeats it CommonUtils.num
 * times, so each copy ends with its own cut.
 */
package com.pellatra.print.DanJu;

import android.util.Log;

import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Tools;
import com.pellatra.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Date;

public class YiCaiDanJu extends DanJu {
    public String getYiCaiInfo(String yuanShiDeskName, String newDeskName, ArrayList<String> dishNames, double danDiehao, ArrayList<String> dishUnits, ArrayList<Double> dishAmounts, boolean orderYiCai) {

        // The copy count is read once at the start. If it is zero or below, the loop at the end
        // never runs and the method returns an empty string.
        int tempNum = CommonUtils.num;
            StringBuilder sb = new StringBuilder();
            sb.append(printBlank());
            sb.append(getPrintLine("移菜通知单", 1, 2));
            sb.append(printBlank());

            StringBuilder sb_right = new StringBuilder("操作人：" + CommonUtils.UserName);
            sb.append(getPrintLine(sb_right.toString(), 0, 0));
            StringBuilder sb_yuanzhuotai = new StringBuilder("原始桌台：" + yuanShiDeskName);
            sb.append(getPrintLine(sb_yuanzhuotai.toString(), 0, 0));
            StringBuilder sb_newzhuotai = new StringBuilder("目标桌台：" + newDeskName);
            sb.append(getPrintLine(sb_newzhuotai.toString(), 0, 0));
            StringBuilder sb_time = new StringBuilder("打印时间：" + Tools.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
            sb.append(getPrintLine(sb_time.toString(), 0, 0));
            sb.append(printSeparatedLine());
            // With orderYiCai set, only the first name and unit are used, with danDiehao as the
            // amount, so both lists need at least one entry. Otherwise dishAmounts drives the
            // loop, and dishNames and dishUnits need at least as many entries or get throws
            // IndexOutOfBoundsException.
            if (orderYiCai) {
                sb.append(text(dishNames.get(0), danDiehao, dishUnits.get(0)));
            } else {
                for (int i = 0; i < dishAmounts.size(); i++) {
                    sb.append(text(dishNames.get(i), dishAmounts.get(i), dishUnits.get(i)));
                }
            }
            sb.append(printCutPage());
            // 按打印份数重复整张单据
            String ret = "";
            for (int i = 0; i < tempNum; i++) {
                ret += sb.toString();
            }
            return ret;

    }


    /**
     * Builds one dish line. The name goes in a column of 26; the amount from Tools.abandon0 with
     * 2, followed by the unit, goes in a column of 10. Both columns come from
     * CommonTool.fixStringLength.
     */
    public String text(String s, double douPrice, String dishWeight) {
        String strRet;

        strRet = "align=0&size=0&text=" + CommonTool.fixStringLength(s, 26, 0) + CommonTool.fixStringLength(Tools.abandon0(douPrice, 2) + dishWeight, 10, 0) + "\n";
        Log.w("print_txt:", "txt------" + strRet);
        return strRet;

    }
}
