/*
 * Holder for two double amounts, an int payType and a String ZTID, filled all at once by the only
 * constructor and changeable later through setters. Being doubles, the amounts carry binary
 * rounding, e.g. 0.1 + 0.2 is 0.30000000000000004.
 */
package com.pellatra.model;

public class PrintJieSuanModel {

    private double payMoney;
    private double shishouMoney;
    private int payType;
    private String ZTID;

    /**
     * No values are checked: negative amounts, any payType and a null ZTID are stored as given.
     */
    public PrintJieSuanModel(double payMoney, double shishouMoney, int payType, String ZTID) {
        this.payMoney = payMoney;
        this.shishouMoney = shishouMoney;
        this.payType = payType;
        this.ZTID = ZTID;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public double getShishouMoney() {
        return shishouMoney;
    }

    public void setShishouMoney(double shishouMoney) {
        this.shishouMoney = shishouMoney;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getZTID() {
        return ZTID;
    }

    public void setZTID(String ZTID) {
        this.ZTID = ZTID;
    }
}
