/*
 * Builds the print markup for a desk-change slip: a line naming the source and target desks by
 * getZT_Name, the print time, the operator, two blank lines and a cut-page token. getZhuanTaiInfo
 * then repeats the whole slip CommonUtils.num times.
 */
package com.pellatra.print.DanJu;

import com.pellatra.entity.Weneed;
import com.pellatra.lib.Tools;
import com.pellatra.utils.CommonUtils;

import java.util.Date;

public class ZhuangTaiDanJu extends DanJu {
    public String getZhuanTaiInfo(Weneed fromDesk, Weneed toDesk) {

            StringBuilder sb = new StringBuilder();
            sb.append(printBlank());
            sb.append(getPrintLine("换台通知单", 1, 2));
            sb.append(printBlank());

            StringBuilder sb_qian = new StringBuilder("通知：桌台【" + fromDesk.getZT_Name() + "】换到【" + toDesk.getZT_Name() + "】");
            sb.append(getPrintLine(sb_qian.toString(), 0, 0));
            StringBuilder sb_time = new StringBuilder("打印时间：" + Tools.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
            sb.append(getPrintLine(sb_time.toString(), 0, 0));
            StringBuilder sb_op = new StringBuilder("操作员：" + CommonUtils.UserName);
            sb.append(getPrintLine(sb_op.toString(), 0, 0));
            sb.append(printBlank());
            sb.append(printBlank());
            sb.append(printCutPage());
        // This is read after the slip is built. Zero or a negative count returns an empty string,
        // and 3 gives three copies, each ending in its own cut.
        int tempNum = CommonUtils.num;

            // 按打印份数重复整张单据
            String ret = "";
            for (int i = 0; i < tempNum; i++) {
                ret += sb.toString();
            }
            return ret;

    }


}
