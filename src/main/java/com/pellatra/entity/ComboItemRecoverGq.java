/*
 * An immutable value set once through the constructor, with getters only; num is a double, so
 * fractional quantities per combo are allowed.
 */
package com.pellatra.entity;

/**
 * 退套餐时要恢复估清数量的套餐内子菜品：子菜品ID、每份套餐中的数量和名称。
 */
public class ComboItemRecoverGq {
    private String dishId;
    private double num;
    private String name;

    public ComboItemRecoverGq(String dishId, double num, String name) {
        this.dishId = dishId;
        this.num = num;
        this.name = name;
    }

    public String getDishId() {
        return dishId;
    }

    public double getNum() {
        return num;
    }

    public String getName() {
        return name;
    }
}
