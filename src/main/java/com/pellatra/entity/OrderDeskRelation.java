/*
 * Plain data holder linking a table entry to an order, with public fields and no behavior.
 */
package com.pellatra.entity;

/**
 * 合台主台关系
 */
public class OrderDeskRelation {
    public String OrderZT_ID;
    public String Order_ID;
    public String MD_ID;
    public String ZT_ID;
    public String ZT_Name;
    public int ZTPeopleNum;
    public String ZhuoTaiDishOrder;
}
