/*
 * Holds one dish line, filled through a seven-argument constructor; there is no no-arg one. The
 * values are read through the public fields or the getters. The OrderZhuoTaiDishID property is
 * backed by the field Orderztdishid, which both its getter and toString read.
 */
package com.pellatra.entity;

/**
 * 划菜详细
 */

public class HuaCaiDish {
    public String Orderztdishid;          //乱码菜品ID
    public String UID;
    public String DishName;        //菜品名称
    public String OrderZhuoTaiID;  //乱码单ID
    public String OrderID;         //乱码订单ID
    /**
     * DishNum is a double, so fractional counts such as 0.5 are allowed.
     */
    public double DishNum;           //划菜数量
    public int IsPackage;          //是否套餐 1.套餐 0.非套餐

    // orderZhuoTaiDishID is stored in Orderztdishid
    public HuaCaiDish(String UID, String orderZhuoTaiID, String dishName, String orderZhuoTaiDishID, String orderID, double dishNum, int isPackage) {
        this.UID = UID;
        this.Orderztdishid = orderZhuoTaiDishID;
        this.DishName = dishName;
        this.OrderZhuoTaiID = orderZhuoTaiID;
        this.OrderID = orderID;
        this.DishNum = dishNum;
        this.IsPackage = isPackage;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getOrderZhuoTaiDishID() {
        return Orderztdishid;
    }

    public void setOrderZhuoTaiDishID(String orderZhuoTaiDishID) {
    }

    public String getDishName() {
        return DishName;
    }

    public void setDishName(String dishName) {
        DishName = dishName;
    }

    public String getOrderZhuoTaiID() {
        return OrderZhuoTaiID;
    }

    public void setOrderZhuoTaiID(String orderZhuoTaiID) {
        OrderZhuoTaiID = orderZhuoTaiID;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public double getDishNum() {
        return DishNum;
    }

    public void setDishNum(double dishNum) {
        DishNum = dishNum;
    }

    public int getIsPackage() {
        return IsPackage;
    }

    public void setIsPackage(int isPackage) {
        IsPackage = isPackage;
    }

    @Override
    public String toString() {
        // Prints Orderztdishid under the label OrderZhuoTaiDishID, matching the getter name rather
        // than the field name.
        return "HuaCaiDish{" +
                "UID='" + UID + '\'' +
                ", OrderZhuoTaiDishID='" + Orderztdishid + '\'' +
                ", DishName='" + DishName + '\'' +
                ", OrderZhuoTaiID='" + OrderZhuoTaiID + '\'' +
                ", OrderID='" + OrderID + '\'' +
                ", DishNum=" + DishNum +
                ", IsPackage=" + IsPackage +
                '}';
    }
}
