/*
 * A public-field record tying Dish_ID to ZF_ID, with a float AddMoneyPer and an int
 * AddPriceTypeID, plus store, version and audit fields. It adds no methods to BaseEntity.
 */
package com.pellatra.entity;

import java.util.Date;

/*
菜品做法表
 */
public class DishZuoFa extends BaseEntity {


    public String DishZF_ID;
    public String ZF_ID;
    public String Dish_ID;
    public float AddMoneyPer;
    public int AddPriceTypeID;
    public String CP_ID;
    public String MD_ID;
    public int Version;
    public String AddOperater_ID;
    public Date AddTime;
    public String ModOperator_ID;
    public Date ModTime;
    public String Memo_1;
    public String Memo_2;
    public String Memo_3;
}
