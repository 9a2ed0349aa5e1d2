/*
 * Mutable holder for four text keys (CWKMName, CWKMTypeID, UID, CWKMCode) and five boolean flags,
 * read and written only through plain getters and setters. No method checks or derives a value, so
 * every field stays null or false until its setter runs. Nothing ties the flags to one another,
 * and the holder itself never enforces a combination of them.
 */
package com.pellatra.model;

public class PayTypeModel {

    private String CWKMName;
    private String CWKMTypeID;
    private String UID;
    private boolean IsEnable;
    private boolean IfShiShou;
    private boolean IfQianTai;
    private boolean IfChuZhi;
    private boolean IfShouQuan;
    private String CWKMCode;

    public String getCWKMCode() {
        return CWKMCode;
    }

    public void setCWKMCode(String CWKMCode) {
        this.CWKMCode = CWKMCode;
    }

    public String getCWKMName() {
        return CWKMName;
    }

    public void setCWKMName(String CWKMName) {
        this.CWKMName = CWKMName;
    }

    public String getCWKMTypeID() {
        return CWKMTypeID;
    }

    public void setCWKMTypeID(String CWKMTypeID) {
        this.CWKMTypeID = CWKMTypeID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    /**
     * The accessor pair isEnable/setEnable drops the "Is" of the field IsEnable, so bean
     * introspection sees a property named "enable". The flag pairs such as
     * isIfShiShou/setIfShiShou give properties like "ifShiShou".
     */
    public boolean isEnable() {
        return IsEnable;
    }

    public void setEnable(boolean enable) {
        IsEnable = enable;
    }

    public boolean isIfShiShou() {
        return IfShiShou;
    }

    public void setIfShiShou(boolean ifShiShou) {
        IfShiShou = ifShiShou;
    }

    public boolean isIfQianTai() {
        return IfQianTai;
    }

    public void setIfQianTai(boolean ifQianTai) {
        IfQianTai = ifQianTai;
    }

    public boolean isIfChuZhi() {
        return IfChuZhi;
    }

    public void setIfChuZhi(boolean ifChuZhi) {
        IfChuZhi = ifChuZhi;
    }

    public boolean isIfShouQuan() {
        return IfShouQuan;
    }

    public void setIfShouQuan(boolean ifShouQuan) {
        IfShouQuan = ifShouQuan;
    }

    /**
     * Only the four text fields are printed and the five flags are left out, so two objects that
     * differ only in flags give the same text.
     */
    @Override
    public String toString() {
        return "PayTypeModel{" +
                "CWKMName='" + CWKMName + '\'' +
                ", CWKMTypeID='" + CWKMTypeID + '\'' +
                ", UID='" + UID + '\'' +
                ", CWKMCode='" + CWKMCode + '\'' +
                '}';
    }
}
