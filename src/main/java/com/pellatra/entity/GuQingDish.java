/*
 * Holds a DishGQ record: its own ID, the dish ID, a float count, the modifying operator and a
 * description. These are reachable both as public fields and through the getters and setters. The
 * no-arg constructor leaves the strings null and the count 0.0f, while the five-argument one fills
 * every field.
 */
package com.pellatra.entity;

/**
 * 估清菜品
 */

public class GuQingDish {
    public String DishGQ_ID;   //sc_dish_Gq 主键
    public String DishGQ_Dish_ID;  //估清菜品ID
    /**
     * This is a float, so 0.1f widened to double is 0.10000000149011612. Comparing it with a
     * double 0.1 is false, so compare with a tolerance.
     */
    public float DishGQ_DishNum;   //估清数量
    public String ModOperator_ID;//修改的员工ID
    public String DishGQ_DishLimitDesc;//估清描述

    public GuQingDish() {
    }

    /**
     * The arguments map one-to-one, in declaration order, onto the five fields. Four of them are
     * Strings, so passing two in swapped positions still compiles.
     */
    public GuQingDish(String dishGQ_ID, String dishGQ_Dish_ID, float dishGQ_DishNum, String modOperator_ID, String dishGQ_DishLimitDesc) {
        DishGQ_ID = dishGQ_ID;
        DishGQ_Dish_ID = dishGQ_Dish_ID;
        DishGQ_DishNum = dishGQ_DishNum;
        ModOperator_ID = modOperator_ID;
        DishGQ_DishLimitDesc = dishGQ_DishLimitDesc;
    }

    public String getDishGQ_ID() {
        return DishGQ_ID;
    }

    public void setDishGQ_ID(String dishGQ_ID) {
        DishGQ_ID = dishGQ_ID;
    }

    public String getDishGQ_Dish_ID() {
        return DishGQ_Dish_ID;
    }

    public void setDishGQ_Dish_ID(String dishGQ_Dish_ID) {
        DishGQ_Dish_ID = dishGQ_Dish_ID;
    }

    public float getDishGQ_DishNum() {
        return DishGQ_DishNum;
    }

    public void setDishGQ_DishNum(float dishGQ_DishNum) {
        DishGQ_DishNum = dishGQ_DishNum;
    }

    public String getModOperator_ID() {
        return ModOperator_ID;
    }

    public void setModOperator_ID(String modOperator_ID) {
        ModOperator_ID = modOperator_ID;
    }

    public String getDishGQ_DishLimitDesc() {
        return DishGQ_DishLimitDesc;
    }

    public void setDishGQ_DishLimitDesc(String dishGQ_DishLimitDesc) {
        DishGQ_DishLimitDesc = dishGQ_DishLimitDesc;
    }

    @Override
    public String toString() {
        // Quotes the four strings and prints the count via Float.toString.
        return "GuQingDish{" +
                "DishGQ_ID='" + DishGQ_ID + '\'' +
                ", DishGQ_Dish_ID='" + DishGQ_Dish_ID + '\'' +
                ", DishGQ_DishNum=" + DishGQ_DishNum +
                ", ModOperator_ID='" + ModOperator_ID + '\'' +
                ", DishGQ_DishLimitDesc='" + DishGQ_DishLimitDesc + '\'' +
                '}';
    }
}
