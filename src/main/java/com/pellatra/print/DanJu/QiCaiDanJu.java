/*
 * Builds a start-serving notice naming the table, the dish or group being started, the operator
 * and the print time. The notice ends in a cut marker and is repeated CommonUtils.num times.
 */
package com.pellatra.print.DanJu;

import com.pellatra.lib.Tools;
import com.pellatra.utils.CommonUtils;

import java.util.Date;

public class QiCaiDanJu extends DanJu {

    public String getQiCaiInfo(String desk, String qicaiName) {
        String content = "";
        int num = CommonUtils.num;
        StringBuilder sb = new StringBuilder();
        sb.append(printBlank());
        sb.append(getPrintLine("起菜通知单", 1, 2));
        sb.append(printBlank());
        sb.append(getPrintLine("桌台：" + desk, 0, 0));
        // Wraps the name in corner brackets and appends the start marker. For example, "A" becomes
        // "【A】起菜".
        String context = "【" + qicaiName + "】起菜";
        sb.append(getPrintLine("通知：" + context, 0, 0));
        sb.append(getPrintLine("操作人：" + CommonUtils.UserName, 0, 0));
        sb.append(getPrintLine("打印时间：" + Tools.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"), 0, 0));
        sb.append(super.printCutPage());
        // Concatenates num identical copies; a non-positive num yields an empty string.
        for (int i = 0; i < num; i++) {
            content += sb.toString();
        }
        return content;
    }

}
