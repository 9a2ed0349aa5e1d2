/*
 * Holds a single record of plain values: String identifiers, names, codes and times alongside int
 * counts, flags and status codes, each read and written only through a matching getter and setter
 * pair. No method reads one field to compute another, so the object imposes no call order and
 * keeps no relationship between fields; whatever a caller sets is returned unchanged. toString
 * joins every field into one line in a fixed order.
 */
package com.pellatra.model;

/**
 * There is no declared constructor, so the implicit no-argument one leaves every String field null
 * and every int field 0 until a setter runs; from the int fields alone a caller cannot tell an
 * unset count from a real zero.
 */
public class DeskModel  {
    private String AddOperater_ID;
    /**
     * Times here are kept as raw Strings with no parsing or format check, so any comparison or
     * formatting is left to the caller; the same holds for ModTime and Order_Time.
     */
    private String AddTime;
    private String CP_ID;
    private int DisplayID;
    private int IsEnterPayQueue;
    /**
     * IsLocked and IsEnterPayQueue are plain ints rather than booleans; nothing limits them to 0
     * and 1, so any value a caller stores comes back unchanged.
     */
    private int IsLocked;
    private String LockOperatorID;
    private String MD_ID;
    /**
     * MaxPeopleNum and MinPeopleNum are independent: no setter checks that the minimum stays at or
     * below the maximum, or that PeopleNum falls between them, so setting Min 6, Max 4 and
     * PeopleNum 10 is accepted as is.
     */
    private int MaxPeopleNum;
    private int MinPeopleNum;
    private String ModOperator_ID;
    private String ModTime;
    private String Operator_Id;
    private String Order_Time;
    private int PeopleNum;
    private String TMLC_Desc;
    private String TMLC_ID;
    private String TMLC_Manager_ID;
    private String TMLC_Name;
    private String TMLC_Parent_ID;
    private int TMLC_Status;
    private int TMLC_Type;
    private int TMLC_ZhuoTaiShu;
    private int TMLC_ZhuoTaiType;
    /**
     * Version is only stored; nothing in this class increments or compares it when other fields
     * change.
     */
    private int Version;
    private String XFLX_ID;
    private String YD_Guid;
    private int ZTXZ_ID;
    private String ZT_ButtonCode;
    private String ZT_Code;
    private String ZT_ID;
    private String ZT_ID_Parent;
    private int ZT_IFSmoke;
    private int ZT_IFWindow;
    private int ZT_IfDo;
    private String ZT_Location;
    private String ZT_Name;
    private int ZT_Num;
    private int ZT_OrderInfo;
    private String ZT_Size;
    /**
     * ZT_Status, ZT_Temp_Status and deskStatus are three separate ints; setting one never updates
     * the others, so code that reads a status has to use the one it means.
     */
    private int ZT_Status;

    /**
     * Getters return the stored reference or value as is; the String getters return null when the
     * matching setter was never called or was given null.
     */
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

    public String getCP_ID() {
        return CP_ID;
    }

