/*
 * Plain data holder for one option on an ordered dish, linked by DishRelation_ID and, for
 * sub-items, by ScombDishDetail_ID.
 */
package com.pellatra.entity;

/**
 * 口味
 * 与菜名分开记录，防止菜名和口味重名
 */
public class OrderDishKouWei {
    public String OrderDishKW_ID;
    public String KW_ID;
    public String KW_Name;
    public String DishRelation_ID;
    public int IsScomb;
    public String MD_ID;
    /**
     * 套菜子菜GUID，非套菜空
     */
    public String ScombDishDetail_ID;
}
