/*
 * Carries one desk record as Gson reads and writes it as JSON, plus a local isChoose flag. Six
 * fields carry @SerializedName, so their Java names differ from their JSON keys; every other field
 * uses its own name as the key under Gson's default naming. The getters and setters only read and
 * write the fields, and no method checks ranges or links fields, so ID, time and status values
 * stay exactly as received. The class is Serializable, so an instance can also pass through Java
 * object serialization.
 */
package com.pellatra.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes that value, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class LineDeskModel implements Serializable {

    private String AddOperater_ID;
    /**
     * AddTime, ModTime and Order_Time are kept as strings in whatever format the JSON used;
     * nothing here parses or compares them.
     */
    private String AddTime;
    /**
     * As an example of the key mapping, the JSON pair "CP_ID":"x" lands in cp_id and getCp_id
     * returns "x". The Java name can change without changing the JSON key as long as the
     * annotation stays.
     */
    @SerializedName("CP_ID")
    private String cp_id;
    /**
     * A field without an annotation uses its exact Java name as the JSON key, case included, so
     * renaming DisplayID or any similar field changes the key Gson reads and writes.
     */
    private int DisplayID;
    private int IsEnterPayQueue;
    /**
     * IsLocked, IsEnterPayQueue and the status fields are ints, so the JSON must send numbers for
     * them. A true or false value makes Gson fail with JsonSyntaxException rather than converting
     * it.
     */
    private int IsLocked;
    private String LockOperatorID;
    @SerializedName("MD_ID")
    private String md_id;
    /**
     * Nothing keeps MinPeopleNum at or below MaxPeopleNum, or PeopleNum between the two. If their
     * keys are missing, all three stay at 0.
     */
    private int MaxPeopleNum;
    private int MinPeopleNum;
    private String ModOperator_ID;
    private String ModTime;
    private String Operator_Id;
    private String Order_Time;
    private int PeopleNum;
    private String TMLC_Desc;
    @SerializedName("TMLC_ID")
    private String tmlc_id;
    private String TMLC_Manager_ID;
    private String TMLC_Name;
    private String TMLC_Parent_ID;
    private int TMLC_Status;
    private int TMLC_Type;
    private int TMLC_ZhuoTaiShu;
    private int TMLC_ZhuoTaiType;
    private int Version;
    @SerializedName("XFLX_ID")
    private String xflx_id;
    private String YD_Guid;
    private int YuDingStatus;
    /**
     * ztxz_id is an int while the other annotated IDs are strings, so the JSON ZTXZ_ID value must
     * be numeric. Gson reads a numeric string such as "7" as 7 but fails on text that is not a
     * number.
     */
    @SerializedName("ZTXZ_ID")
    private int ztxz_id;
    private String ZT_ButtonCode;
    private String ZT_Code;
    @SerializedName("ZT_ID")
    private String zt_id;
    private String ZT_ID_Parent;
    private String ZT_Location;
    private String ZT_Name;
    private int ZT_Num;
    private int ZT_OrderInfo;
    private String ZT_Size;
    private int ZT_Status;
    private int ZT_Temp_Status;
    private String ZT_Type_ID;
    /**
     * deskStatus starts with a lowercase letter, so its JSON key is deskStatus, unlike the
     * capitalised names around it.
     */
    private int deskStatus;

    /**
     * A new object starts with false, and an object built by Gson also ends up false when the key
     * is absent. The field is neither transient nor excluded, so it is written to JSON as isChoose
     * and is included in Java serialization.
     */
    private boolean isChoose = false;

    public String getAddOperater_ID() {
        return AddOperater_ID;
    }

    public void setAddOperater_ID(String addOperater_ID) {
        AddOperater_ID = addOperater_ID;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public int getDisplayID() {
        return DisplayID;
    }

    public void setDisplayID(int displayID) {
        DisplayID = displayID;
    }

    public int getIsEnterPayQueue() {
        return IsEnterPayQueue;
    }

    public void setIsEnterPayQueue(int isEnterPayQueue) {
        IsEnterPayQueue = isEnterPayQueue;
    }

    public int getIsLocked() {
        return IsLocked;
    }

    public void setIsLocked(int isLocked) {
        IsLocked = isLocked;
    }

    public String getLockOperatorID() {
        return LockOperatorID;
    }

    public void setLockOperatorID(String lockOperatorID) {
        LockOperatorID = lockOperatorID;
    }

    public String getMd_id() {
        return md_id;
    }

    public void setMd_id(String md_id) {
        this.md_id = md_id;
    }

    public int getMaxPeopleNum() {
        return MaxPeopleNum;
    }

    public void setMaxPeopleNum(int maxPeopleNum) {
        MaxPeopleNum = maxPeopleNum;
    }

    public int getMinPeopleNum() {
        return MinPeopleNum;
    }

    public void setMinPeopleNum(int minPeopleNum) {
        MinPeopleNum = minPeopleNum;
    }

    public String getModOperator_ID() {
        return ModOperator_ID;
    }

    public void setModOperator_ID(String modOperator_ID) {
        ModOperator_ID = modOperator_ID;
    }

    public String getModTime() {
        return ModTime;
    }

    public void setModTime(String modTime) {
        ModTime = modTime;
    }

    public String getOperator_Id() {
        return Operator_Id;
    }

    public void setOperator_Id(String operator_Id) {
        Operator_Id = operator_Id;
    }

    public String getOrder_Time() {
        return Order_Time;
    }

    public void setOrder_Time(String order_Time) {
        Order_Time = order_Time;
    }

    public int getPeopleNum() {
        return PeopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        PeopleNum = peopleNum;
    }

    public String getTMLC_Desc() {
        return TMLC_Desc;
    }

    public void setTMLC_Desc(String TMLC_Desc) {
        this.TMLC_Desc = TMLC_Desc;
    }

    public String getTmlc_id() {
        return tmlc_id;
    }

    public void setTmlc_id(String tmlc_id) {
        this.tmlc_id = tmlc_id;
    }

    public String getTMLC_Manager_ID() {
        return TMLC_Manager_ID;
    }

    public void setTMLC_Manager_ID(String TMLC_Manager_ID) {
        this.TMLC_Manager_ID = TMLC_Manager_ID;
    }

    public String getTMLC_Name() {
        return TMLC_Name;
    }

    public void setTMLC_Name(String TMLC_Name) {
        this.TMLC_Name = TMLC_Name;
    }

    public String getTMLC_Parent_ID() {
        return TMLC_Parent_ID;
    }

    public void setTMLC_Parent_ID(String TMLC_Parent_ID) {
        this.TMLC_Parent_ID = TMLC_Parent_ID;
    }

    public int getTMLC_Status() {
        return TMLC_Status;
    }

    public void setTMLC_Status(int TMLC_Status) {
        this.TMLC_Status = TMLC_Status;
    }

    public int getTMLC_Type() {
        return TMLC_Type;
    }

    public void setTMLC_Type(int TMLC_Type) {
        this.TMLC_Type = TMLC_Type;
    }

    public int getTMLC_ZhuoTaiShu() {
        return TMLC_ZhuoTaiShu;
    }

    public void setTMLC_ZhuoTaiShu(int TMLC_ZhuoTaiShu) {
        this.TMLC_ZhuoTaiShu = TMLC_ZhuoTaiShu;
    }

    public int getTMLC_ZhuoTaiType() {
        return TMLC_ZhuoTaiType;
    }

    public void setTMLC_ZhuoTaiType(int TMLC_ZhuoTaiType) {
        this.TMLC_ZhuoTaiType = TMLC_ZhuoTaiType;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public String getXflx_id() {
        return xflx_id;
    }

    public void setXflx_id(String xflx_id) {
        this.xflx_id = xflx_id;
    }

    public String getYD_Guid() {
        return YD_Guid;
    }

    public void setYD_Guid(String YD_Guid) {
        this.YD_Guid = YD_Guid;
    }

    public int getYuDingStatus() {
        return YuDingStatus;
    }

    public void setYuDingStatus(int yuDingStatus) {
        YuDingStatus = yuDingStatus;
    }

    public int getZtxz_id() {
        return ztxz_id;
    }

    public void setZtxz_id(int ztxz_id) {
        this.ztxz_id = ztxz_id;
    }

    public String getZT_ButtonCode() {
        return ZT_ButtonCode;
    }

    public void setZT_ButtonCode(String ZT_ButtonCode) {
        this.ZT_ButtonCode = ZT_ButtonCode;
    }

    public String getZT_Code() {
        return ZT_Code;
    }

    public void setZT_Code(String ZT_Code) {
        this.ZT_Code = ZT_Code;
    }

    public String getZt_id() {
        return zt_id;
    }

    public void setZt_id(String zt_id) {
        this.zt_id = zt_id;
    }

    public String getZT_ID_Parent() {
        return ZT_ID_Parent;
    }

    public void setZT_ID_Parent(String ZT_ID_Parent) {
        this.ZT_ID_Parent = ZT_ID_Parent;
    }

    public String getZT_Location() {
        return ZT_Location;
    }

    public void setZT_Location(String ZT_Location) {
        this.ZT_Location = ZT_Location;
    }

    public String getZT_Name() {
        return ZT_Name;
    }

    public void setZT_Name(String ZT_Name) {
        this.ZT_Name = ZT_Name;
    }

    public int getZT_Num() {
        return ZT_Num;
    }

    public void setZT_Num(int ZT_Num) {
        this.ZT_Num = ZT_Num;
    }

    public int getZT_OrderInfo() {
        return ZT_OrderInfo;
    }

    public void setZT_OrderInfo(int ZT_OrderInfo) {
        this.ZT_OrderInfo = ZT_OrderInfo;
    }

    public String getZT_Size() {
        return ZT_Size;
    }

    public void setZT_Size(String ZT_Size) {
        this.ZT_Size = ZT_Size;
    }

    public int getZT_Status() {
        return ZT_Status;
    }

    public void setZT_Status(int ZT_Status) {
        this.ZT_Status = ZT_Status;
    }

    public int getZT_Temp_Status() {
        return ZT_Temp_Status;
    }

    public void setZT_Temp_Status(int ZT_Temp_Status) {
        this.ZT_Temp_Status = ZT_Temp_Status;
    }

    public String getZT_Type_ID() {
        return ZT_Type_ID;
    }

    public void setZT_Type_ID(String ZT_Type_ID) {
        this.ZT_Type_ID = ZT_Type_ID;
    }

    public int getDeskStatus() {
        return deskStatus;
    }

    public void setDeskStatus(int deskStatus) {
        this.deskStatus = deskStatus;
    }

    /**
     * The isChoose and setChoose pair follows the boolean bean pattern, so bean-based tools see a
     * property named choose, while Gson, which works on fields, uses isChoose.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

}
