/*
 * A mutable holder with a setter per field and no constructor logic, so fields start as null and 0
 * until set; num is a double, so totals such as 1.5 are kept without rounding.
 */
package com.pellatra.entity;

/**
 * 已点菜品的合计数量：菜品ID、名称和本桌已点数量。
 */
public class SimpleDishInfo {
    private String uid;
    private String name;
    private double num;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }
}
