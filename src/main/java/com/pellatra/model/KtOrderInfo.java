/*
 * Holds one order's values as a mutable bean: store and order identifiers, the ZhuoTai fields, a
 * people count, memo and description text, two money amounts, TMLCName and an amount in HasPaid.
 * Callers build it with one of the two full constructors, or with the empty constructor followed
 * by setters, and read it back through the getters. No method derives one field from another.
 * toString prints every field, so it shows whatever state the last constructor or setter left.
 */
package com.pellatra.model;

public class KtOrderInfo {
    private String UID;
    private long StoreID;
    private String OrderID;
    private String ZhuoTaiID;
    private String ZhuoTaiName;
    private int ZTPeopleNum;
    private int ZhuoTaiDishOrder;
    private String Memo;
    private String ZhuoTaiDesc;
    private String BAK3;
    /**
     * Both money amounts and HasPaid are doubles, so a value such as 0.1 is held only
     * approximately and sums of them can drift. Nothing here ties OrderShiJiMoney to
     * OrderYuanShiMoney or to HasPaid.
     */
    private double OrderYuanShiMoney;
    private double OrderShiJiMoney;
    private String TMLCName;
    private double HasPaid;

    /**
     * Copies each argument as given, with no null or range check. HasPaid is not set and keeps its
     * default of 0.0, so an object built here prints HasPaid=0.0.
     */
    public KtOrderInfo(String UID, long storeID, String orderID, String zhuoTaiID, String zhuoTaiName, int ZTPeopleNum, int zhuoTaiDishOrder, String memo, String zhuoTaiDesc, String BAK3, double orderYuanShiMoney, double orderShiJiMoney, String TMLCName) {
        this.UID = UID;
        StoreID = storeID;
        OrderID = orderID;
        ZhuoTaiID = zhuoTaiID;
        ZhuoTaiName = zhuoTaiName;
        this.ZTPeopleNum = ZTPeopleNum;
        ZhuoTaiDishOrder = zhuoTaiDishOrder;
        Memo = memo;
        ZhuoTaiDesc = zhuoTaiDesc;
        this.BAK3 = BAK3;
        OrderYuanShiMoney = orderYuanShiMoney;
        OrderShiJiMoney = orderShiJiMoney;
        this.TMLCName = TMLCName;
    }

    /**
     * Makes the same assignments as the constructor above, plus hasPaid. A field added to the
     * class has to be added to both constructors for them to stay in step.
     */
    public KtOrderInfo(String UID, long storeID, String orderID, String zhuoTaiID, String zhuoTaiName, int ZTPeopleNum, int zhuoTaiDishOrder, String memo, String zhuoTaiDesc, String BAK3, double orderYuanShiMoney, double orderShiJiMoney, String TMLCName, double hasPaid) {
        this.UID = UID;
        StoreID = storeID;
        OrderID = orderID;
        ZhuoTaiID = zhuoTaiID;
        ZhuoTaiName = zhuoTaiName;
        this.ZTPeopleNum = ZTPeopleNum;
        ZhuoTaiDishOrder = zhuoTaiDishOrder;
        Memo = memo;
        ZhuoTaiDesc = zhuoTaiDesc;
        this.BAK3 = BAK3;
        OrderYuanShiMoney = orderYuanShiMoney;
        OrderShiJiMoney = orderShiJiMoney;
        this.TMLCName = TMLCName;
        HasPaid = hasPaid;
    }

    /**
     * Leaves every String null, StoreID and the int fields at 0, and the doubles at 0.0 until
     * setters fill them.
     */
    public KtOrderInfo() {

    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public long getStoreID() {
        return StoreID;
    }

    public void setStoreID(long storeID) {
        StoreID = storeID;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getZhuoTaiID() {
        return ZhuoTaiID;
    }

    public void setZhuoTaiID(String zhuoTaiID) {
        ZhuoTaiID = zhuoTaiID;
    }

    public String getZhuoTaiName() {
        return ZhuoTaiName;
    }

    public void setZhuoTaiName(String zhuoTaiName) {
        ZhuoTaiName = zhuoTaiName;
    }

    public int getZTPeopleNum() {
        return ZTPeopleNum;
    }

    public void setZTPeopleNum(int ZTPeopleNum) {
        this.ZTPeopleNum = ZTPeopleNum;
    }

    public int getZhuoTaiDishOrder() {
        return ZhuoTaiDishOrder;
    }

    public void setZhuoTaiDishOrder(int zhuoTaiDishOrder) {
        ZhuoTaiDishOrder = zhuoTaiDishOrder;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getZhuoTaiDesc() {
        return ZhuoTaiDesc;
    }

    public void setZhuoTaiDesc(String zhuoTaiDesc) {
        ZhuoTaiDesc = zhuoTaiDesc;
    }

    public String getBAK3() {
        return BAK3;
    }

    public void setBAK3(String BAK3) {
        this.BAK3 = BAK3;
    }

    public double getOrderYuanShiMoney() {
        return OrderYuanShiMoney;
    }

    public void setOrderYuanShiMoney(double orderYuanShiMoney) {
        OrderYuanShiMoney = orderYuanShiMoney;
    }

    public double getOrderShiJiMoney() {
        return OrderShiJiMoney;
    }

    public void setOrderShiJiMoney(double orderShiJiMoney) {
        OrderShiJiMoney = orderShiJiMoney;
    }

    public String getTMLCName() {
        return TMLCName;
    }

    public void setTMLCName(String TMLCName) {
        this.TMLCName = TMLCName;
    }

    public double getHasPaid() {
        return HasPaid;
    }

    public void setHasPaid(double hasPaid) {
        HasPaid = hasPaid;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null UID prints as UID='null' and looks
        // the same as the text null. Doubles use Java's default form, so an amount of 12 prints as
        // 12.0.
        return "KtOrderInfo{" +
                "UID='" + UID + '\'' +
                ", StoreID=" + StoreID +
                ", OrderID='" + OrderID + '\'' +
                ", ZhuoTaiID='" + ZhuoTaiID + '\'' +
                ", ZhuoTaiName='" + ZhuoTaiName + '\'' +
                ", ZTPeopleNum=" + ZTPeopleNum +
                ", ZhuoTaiDishOrder=" + ZhuoTaiDishOrder +
                ", Memo='" + Memo + '\'' +
                ", ZhuoTaiDesc='" + ZhuoTaiDesc + '\'' +
                ", BAK3='" + BAK3 + '\'' +
                ", OrderYuanShiMoney=" + OrderYuanShiMoney +
                ", OrderShiJiMoney=" + OrderShiJiMoney +
                ", TMLCName='" + TMLCName + '\'' +
                ", HasPaid=" + HasPaid +
                '}';
    }
}
