/*
 * Plain holder for one saved order row: id, name, dish data, time.
 */
package com.pellatra.yudiancai;

public class Save_Dish {
    public String Save_ID;
    public String Save_Name;
    public String Save_Dish;
    public String Save_Time;
}
