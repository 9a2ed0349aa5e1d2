/*
 * Builds a dish-return notice with the table, a composed notice line, the return reason, the
 * operator and the print time. A cut marker ends it, and the whole notice is repeated
 * CommonUtils.num times.
 */
package com.pellatra.print.DanJu;

import com.pellatra.lib.Tools;
import com.pellatra.utils.CommonUtils;

import java.util.Date;

public class TuiCaiDanJu extends DanJu {

    public String getTuiCaiInfo(String desk, String goods, String isWeight, String tcMark, String reasonContext) {
        String content = "";
        int num = CommonUtils.num;
        StringBuilder sb = new StringBuilder();
        sb.append(printBlank());
        sb.append(getPrintLine("退菜通知单", 1, 2));
        sb.append(printBlank());
        sb.append(getPrintLine("桌台：" + desk, 0, 0));
        // Joins the parts with a dash only between goods and tcMark, and isWeight follows tcMark
        // directly. For example, "A", "B" and "C" give "(退)A-BC".
        String context = "(退)" + goods + "-" + tcMark + isWeight;
        sb.append(getPrintLine("通知：" + context, 0, 0));
        sb.append(getPrintLine("退菜原因：" + reasonContext, 0, 0));
        sb.append(getPrintLine("操作人：" + CommonUtils.UserName, 0, 0));
        sb.append(getPrintLine("打印时间：" + Tools.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"), 0, 0));
        sb.append(super.printCutPage());
        // Copies are concatenated whole, each with its own cut marker and the same print time.
        for (int i = 0; i < num; i++) {
            content += sb.toString();
        }
        return content;
    }
}
