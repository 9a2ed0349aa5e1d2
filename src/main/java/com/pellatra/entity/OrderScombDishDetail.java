/*
 * Data holder for one sub-item inside a dish line, sortable by Dish_OrderNum and matched by
 * ScombDishDetail_ID. Only Dish_OrderID, KTS_StatusName and KouWeiNames start as empty strings,
 * and the other Strings start as null.
 */
package com.pellatra.entity;

import java.util.Date;

/**
 * 套菜内子菜
 *
 */
public class OrderScombDishDetail implements Comparable<OrderScombDishDetail> {
    public String ScombDishDetail_ID;
    public String OrderZTDishRelation_ID;
    public String Scomb_ID;
    public String Dish_ID;
    public String Dish_Name;
    public float Dish_TZS;
    public float Dish_Num;
    public String Dish_Unit;
    public int Dish_Status;// 普通菜品，0未下单，1已下单，2已上菜；套菜，0菜品未下单，1菜品已下单未上菜，2菜品已上菜
    public String Dish_Desc;
    public int Dish_IfHuaCai;
    public String DishType_ID;
    public float DishPrice;
    public String Dish_OrderID = "";
    public String KTS_StatusName = "";
    public int Dish_OrderNum;
    public Date KTS_ModTime;
    public int DishNumOK;
    public String KouWeiNames = "";
    public float DishTuiCaiNum;//退菜数量

    public float DishZengSongNum;
    public float TMLCPrice;

    @Override
    public int compareTo(OrderScombDishDetail another) {
        // Ascending by Dish_OrderNum. For example, 3 against 1 gives 2, placing this item after
        // the other.
        return this.Dish_OrderNum - another.Dish_OrderNum;
    }

    @Override
    public boolean equals(Object o) {
        OrderScombDishDetail otherDish = (OrderScombDishDetail) o;
        // Equality rests on ScombDishDetail_ID alone, so list removal or contains finds an item by
        // id. A null id on this object throws NullPointerException.
        return this.ScombDishDetail_ID.equals(otherDish.ScombDishDetail_ID);
    }

}
