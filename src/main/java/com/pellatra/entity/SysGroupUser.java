/*
 * Plain holder for one group user record, created empty and filled by setters, or filled in one
 * step by the four-argument constructor. IsEnable is an int here, while SysGroupUserNet carries
 * the same fields with a boolean flag. No conversion between the two appears in these classes.
 */
package com.pellatra.entity;

/**
 * 代理用户表
 */

public class SysGroupUser {

    /**
     * 主键id
     */
    private String UID;

    /**
     * 用户id
     */
    private String UserID;

    /**
     * 用户真实名称
     */
    private String TrueName;

    /**
     * 是否启用  1启用
     */
    private int IsEnable;

    public SysGroupUser() {
    }


    /**
     * Parameter order matches field order. userID and trueName are both Strings, so swapping them
     * compiles without any warning.
     */
    public SysGroupUser(String UID, String userID, String trueName, int isEnable) {
        this.UID = UID;
        UserID = userID;
        TrueName = trueName;
        IsEnable = isEnable;
    }



    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public int getIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(int isEnable) {
        IsEnable = isEnable;
    }

    @Override
    public String toString() {
        return "SysGroupUser{" +
                "UID='" + UID + '\'' +
                ", UserID='" + UserID + '\'' +
                ", TrueName='" + TrueName + '\'' +
                ", IsEnable=" + IsEnable +
                '}';
    }
}
