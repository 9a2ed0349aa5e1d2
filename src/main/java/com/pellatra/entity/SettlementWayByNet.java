/*
 * Plain object for a settlement method that uses the same field names as SettlementWay but has
 * boolean flags and public fields, with no persistence base class. The only constructor takes all
 * eight values, so there is no no-argument way to create one. Code can change fields either
 * directly or through the setters, and neither path performs any checks.
 */
package com.pellatra.entity;

/**
 * 结账方式实体类
 *
 */

public class SettlementWayByNet {

    /**
     * 主键id
     */
    public String UID;

    /**
     * 财务科目方式名称
     */
    public String CWKMName;


    /**
     * 财务科目code
     */
    public String CWKMCode;
    /**
     * 类型id
     */
    public String CWKMTypeID;

    /**
     * 图片标记
     */
    public int icon;

    /**
     * 是否用作储值
     */
    public boolean IfChuZhi;

    /**
     * 是否启用
     */
    public boolean IsEnable;

    /**
     * 是否前台支付
     */
    public boolean IfQianTai;


    /**
     * Arguments follow field order. The three trailing booleans share a type and are easy to
     * misplace: (..., true, false, true) sets IfChuZhi and IfQianTai but leaves IsEnable false.
     */
    public SettlementWayByNet(String UID, String CWKMName, String CWKMCode, String CWKMTypeID, int icon, boolean ifChuZhi, boolean isEnable, boolean ifQianTai) {
        this.UID = UID;
        this.CWKMName = CWKMName;
        this.CWKMCode = CWKMCode;
        this.CWKMTypeID = CWKMTypeID;
        this.icon = icon;
        IfChuZhi = ifChuZhi;
        IsEnable = isEnable;
        IfQianTai = ifQianTai;
    }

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

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isIfChuZhi() {
        return IfChuZhi;
    }

    public void setIfChuZhi(boolean ifChuZhi) {
        IfChuZhi = ifChuZhi;
    }

    /**
     * IsEnable is accessed through isEnable and setEnable, while the other two flags keep their If
     * prefix in isIfChuZhi and isIfQianTai.
     */
    public boolean isEnable() {
        return IsEnable;
    }

    public void setEnable(boolean enable) {
        IsEnable = enable;
    }

    public boolean isIfQianTai() {
        return IfQianTai;
    }

    public void setIfQianTai(boolean ifQianTai) {
        IfQianTai = ifQianTai;
    }

    /**
     * Same layout as SettlementWay.toString, but the flags print as true or false.
     */
    @Override
    public String toString() {
        return "SettlementWayByNet{" +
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
