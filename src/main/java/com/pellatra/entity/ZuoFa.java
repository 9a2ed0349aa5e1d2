/*
 * Record with public fields that sorts by display order and serializes as a whole, since its Date
 * fields are Serializable too. compareTo orders by ZF_DISP_ORDER alone, and toString prints every
 * field.
 */
package com.pellatra.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 作法
 */

public class ZuoFa extends BaseEntity implements Comparable<ZuoFa>, Serializable {
    public String ZF_ID;
    public String ZF_Name;
    public String ZF_Code;
    /**
     * 把简拼
     */
    public String ZF_QuickCode;
    /**
     * ZFLX_ID, ZF_Status and CP_ID start empty while the other String fields start null, so checks
     * on these three see "" rather than null by default.
     */
    public String ZFLX_ID="";
    public String ZF_Status="";
    public int AddPriceTypeID;
    public float AddMoneyPer;
    public String CP_ID = "";
    public String MD_ID;
    public int Version;

    public String AddOperater_ID;

    public Date AddTime;
    public String ModOperator_ID;
    public Date ModTime;
    public String Memo_1;
    public String Memo_2;
    public String Memo_3;
    public int ZF_DISP_ORDER;

    @Override
    public int compareTo(ZuoFa o) {
        // Subtracts display orders for an ascending sort: 3 against 5 gives -2, so 3 comes first;
        // equal orders give 0, with no further tie-break.
        return this.ZF_DISP_ORDER-o.ZF_DISP_ORDER;
    }

    @Override
    public String toString() {
        return "ZuoFa{" +
                "ZF_ID='" + ZF_ID + '\'' +
                ", ZF_Name='" + ZF_Name + '\'' +
                ", ZF_Code='" + ZF_Code + '\'' +
                ", ZF_QuickCode='" + ZF_QuickCode + '\'' +
                ", ZFLX_ID='" + ZFLX_ID + '\'' +
                ", ZF_Status='" + ZF_Status + '\'' +
                ", AddPriceTypeID=" + AddPriceTypeID +
                ", AddMoneyPer=" + AddMoneyPer +
                ", CP_ID='" + CP_ID + '\'' +
                ", MD_ID='" + MD_ID + '\'' +
                ", Version=" + Version +
                ", AddOperater_ID='" + AddOperater_ID + '\'' +
                ", AddTime=" + AddTime +
                ", ModOperator_ID='" + ModOperator_ID + '\'' +
                ", ModTime=" + ModTime +
                ", Memo_1='" + Memo_1 + '\'' +
                ", Memo_2='" + Memo_2 + '\'' +
                ", Memo_3='" + Memo_3 + '\'' +
                ", ZF_DISP_ORDER=" + ZF_DISP_ORDER +
                '}';
    }
}
