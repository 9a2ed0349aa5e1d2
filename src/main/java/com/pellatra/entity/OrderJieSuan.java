/*
 * Plain data holder for one settlement entry of an order, with public fields for its account,
 * amounts, operator and the JSOrder sequence number. It adds no behavior of its own.
 */
package com.pellatra.entity;

public class OrderJieSuan extends BaseEntity {
    public String Order_ID;
    public String Order_Code;
    public String CWKM_ID;
    public String CWKM_Name;
    public byte JieSuanType;
    public float ShiShouMoney;
    public float ZhaoLingMoney;
    public float ShouDaoMoney;
    public String JieSuanDesc;
    public String Operator_ID;
    public String Operator_Name;
    public String ZhanDian;
    public String MD_ID;
    public String Memo_1;
    public String Memo_2;
    public int JSOrder;//第几次结账
    public String JSOrder_ID;
    public byte IfYuFu;
}
