/*
 * Keeps the people count and desk given to the constructor and turns them into one print markup
 * string. The string has a desk line with align=1 and size=1 showing ZTQuickCode, a blank token,
 * the operator from Share.operatorName, the people count, and the desk's AddTime formatted by
 * Tools.dateFormat, and it ends with a cut-page token.
 */
package com.pellatra.printStyle;

import com.pellatra.entity.Desk;
import com.pellatra.lib.Share;
import com.pellatra.lib.Tools;
import com.orhanobut.logger.Logger;

/**
 * 开台
 * 
 */
public class PrintKaiTaiText   {
    private String peopleNum;
    private Desk desk;
    public PrintKaiTaiText(String peopleNum,Desk desk){
      this.peopleNum = peopleNum;
      this.desk = desk;
    }


    /**
     * 桌台 : A01
     * 开台人：张三
     * 人数：1
     * 开台时间：2017-10-31 10:05:50
     */
    public String getPrintText(){

        String printText = "align=1&size=1&text=" + "桌台" + desk.ZTQuickCode + "\n[blank]" +
                "\nalign=0&size=0&text=" + "开台人：" + Share.operatorName + "\nalign=0&size=0&text=" + "人数：" + peopleNum +
                "\n align=0&size=0&text=" + "开台时间：" + Tools.dateFormat(desk.AddTime, "yyyy-MM-dd HH:mm:ss") +
                "\n[cutpage]";

        Logger.w("printText_result" + printText);

        return printText;
    }

}
