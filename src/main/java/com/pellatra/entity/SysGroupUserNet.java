/*
 * Counterpart of SysGroupUser that holds IsEnable as a boolean. Its fields are private and reached
 * through accessors, and toString prints all four of them.
 */
package com.pellatra.entity;

/**
 * 代理用户信息比对
 */

public class SysGroupUserNet {
    private String UID;
    private String UserID;
    private String TrueName;
    private boolean IsEnable;

    public SysGroupUserNet() {

    }

    public SysGroupUserNet(String UID, String userID, String trueName, boolean isEnable) {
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

    /**
     * The IsEnable flag is read through isEnable and written through setEnable, not through names
     * that keep the Is prefix.
     */
    public boolean isEnable() {
        return IsEnable;
    }

    public void setEnable(boolean enable) {
        IsEnable = enable;
    }

    @Override
    public String toString() {
        return "SysGroupUserNet{" +
                "UID='" + UID + '\'' +
                ", UserID='" + UserID + '\'' +
                ", TrueName='" + TrueName + '\'' +
                ", IsEnable=" + IsEnable +
                '}';
    }
}
