/*
 * Same shape as OrderDishKouWei plus one extra field, AddMoney, a float amount kept with the
 * option.
 */
package com.pellatra.entity;

/**
 * 作法
 * 与菜名分开记录，防止菜名和作法重名
 */
public class OrderDishZuoFa {
    public String OrderDishZF_ID;
    public String ZF_ID;
    public String ZF_Name;
    public String DishRelation_ID;
    public int IsScomb;
    public String MD_ID;
    /**
     * 套菜子菜GUID，非套菜空
     */
    public String ScombDishDetail_ID;
    public float AddMoney;
}
