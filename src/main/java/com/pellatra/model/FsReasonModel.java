/*
 * Carries one record's eleven fields as a mutable bean on top of BaseEntity, with a getter and
 * setter for each field and a toString that prints them all.
 */
package com.pellatra.model;

import com.pellatra.entity.BaseEntity;

public class FsReasonModel extends BaseEntity {
    private String UID;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    /**
     * StoreID and DisplayOrder are primitive ints, so they read 0 until set. Every String field
     * starts as null.
     */
    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    public String getDicType() {
        return DicType;
    }

    public void setDicType(String dicType) {
        DicType = dicType;
    }

    public String getDicName() {
        return DicName;
    }

    public void setDicName(String dicName) {
        DicName = dicName;
    }

    public String getQuickCode() {
        return QuickCode;
    }

    public void setQuickCode(String quickCode) {
        QuickCode = quickCode;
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

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        DisplayOrder = displayOrder;
    }

    public String getZongBuUID() {
        return ZongBuUID;
    }

    public void setZongBuUID(String zongBuUID) {
        ZongBuUID = zongBuUID;
    }

    @Override
    public String toString() {
        // Prints the fields in a fixed order and wraps String values in single quotes. An unset
        // String therefore shows as 'null', which looks the same as the literal text "null".
        return "FsReasonModel{" +
                "UID='" + UID + '\'' +
                ", StoreID=" + StoreID +
                ", DicType='" + DicType + '\'' +
                ", DicName='" + DicName + '\'' +
                ", QuickCode='" + QuickCode + '\'' +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", DisplayOrder=" + DisplayOrder +
                ", ZongBuUID='" + ZongBuUID + '\'' +
                '}';
    }

    /**
     * These fields are declared after the methods that use them, which Java allows. A new field
     * needs its own accessors and an entry in toString before it appears in output.
     */
    private int StoreID;
    private String DicType;
    private String DicName;
    private String QuickCode;
    private String AddUser;
    private String AddTime;
    private String UpdateUser;
    private String UpdateTime;
    private int DisplayOrder;
    private String ZongBuUID;
}
