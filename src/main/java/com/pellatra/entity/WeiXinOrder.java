/*
 * Represents one order with its table, member, money and audit fields, all public and also exposed
 * through getters and setters. It is built either empty or through a fifteen-argument constructor,
 * and its dish lines are attached separately through the dish list setter. Timestamps are held as
 * Strings and StoreID as a long, so any date handling or formatting is left to callers.
 */
package com.pellatra.entity;

import java.util.List;

public class WeiXinOrder {

    /**
     * The getter shares the name isBindZT with the field; Java keeps methods and fields apart, so
     * both coexist and this returns the field.
     */
    public boolean isBindZT() {
        return isBindZT;
    }

    /**
     * Follows the boolean bean pattern setBindZT while writing the isBindZT field.
     */
    public void setBindZT(boolean bindZT) {
        isBindZT = bindZT;
    }

    public boolean isBindZT =false;//判断是否需要绑定桌台
    /**
     * 用户ID
     */
    public String UID;
    /**
     * 商家ID
     */
    public long StoreID;
    /**
     * 订餐ID
     */
    public String OrderID;
    /**
     * 订餐号
     */
    public String OrderCode;
    /**
     * 总计人数
     */
    public int TotalPeopleNum;
    /**
     * 评论状态 0未入座，1已入座，2已下单,3,已结帐,4，已评价，5已取消
     */
    public int Status;
    /**
     * 桌台ID
     */
    public String ZhuoTaiID;
    /**
     * 桌台名称
     */
    public String ZhuoTaiName;
    /**
     * 订餐金额
     */
    public double OrderMoney;
    /**
     * 会员ID
     */
    public String MemberID;
    /**
     * 会员名称
     */
    public String MemberName;
    /**
     * 添加时间
     */
    public String AddTime;
    /**
     * 添加人
     */
    public String AddUser;
    /**
     * 修改时间
     */
    public String UpdateTime;
    /**
     * 修改人
     */
    public String UpdateUser;

    /**
     * Arguments are assigned in order to UID, StoreID, OrderID, OrderCode, TotalPeopleNum, Status,
     * ZhuoTaiID, ZhuoTaiName, OrderMoney, MemberID, MemberName, AddTime, AddUser, UpdateTime and
     * UpdateUser; many are Strings, so swapping two of them compiles without error. isBindZT stays
     * false and weiXinOrderDishList stays null.
     */
    public WeiXinOrder(String UID, long storeID, String orderID, String orderCode, int totalPeopleNum, int status, String zhuoTaiID, String zhuoTaiName, double orderMoney, String memberID, String memberName, String addTime, String addUser, String updateTime, String updateUser) {
        this.UID = UID;
        StoreID = storeID;
        OrderID = orderID;
        OrderCode = orderCode;
        TotalPeopleNum = totalPeopleNum;
        Status = status;
        ZhuoTaiID = zhuoTaiID;
        ZhuoTaiName = zhuoTaiName;
        OrderMoney = orderMoney;
        MemberID = memberID;
        MemberName = memberName;
        AddTime = addTime;
        AddUser = addUser;
        UpdateTime = updateTime;
        UpdateUser = updateUser;
    }

    /**
     * Leaves every String and the dish list null, numbers at 0 and isBindZT false, for code that
     * fills fields one by one.
     */
    public WeiXinOrder() {
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    /**
     * StoreID is a primitive long, so an unset value reads as 0 rather than null.
     */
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

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public int getTotalPeopleNum() {
        return TotalPeopleNum;
    }

    public void setTotalPeopleNum(int totalPeopleNum) {
        TotalPeopleNum = totalPeopleNum;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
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

    public double getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(double orderMoney) {
        OrderMoney = orderMoney;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String addUser) {
        AddUser = addUser;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String updateUser) {
        UpdateUser = updateUser;
    }

    /**
     * Starts null and is set by neither constructor, so callers must check for null or set a list
     * before iterating.
     */
    public List<WeiXinOrderDish> weiXinOrderDishList;

    /**
     * Returns the stored reference itself; changes made through it show up in this order.
     */
    public List<WeiXinOrderDish> getWeiXinOrderDishList() {
        return weiXinOrderDishList;
    }

    /**
     * Keeps the caller's list without copying, so later edits to that list are seen here.
     */
    public void setWeiXinOrderDishList(List<WeiXinOrderDish> weiXinOrderDishList) {
        this.weiXinOrderDishList = weiXinOrderDishList;
    }

    /**
     * Prints the fifteen constructor fields only; isBindZT and the dish list are left out.
     */
    @Override
    public String toString() {
        return "WeiXinOrder{" +
                "UID='" + UID + '\'' +
                ", StoreID=" + StoreID +
                ", OrderID='" + OrderID + '\'' +
                ", OrderCode='" + OrderCode + '\'' +
                ", TotalPeopleNum=" + TotalPeopleNum +
                ", Status=" + Status +
                ", ZhuoTaiID='" + ZhuoTaiID + '\'' +
                ", ZhuoTaiName='" + ZhuoTaiName + '\'' +
                ", OrderMoney=" + OrderMoney +
                ", MemberID='" + MemberID + '\'' +
                ", MemberName='" + MemberName + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", AddUser='" + AddUser + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", UpdateUser='" + UpdateUser + '\'' +
                '}';
    }
}
