/*
 * Plain data holder for an order's id, code, merge flags, status and money totals, a subset of the
 * fields in Order. Order_CB_ID starts as an empty string.
 */
package com.pellatra.entity;

public class OrderInfo {
    public String Order_ID;
    public String Order_Code;
    public String MergeTag;
    public byte IsMerge;
    public byte OrderStatus;
    public float OrderYouMianMoney;
    public float OrderMoLingMoney;
    public float OrderShiJiMoney;
    public float OrderYuanShiMoney;
    public float OrderFuJiaFeiMoney;
    public float OrderDishYouMianMoney;
    public float OrderZheKouMoney;
    public float OrderChengBenMoney;
    public String Order_CB_ID = "";
}
