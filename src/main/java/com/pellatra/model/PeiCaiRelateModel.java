/*
 * DBFlow row type with nine fields: text ids UID, DishUID and PeiCaiUID, the int scopes StoreID
 * and GroupID, and add/update user and time strings. Extending BaseModel lets an instance save,
 * update or delete itself through the PeiCaiRelateModel_Table adapter. That adapter reads and
 * writes each field only through these getters and setters.
 */
package com.pellatra.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PeiCaiRelateModel extends BaseModel {

    /**
     * UID is the table's primary key in the adapter, so it selects the row for update, delete and
     * exists checks.
     */
    private String UID;
    private String DishUID;

    private String PeiCaiUID;
    /**
     * StoreID and GroupID are stored as INTEGER columns; an unset value is 0, and loading a NULL
     * column also gives 0.
     */
    private int StoreID;
    private int GroupID;
    private String AddUser;
    /**
     * The time fields are plain strings, and neither this class nor the TEXT column enforces a
     * format.
     */
    private String AddTime;
    private String UpdateUser;
    private String UpdateTime;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getDishUID() {
        return DishUID;
    }

    public void setDishUID(String dishUID) {
        DishUID = dishUID;
    }

    public String getPeiCaiUID() {
        return PeiCaiUID;
    }

    public void setPeiCaiUID(String peiCaiUID) {
        PeiCaiUID = peiCaiUID;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int groupID) {
        GroupID = groupID;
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
