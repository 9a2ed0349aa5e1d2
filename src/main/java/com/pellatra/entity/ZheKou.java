/*
 * Persistable discount-policy record. DBFlow's BaseModel supplies save, update, delete and load,
 * and the ZheKou_Table adapter in this package maps every private field, through its getter and
 * setter, to a column of the same name. UID is the row key used by the adapter's exists, update
 * and delete statements. Setters store values as given, with no checks.
 */
package com.pellatra.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 优惠政策
 */
public class ZheKou extends BaseModel {
    /**
     * Primary key of the ZheKou table; the adapter builds its WHERE clause and exists check from
     * this value alone.
     */
    private String UID;

    /// <summary>
    /// 名称
    /// </summary>
    private String TempName;
    /// <summary>
    /// 编码
    /// </summary>
    private String TempCode;
    private int Parameters;
    /// <summary>
    /// 0:不可用 1:启用
    /// </summary>
    private int IsEnable;
    private int StoreID;
    /// <summary>
    /// 0：不限 1：必须会员
    /// </summary>
    private int NeedMember;
    /// <summary>
    /// 最小会员等级
    /// </summary>
    private int MinMemberLevel;
    private String CanBieID;
    private String AddUser;
    /**
     * Add and update times are plain strings stored as TEXT, so nothing here parses or orders them
     * as dates.
     */
    private String AddTime;
    private String UpdateUser;
    private String UpdateTime;
    /// <summary>
    /// 备注
    /// </summary>
    private String Memo;
    /**
     * One string stored in a single TEXT column; any list it holds is not split here.
     */
    private String CaiPuIDs;
    /// <summary>
    /// 0：以会员价为最低价，也不享受任何折扣 其它：折扣最低为指定折扣
    /// </summary>
    private double IsHuiYuanPrice;
    /**
     * Stored as REAL; the adapter reads 0 back when the column is NULL.
     */
    private double ZheKouLimit;
    private String ZongBuUID;
    public String getUID() {
        return UID;
    }

    /**
     * Changing the key of a saved row and then calling update binds the new UID in both SET and
     * WHERE, so the update looks for a row under the new key, not the old one.
     */
    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getTempName() {
        return TempName;
    }

    public void setTempName(String tempName) {
        TempName = tempName;
    }

    public String getTempCode() {
        return TempCode;
    }

    public void setTempCode(String tempCode) {
        TempCode = tempCode;
    }

    public int getParameters() {
        return Parameters;
    }

    public void setParameters(int parameters) {
        Parameters = parameters;
    }

    public int getIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(int isEnable) {
        IsEnable = isEnable;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    public int getNeedMember() {
        return NeedMember;
    }

    public void setNeedMember(int needMember) {
        NeedMember = needMember;
    }

    public int getMinMemberLevel() {
        return MinMemberLevel;
    }

    public void setMinMemberLevel(int minMemberLevel) {
        MinMemberLevel = minMemberLevel;
    }

    public String getCanBieID() {
        return CanBieID;
    }

    public void setCanBieID(String canBieID) {
        CanBieID = canBieID;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String addUser) {
        AddUser = addUser;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String updateUser) {
        UpdateUser = updateUser;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getCaiPuIDs() {
        return CaiPuIDs;
    }

    public void setCaiPuIDs(String caiPuIDs) {
        CaiPuIDs = caiPuIDs;
    }

    public double getIsHuiYuanPrice() {
        return IsHuiYuanPrice;
    }

    public void setIsHuiYuanPrice(double isHuiYuanPrice) {
        IsHuiYuanPrice = isHuiYuanPrice;
    }

    public double getZheKouLimit() {
        return ZheKouLimit;
    }

    public void setZheKouLimit(double zheKouLimit) {
        ZheKouLimit = zheKouLimit;
    }

    public String getZongBuUID() {
        return ZongBuUID;
    }

    public void setZongBuUID(String zongBuUID) {
        ZongBuUID = zongBuUID;
    }

    /**
     * Lists every field with strings in quotes; a null string shows as 'null', which looks the
     * same as the literal text null.
     */
    @Override
    public String toString() {
        return "ZheKou{" +
                "UID='" + UID + '\'' +
                ", TempName='" + TempName + '\'' +
                ", TempCode='" + TempCode + '\'' +
                ", Parameters=" + Parameters +
                ", IsEnable=" + IsEnable +
                ", StoreID=" + StoreID +
                ", NeedMember=" + NeedMember +
                ", MinMemberLevel=" + MinMemberLevel +
                ", CanBieID='" + CanBieID + '\'' +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", Memo='" + Memo + '\'' +
                ", CaiPuIDs='" + CaiPuIDs + '\'' +
                ", IsHuiYuanPrice=" + IsHuiYuanPrice +
                ", ZheKouLimit=" + ZheKouLimit +
                ", ZongBuUID='" + ZongBuUID + '\'' +
                '}';
    }
}
