/*
 * A public-field record linking a dish to two unit IDs, with a float money amount and a float
 * count.
 */
package com.pellatra.entity;

public class DishUnit extends BaseEntity {
    //菜品与进销存的售卖单位零阶 初始数量
    public String DishID;
    public String DishUnitID;
    public String Unit_ID1;
    public String Unit_ID2;
    public float DishMoney;
    public float DishNum ;
    public String TMLC_ID;
}
