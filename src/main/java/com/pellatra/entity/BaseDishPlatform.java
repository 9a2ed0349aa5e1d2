/*
 * Row model for the BaseDishPlatform table. It extends DBFlow's BaseModel, and
 * BaseDishPlatform_Table reads these getters when binding insert, update and delete statements and
 * calls the setters when loading a row from a cursor. Each of the ten fields maps to a column of
 * the same name, with UID as the primary key.
 */
package com.pellatra.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class BaseDishPlatform extends BaseModel {

    /**
     * Delete, update and the exists lookup in the adapter all match rows on this value, so it must
     * be set before any of them runs. The update statement also writes UID itself, so changing it
     * on a loaded model points the update at a different row.
     */
    private String UID;        // uuid

    /**
     * Held as one TEXT column. Nothing here splits the list or checks that its length agrees with
     * DishNum.
     */
    private String DishUIDs;    // 以逗号','隔开菜品uuid

    private String DealID;        // 第三方交易订单的标识

    private int PlatformType;       // 平台类型

    private String Memo;

    private int StoreID;            // 店铺ID

    private int IsEnable;           // 有效状态

    private String ZongBuUID;       // 总部门店的标识
    private String DishTypeUIDs;    // 菜品类型uuid 以逗号','隔开
    private int DishNum;            //菜品数量
    /**
     * The adapter's newInstance calls this no-argument constructor and then fills the object from
     * a cursor.
     */
    public BaseDishPlatform() {
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getDishUIDs() {
        return DishUIDs;
    }

    public void setDishUIDs(String dishUIDs) {
        DishUIDs = dishUIDs;
    }

    public String getDealID() {
        return DealID;
    }

    public void setDealID(String dealID) {
        DealID = dealID;
    }

    public int getPlatformType() {
        return PlatformType;
    }

    public void setPlatformType(int platformType) {
        PlatformType = platformType;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    public int getIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(int isEnable) {
        IsEnable = isEnable;
    }

    public String getZongBuUID() {
        return ZongBuUID;
    }

    public void setZongBuUID(String zongBuUID) {
        ZongBuUID = zongBuUID;
    }

    public String getDishTypeUIDs() {
        return DishTypeUIDs;
    }

    public void setDishTypeUIDs(String dishTypeUIDs) {
        DishTypeUIDs = dishTypeUIDs;
    }

    public int getDishNum() {
        return DishNum;
    }

    public void setDishNum(int dishNum) {
        DishNum = dishNum;
    }

    /**
     * Nulls print as the text null and ints as numbers, for example DishNum=0 on a fresh instance.
     */
    @Override
    public String toString() {
        return "BaseDishPlatform{" +
                "UID='" + UID + '\'' +
                ", DishUIDs='" + DishUIDs + '\'' +
                ", DealID='" + DealID + '\'' +
                ", PlatformType=" + PlatformType +
                ", Memo='" + Memo + '\'' +
                ", StoreID=" + StoreID +
                ", IsEnable=" + IsEnable +
                ", ZongBuUID='" + ZongBuUID + '\'' +
                ", DishTypeUIDs='" + DishTypeUIDs + '\'' +
                ", DishNum=" + DishNum +
                '}';
    }
}
