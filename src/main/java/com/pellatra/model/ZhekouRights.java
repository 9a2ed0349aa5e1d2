/*
 * Holds one record joining ZheKouID, UserID and StoreID under its own UID, with text fields
 * recording who added and updated it and when. It extends DBFlow's BaseModel, whose save, update,
 * delete and exists methods pass the instance to the ModelAdapter that DBFlow holds for this
 * class.
 */
package com.pellatra.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ZhekouRights extends BaseModel {


    private String UID;
    /**
     * StoreID is the only numeric field and reads 0 when unset; the time and user fields below are
     * free text that nothing here fills or checks.
     */
    private int StoreID;
    private String ZheKouID;
    private String UserID;
    private String AddTime;
    private String AddUser;
    private String UpdateTime;
    private String UpdateUser;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int StoreID) {
        this.StoreID = StoreID;
    }

    public String getZheKouID() {
        return ZheKouID;
    }

    public void setZheKouID(String ZheKouID) {
        this.ZheKouID = ZheKouID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String AddUser) {
        this.AddUser = AddUser;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String UpdateUser) {
        this.UpdateUser = UpdateUser;
    }


    @Override
    public String toString() {
        // Prints every field in declaration order, quoting strings, so UID null with StoreID 2
        // begins ZhekouRights{UID='null', StoreID=2.
        return "ZhekouRights{" +
                "UID='" + UID + '\'' +
                ", StoreID=" + StoreID +
                ", ZheKouID='" + ZheKouID + '\'' +
                ", UserID='" + UserID + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", AddUser='" + AddUser + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", UpdateUser='" + UpdateUser + '\'' +
                '}';
    }
}
