/*
 * Flat holder of ten public String fields, money values included, with no behavior; numbers stay
 * as text for callers to parse.
 */
package com.pellatra.entity;

public class TeJiaDish {

    public String ZB_ID;
    public String TMLC_ID;
    public String TMLC_Name;
    public String Dish_ID;
    public String Dish_Name;
    public String TJ_ID;
    public String TJ_Dish_ID;
    public String TJ_DishMondy;
    public String TJ_Money;
    public String TJ_Desc;
}
