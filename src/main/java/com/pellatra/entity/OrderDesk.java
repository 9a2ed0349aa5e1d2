/*
 * Plain data holder for one table entry of an order, with public fields for ids, guest count,
 * merge flags, money values and a Version number, plus a readable toString.
 */
package com.pellatra.entity;

import java.util.Date;

/**
 * 整桌信息
 */
public class OrderDesk extends BaseEntity {
    public String OrderZT_ID;
    public String MD_ID;
    public String TMLC_ID;
    public String ZT_ID;
    public String ZT_Name;
    public int ZTPeopleNum;
    public Date AddTime;
    public String HY_ID;
    public int ZhuoTaiDishOrder;
    public String Order_ID;
    /**
     * Order_Code and Operator_Name start as empty strings, unlike the other String fields, which
     * start as null.
     */
    public String Order_Code = "";
    public String Operator_ID;
    public String Operator_Name = "";
    public String Memo_1;
    public String Memo_2;
    public byte ZT_OrderInfo;
    public String YD_ID;
    public int MaxPeopleNum;
    public byte IsMerge;
    public String MergeTag;
    public String PrintNumGuid;
    public float MinMoney;
    public int Version;

    public float ZZFBNum;
    public String FJF_ID;
    public float FJFTZMoney;
    public String ZZFlavorTypeGuid;

    @Override
    public String toString() {
        // Gives ZT_Name followed by the guest count in parentheses. For example, "A1" with 4 gives
        // "A1(4)", and a null name gives "null(4)".
        return ZT_Name + "(" + ZTPeopleNum + ")";
    }
}
