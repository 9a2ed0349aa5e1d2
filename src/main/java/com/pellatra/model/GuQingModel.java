/*
 * Holds thirteen values as a mutable bean, with an empty constructor, an all-fields constructor,
 * and an unvalidated getter and setter for each field.
 */
package com.pellatra.model;

public class GuQingModel {

    private String UID;
    private String StoreID;
    private String DishID;
    /**
     * DishNumber is a double and GQType an int, so after the empty constructor they read 0.0 and
     * 0. The other eleven fields are Strings that start null, and times such as GQStartTime are
     * kept as unparsed text.
     */
    private double DishNumber;
    private String GQStartTime;
    private String GQEndTime;
    private int GQType;
    private String CanBieID;
    private String AddUser;
    private String AddTime;
    private String UpdateUser;
    private String UpdateTime;
    private String Memo;

    public GuQingModel() {
    }

    /**
     * Arguments must follow the field order exactly. Most are Strings, so swapping two of them
     * still compiles and stores values in the wrong fields.
     */
    public GuQingModel(String UID, String storeID, String dishID, double dishNumber, String GQStartTime, String GQEndTime, int GQType, String canBieID, String addUser, String addTime, String updateUser, String updateTime, String memo) {
        // The parameter has the field's exact name, so this. is required here; without it the
        // parameter would be assigned to itself and the field would stay null. The same holds for
        // GQStartTime, GQEndTime and GQType. The other parameters differ from their fields in
        // case, so they assign directly.
        this.UID = UID;
        StoreID = storeID;
        DishID = dishID;
        DishNumber = dishNumber;
        this.GQStartTime = GQStartTime;
        this.GQEndTime = GQEndTime;
        this.GQType = GQType;
        CanBieID = canBieID;
        AddUser = addUser;
        AddTime = addTime;
        UpdateUser = updateUser;
        UpdateTime = updateTime;
        Memo = memo;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getStoreID() {
        return StoreID;
    }

    public void setStoreID(String storeID) {
        StoreID = storeID;
    }

    public String getDishID() {
        return DishID;
    }

    public void setDishID(String dishID) {
        DishID = dishID;
    }

    public double getDishNumber() {
        return DishNumber;
    }

    public void setDishNumber(double dishNumber) {
        DishNumber = dishNumber;
    }

    public String getGQStartTime() {
        return GQStartTime;
    }

    public void setGQStartTime(String GQStartTime) {
        this.GQStartTime = GQStartTime;
    }

    public String getGQEndTime() {
        return GQEndTime;
    }

    public void setGQEndTime(String GQEndTime) {
        this.GQEndTime = GQEndTime;
    }

    public int getGQType() {
        return GQType;
    }

    public void setGQType(int GQType) {
        this.GQType = GQType;
    }

    public String getCanBieID() {
        return CanBieID;
    }

    public void setCanBieID(String canBieID) {
        CanBieID = canBieID;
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

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }
}
