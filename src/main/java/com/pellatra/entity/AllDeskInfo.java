/*
 * Mutable record of one entry's settings, with a private field and a plain getter and setter for
 * each. No accessor checks, converts or derives anything, so a value is read back exactly as it
 * was set. It extends nothing but Object, so unlike the BaseEntity subclasses in this package it
 * is not Serializable through a parent. Until a setter runs, every int field reads 0 and every
 * String field reads null.
 */
package com.pellatra.entity;

public class AllDeskInfo {

    /**
     * UID is an ordinary String here, and nothing in the class makes it unique or non-null.
     */
    private String UID;
    private String ZTCode;
    private String ZTName;
    private String TMLCID;
    /**
     * MaxPeopleNum and MinPeopleNum are set independently. Neither setter checks that the minimum
     * stays at or below the maximum, so storing a minimum of 12 and a maximum of 10 raises no
     * error.
     */
    private int MaxPeopleNum;
    private int MinPeopleNum;
    /**
     * MinMoney holds whole numbers only, so a caller must round or scale a fractional amount
     * before storing it.
     */
    private int MinMoney;
    /**
     * IsEnable, IsTemp and CanPreordain are ints, not booleans, so any integer is accepted. The
     * class gives no meaning to particular values.
     */
    private int IsEnable;
    private int IsTemp;
    /**
     * ParentID is a String while DisplayID and StoreID are ints, so matching these ids against
     * each other needs a type conversion at the call site.
     */
    private String ParentID;
    private int DisplayID;
    private int StoreID;
    private String AddUser;
    /**
     * AddTime and UpdateTime are raw Strings with no parsing or format check, so a caller must
     * parse them before ordering by time.
     */
    private String AddTime;
    private String UpdateUser;
    private String UpdateTime;
    private String Memo;
    private int CanPreordain;
    private String ZhuoTaiType;
    private String TMLCName;
    private String TMLCDesc;
    private int YuDingStatus;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getZTCode() {
        return ZTCode;
    }

    public void setZTCode(String ZTCode) {
        this.ZTCode = ZTCode;
    }

    public String getZTName() {
        return ZTName;
    }

    public void setZTName(String ZTName) {
        this.ZTName = ZTName;
    }

    public String getTMLCID() {
        return TMLCID;
    }

    public void setTMLCID(String TMLCID) {
        this.TMLCID = TMLCID;
    }

    public int getMaxPeopleNum() {
        return MaxPeopleNum;
    }

    public void setMaxPeopleNum(int MaxPeopleNum) {
        this.MaxPeopleNum = MaxPeopleNum;
    }

    public int getMinPeopleNum() {
        return MinPeopleNum;
    }

    public void setMinPeopleNum(int MinPeopleNum) {
        this.MinPeopleNum = MinPeopleNum;
    }

    public int getMinMoney() {
        return MinMoney;
    }

    public void setMinMoney(int MinMoney) {
        this.MinMoney = MinMoney;
    }

    public int getIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(int IsEnable) {
        this.IsEnable = IsEnable;
    }

    public int getIsTemp() {
        return IsTemp;
    }

    public void setIsTemp(int IsTemp) {
        this.IsTemp = IsTemp;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String ParentID) {
        this.ParentID = ParentID;
    }

    public int getDisplayID() {
        return DisplayID;
    }

    public void setDisplayID(int DisplayID) {
        this.DisplayID = DisplayID;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int StoreID) {
        this.StoreID = StoreID;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String AddUser) {
        this.AddUser = AddUser;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String UpdateUser) {
        this.UpdateUser = UpdateUser;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public int getCanPreordain() {
        return CanPreordain;
    }

    public void setCanPreordain(int CanPreordain) {
        this.CanPreordain = CanPreordain;
    }

    public String getZhuoTaiType() {
        return ZhuoTaiType;
    }

    public void setZhuoTaiType(String ZhuoTaiType) {
        this.ZhuoTaiType = ZhuoTaiType;
    }

    public String getTMLCName() {
        return TMLCName;
    }

    public void setTMLCName(String TMLCName) {
        this.TMLCName = TMLCName;
    }

    public String getTMLCDesc() {
        return TMLCDesc;
    }

    public void setTMLCDesc(String TMLCDesc) {
        this.TMLCDesc = TMLCDesc;
    }

    public int getYuDingStatus() {
        return YuDingStatus;
    }

    public void setYuDingStatus(int YuDingStatus) {
        this.YuDingStatus = YuDingStatus;
    }
}