    /**
     * A setter whose parameter has exactly the field's name needs the this qualifier, or the
     * assignment would write the parameter to itself and leave the field unchanged; setters with a
     * lower-case parameter name can assign the field directly.
     */
    public void setCP_ID(String CP_ID) {
        this.CP_ID = CP_ID;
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

    public String getMD_ID() {
        return MD_ID;
    }

    public void setMD_ID(String MD_ID) {
        this.MD_ID = MD_ID;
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

    public String getTMLC_ID() {
        return TMLC_ID;
    }

    public void setTMLC_ID(String TMLC_ID) {
        this.TMLC_ID = TMLC_ID;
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

    public String getXFLX_ID() {
        return XFLX_ID;
    }

    public void setXFLX_ID(String XFLX_ID) {
        this.XFLX_ID = XFLX_ID;
    }

    /**
     * Stored as an arbitrary String; no format of the identifier is checked here.
     */
    public String getYD_Guid() {
        return YD_Guid;
    }

    public void setYD_Guid(String YD_Guid) {
        this.YD_Guid = YD_Guid;
    }

    public int getZTXZ_ID() {
        return ZTXZ_ID;
    }

    public void setZTXZ_ID(int ZTXZ_ID) {
        this.ZTXZ_ID = ZTXZ_ID;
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

    public String getZT_ID() {
        return ZT_ID;
    }

    public void setZT_ID(String ZT_ID) {
        this.ZT_ID = ZT_ID;
    }

    public String getZT_ID_Parent() {
        return ZT_ID_Parent;
    }

    public void setZT_ID_Parent(String ZT_ID_Parent) {
        this.ZT_ID_Parent = ZT_ID_Parent;
    }

    public int getZT_IFSmoke() {
        return ZT_IFSmoke;
    }

    public void setZT_IFSmoke(int ZT_IFSmoke) {
        this.ZT_IFSmoke = ZT_IFSmoke;
    }

    public int getZT_IFWindow() {
        return ZT_IFWindow;
    }

    public void setZT_IFWindow(int ZT_IFWindow) {
        this.ZT_IFWindow = ZT_IFWindow;
    }

    public int getZT_IfDo() {
        return ZT_IfDo;
    }

    public void setZT_IfDo(int ZT_IfDo) {
        this.ZT_IfDo = ZT_IfDo;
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

    /**
     * These are declared after the accessors that use them, which Java allows for instance fields;
     * they still start at 0 and null and are printed near the end of toString.
     */
    private int ZT_Temp_Status;
    private String ZT_Type_ID;

    /**
     * Named in lower camel case unlike the other fields, and printed last by toString.
     */
    private int deskStatus;


    public int getDeskStatus() {
        return deskStatus;
    }

    public void setDeskStatus(int deskStatus) {
        this.deskStatus = deskStatus;
    }

    /**
     * Builds the text by plain concatenation: String fields are wrapped in single quotes and ints
     * are not, and a null String prints as the word null inside the quotes. For example, a fresh
     * object with only ZT_Name set to A1 yields entries such as AddTime='null', DisplayID=0 and
     * ZT_Name='A1'. Any field added to the class must also be added here to appear in the output.
     */
    @Override
    public String toString() {
        return "DeskModel{" +
                "AddOperater_ID='" + AddOperater_ID + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", CP_ID='" + CP_ID + '\'' +
                ", DisplayID=" + DisplayID +
                ", IsEnterPayQueue=" + IsEnterPayQueue +
                ", IsLocked=" + IsLocked +
                ", LockOperatorID='" + LockOperatorID + '\'' +
                ", MD_ID='" + MD_ID + '\'' +
                ", MaxPeopleNum=" + MaxPeopleNum +
                ", MinPeopleNum=" + MinPeopleNum +
                ", ModOperator_ID='" + ModOperator_ID + '\'' +
                ", ModTime='" + ModTime + '\'' +
                ", Operator_Id='" + Operator_Id + '\'' +
                ", Order_Time='" + Order_Time + '\'' +
                ", PeopleNum=" + PeopleNum +
                ", TMLC_Desc='" + TMLC_Desc + '\'' +
                ", TMLC_ID='" + TMLC_ID + '\'' +
                ", TMLC_Manager_ID='" + TMLC_Manager_ID + '\'' +
                ", TMLC_Name='" + TMLC_Name + '\'' +
                ", TMLC_Parent_ID='" + TMLC_Parent_ID + '\'' +
                ", TMLC_Status=" + TMLC_Status +
                ", TMLC_Type=" + TMLC_Type +
                ", TMLC_ZhuoTaiShu=" + TMLC_ZhuoTaiShu +
                ", TMLC_ZhuoTaiType=" + TMLC_ZhuoTaiType +
                ", Version=" + Version +
                ", XFLX_ID='" + XFLX_ID + '\'' +
                ", YD_Guid='" + YD_Guid + '\'' +
                ", ZTXZ_ID=" + ZTXZ_ID +
                ", ZT_ButtonCode='" + ZT_ButtonCode + '\'' +
                ", ZT_Code='" + ZT_Code + '\'' +
                ", ZT_ID='" + ZT_ID + '\'' +
                ", ZT_ID_Parent='" + ZT_ID_Parent + '\'' +
                ", ZT_IFSmoke=" + ZT_IFSmoke +
                ", ZT_IFWindow=" + ZT_IFWindow +
                ", ZT_IfDo=" + ZT_IfDo +
                ", ZT_Location='" + ZT_Location + '\'' +
                ", ZT_Name='" + ZT_Name + '\'' +
                ", ZT_Num=" + ZT_Num +
                ", ZT_OrderInfo=" + ZT_OrderInfo +
                ", ZT_Size='" + ZT_Size + '\'' +
                ", ZT_Status=" + ZT_Status +
                ", ZT_Temp_Status=" + ZT_Temp_Status +
                ", ZT_Type_ID='" + ZT_Type_ID + '\'' +
                ", deskStatus=" + deskStatus +
                '}';
    }

}
