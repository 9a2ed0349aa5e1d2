/*
 * Holds one row that links a UserID to a JueSeUID within a StoreID, along with who created and
 * changed the row and when. It extends DBFlow's BaseModel, and the UserJueSeModel_Table adapter
 * reads and writes each column only through these getters and setters, with UID as the primary
 * key.
 */
package com.pellatra.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class UserJueSeModel extends BaseModel {

    /**
     * Primary key of the table: update, delete and exists all match rows on this value alone.
     */
    private String UID;

    private String UserID;

    private String JueSeUID;

    /**
     * Primitive int mapped to an INTEGER column; a NULL column loads as the cursor's default
     * rather than null.
     */
    private int StoreID;

    private String AddUser;

    private String AddTime;

    private String UpdateUser;

    private String UpdateTime;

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

    public String getJueSeUID() {
        return JueSeUID;
    }

    public void setJueSeUID(String jueSeUID) {
        JueSeUID = jueSeUID;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int storeID) {
        StoreID = storeID;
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

}
