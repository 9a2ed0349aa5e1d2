/*
 * Builds a rush-order notice with the table, the notice text passed in, the operator and the print
 * time. A single cut marker closes the notice, with no trailing blank line.
 */
package com.pellatra.print.DanJu;

import com.pellatra.lib.Tools;
import com.pellatra.utils.CommonUtils;

import java.util.Date;

public class CuiCaiDanJu extends DanJu {

    public String getCuiCaiInfo(String desk, String context) {
        String content = "";
        int num = CommonUtils.num;
        StringBuilder sb = new StringBuilder();
        sb.append(printBlank());
        sb.append(getPrintLine("催菜通知单", 1, 2));
        sb.append(printBlank());
        sb.append(getPrintLine("桌台：" + desk, 0, 0));
        sb.append(getPrintLine("通知：" + context, 0, 0));
        sb.append(getPrintLine("操作人：" + CommonUtils.UserName, 0, 0));
        sb.append(getPrintLine("打印时间：" + Tools.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"), 0, 0));
        sb.append(super.printCutPage());
        // Repeats the finished notice CommonUtils.num times, so two copies print as two identical
        // notices sharing one time.
        for (int i = 0; i < num; i++) {
            content += sb.toString();
        }
        return content;
    }

}
