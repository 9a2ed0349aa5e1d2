/*
 * Holds one record in public fields that callers read and write directly, with no accessors or
 * checks.
 */
package com.pellatra.entity;

import java.util.Date;

public class YudingInfo extends BaseEntity {

    public String yd_guid;
    public String YD_Code;
    public String CB_ID;
    public String ZT_ID;
    public String LianXiRen;
    public String LianXiDianHua;

    /**
     * A Date, while YD_EatTime below holds text; nothing here keeps the two in step.
     */
    public Date yd_eattime;


    public String YD_EatTime;
    public String contactuser;
    public String contactphone;

    public String ztCount;
    public String renshu;
    public String YD_Version;
    public String AddTime;
    public String ModTime;
    public String Operator;
    /**
     * Only the three memo fields start as empty strings; every other field declared here starts
     * null.
     */
    public String Memo_1 = "";
    public String Memo_2 = "";
    public String Memo_3 = "";
    public String HY_Guid;
    public String YD_JinE;

    public String YDStatus;
    public String MD_ID;
    public String JiuShuiYaoQiu;
    public String CaiPinYaoQiu;


    public String IfPeiCai;
    public String PeiCaiDo; // 配菜人数

    public String customSource; // 顾客来源


    @Override
    public String toString() {

        return super.toString();
    }

}
