/*
 * Holds sixteen public String fields, all null until assigned, on top of whatever BaseEntity
 * provides. It is Serializable and Comparable but has no accessors, so callers read and write the
 * fields directly.
 */
package com.pellatra.entity;

import java.io.Serializable;

public class ChuCaiFangShi extends BaseEntity implements Comparable<ChuCaiFangShi>, Serializable {
    public String ChuCaiFangShi_ID;
    public String ChuCaiFangShi_Code;
    public String ChuCaiFangShi_Name;
    public String ChuCaiFangShi_IfPrint;
    public String ChuCaiFangShi_IfTable;
    public String ChuCaiFangShi_Status;
    public String CP_ID;
    public String MD_ID;
    public String Version;
    public String AddOperater_ID;
    public String AddTime;
    public String ModOperator_ID;
    public String ModTime;
    public String Memo_1;
    public String Memo_2;
    public String Memo_3;




    @Override
    public int compareTo(ChuCaiFangShi o) {
        return 0;
    }
}
