/*
 * Database-backed record of one settlement method. It extends DBFlow's BaseModel, and
 * SettlementWay_Table adapts it to the SettlementWay table by reading and writing these fields
 * through the getters and setters below. The three flag fields are ints here, whereas
 * SettlementWayByNet holds the same names as booleans.
 */
package com.pellatra.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 结账方式实体类
 *
 */
public class SettlementWay extends BaseModel {

    /**
     * 主键id
     */
    private String UID;

    /**
     * 财务科目方式名称
     */
    private String CWKMName;


    /**
     * 财务科目code
     */
    private String CWKMCode;
    /**
     * 类型id
     */
    private String CWKMTypeID;

    /**
     * 图片标记
     */
    private int icon;

    /**
     * 是否用作储值
     */
    private int IfChuZhi;

    /**
     * 是否启用
     */
    private int IsEnable;

    /**
     * 是否前台支付
     */
    private int IfQianTai;


    /**
     * The adapter binds icon with bindLong and reads it back with getIntOrDefault, so it lives in
     * an INTEGER column.
     */
    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * UID is the table's primary key: the adapter's update, delete and exists queries all match
     * rows on this value.
     */
    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getCWKMName() {
        return CWKMName;
    }

    public void setCWKMName(String CWKMName) {
        this.CWKMName = CWKMName;
    }

    public String getCWKMCode() {
        return CWKMCode;
    }

    public void setCWKMCode(String CWKMCode) {
        this.CWKMCode = CWKMCode;
    }

    public String getCWKMTypeID() {
        return CWKMTypeID;
    }

    public void setCWKMTypeID(String CWKMTypeID) {
        this.CWKMTypeID = CWKMTypeID;
    }

    public int getIfChuZhi() {
        return IfChuZhi;
    }

    public void setIfChuZhi(int ifChuZhi) {
        IfChuZhi = ifChuZhi;
    }

    public int getIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(int isEnable) {
        IsEnable = isEnable;
    }

    public int getIfQianTai() {
        return IfQianTai;
    }

    public void setIfQianTai(int ifQianTai) {
        IfQianTai = ifQianTai;
    }

    /**
     * Prints all eight fields in declaration order, with the flags shown as raw ints rather than
     * true or false.
     */
    @Override
    public String toString() {
        return "SettlementWay{" +
                "UID='" + UID + '\'' +
                ", CWKMName='" + CWKMName + '\'' +
                ", CWKMCode='" + CWKMCode + '\'' +
                ", CWKMTypeID='" + CWKMTypeID + '\'' +
                ", icon=" + icon +
                ", IfChuZhi=" + IfChuZhi +
                ", IsEnable=" + IsEnable +
                ", IfQianTai=" + IfQianTai +
                '}';
    }
}
