/*
 * Carries a user UID and a new password string through plain getters and setters.
 */
package com.pellatra.model;

public class ChangePsdModel {

    private String UID;
    private String newPwd;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
