/*
 * A Serializable public-field record holding Dish_ID, CP_ID, MD_ID, by_str1 and by_str2.
 */
package com.pellatra.entity;

import java.io.Serializable;

public class EveryDayNewDish implements Serializable {
    // 每日新品
    public String Dish_ID;
    public String CP_ID;
    public String MD_ID;
    public String by_str1;
    public String by_str2;
}
