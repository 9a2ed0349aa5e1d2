/*
 * Plain data holder of thirty fields, each with a getter and setter that store the value as given.
 * The fields cover ids, names, password and token strings, and store scoping (GroupID, StoreID,
 * AllStore, StoreList). They also cover contact strings, check and audit fields, and two int
 * ratios. No method derives one field from another or keeps them consistent, so AllStore true and
 * any StoreList can sit together. toString prints every field in declaration order.
 */
package com.pellatra.model;

public class QianTaiUModel {

    /**
     * UID is text while GroupID and StoreID are ints. An unset int reads as 0, which looks the
     * same as a real id of 0.
     */
    private String UID;
    private int GroupID;
    private int StoreID;
    private String UserID;
    private String TrueName;
    private String Password;
    private String CurrentToken;
    private boolean AllStore;
    /**
     * StoreList is a single string; this class applies no splitting or format to it.
     */
    private String StoreList;
    private String MACBind;
    private String Telephone;
    private String QQ;
    private String WXID;
    private String ShouQuanCode;
    /**
     * CheckCode is an int while ShouQuanCode is a String, so they cannot be compared without
     * conversion.
     */
    private int CheckCode;
    /**
     * LastCheckTime and the add/update times are unchecked strings. Comparing them orders by text,
     * which matches time order only if the producer uses a sortable format.
     */
    private String LastCheckTime;
    private boolean IsManager;
    private boolean IsEnable;
    private int YouMian;
    private String PasswordBak;
    private String AddTime;
    private String AddUser;
    private String UpdateTime;
    private String UpdateUser;
    private String OtherAccountType;
    private String OtherUserName;
    private String OtherPassWord;
    private boolean IsGuestManager;
    /**
     * YouMianBiLi and ZheKouBiLi take any int, negative or large, with no range check.
     */
    private int YouMianBiLi;
    private int ZheKouBiLi;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int groupID) {
        GroupID = groupID;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int storeID) {
        StoreID = storeID;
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

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getCurrentToken() {
        return CurrentToken;
    }

    public void setCurrentToken(String currentToken) {
        CurrentToken = currentToken;
    }

    /**
     * isAllStore/setAllStore give a bean property named "allStore".
     */
    public boolean isAllStore() {
        return AllStore;
    }

    public void setAllStore(boolean allStore) {
        AllStore = allStore;
    }

    public String getStoreList() {
        return StoreList;
    }

    public void setStoreList(String storeList) {
        StoreList = storeList;
    }

    public String getMACBind() {
        return MACBind;
    }

    public void setMACBind(String MACBind) {
        this.MACBind = MACBind;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getWXID() {
        return WXID;
    }

    public void setWXID(String WXID) {
        this.WXID = WXID;
    }

    public String getShouQuanCode() {
        return ShouQuanCode;
    }

    public void setShouQuanCode(String shouQuanCode) {
        ShouQuanCode = shouQuanCode;
    }

    public int getCheckCode() {
        return CheckCode;
    }

    public void setCheckCode(int checkCode) {
        CheckCode = checkCode;
    }

    public String getLastCheckTime() {
        return LastCheckTime;
    }

    public void setLastCheckTime(String lastCheckTime) {
        LastCheckTime = lastCheckTime;
    }

    /**
     * These accessors keep the field's "Is", so introspection sees a property named "isManager",
     * not "manager". The same holds for isIsEnable and isIsGuestManager.
     */
    public boolean isIsManager() {
        return IsManager;
    }

    public void setIsManager(boolean isManager) {
        IsManager = isManager;
    }

    public boolean isIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(boolean isEnable) {
        IsEnable = isEnable;
    }

    public int getYouMian() {
        return YouMian;
    }

    public void setYouMian(int youMian) {
        YouMian = youMian;
    }

    public String getPasswordBak() {
        return PasswordBak;
    }

    public void setPasswordBak(String passwordBak) {
        PasswordBak = passwordBak;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String addUser) {
        AddUser = addUser;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String updateUser) {
        UpdateUser = updateUser;
    }

    public String getOtherAccountType() {
        return OtherAccountType;
    }

    public void setOtherAccountType(String otherAccountType) {
        OtherAccountType = otherAccountType;
    }

    public String getOtherUserName() {
        return OtherUserName;
    }

    public void setOtherUserName(String otherUserName) {
        OtherUserName = otherUserName;
    }

    public String getOtherPassWord() {
        return OtherPassWord;
    }

    public void setOtherPassWord(String otherPassWord) {
        OtherPassWord = otherPassWord;
    }

    public boolean isIsGuestManager() {
        return IsGuestManager;
    }

    public void setIsGuestManager(boolean isGuestManager) {
        IsGuestManager = isGuestManager;
    }

    public int getYouMianBiLi() {
        return YouMianBiLi;
    }

    public void setYouMianBiLi(int youMianBiLi) {
        YouMianBiLi = youMianBiLi;
    }

    public int getZheKouBiLi() {
        return ZheKouBiLi;
    }

    public void setZheKouBiLi(int zheKouBiLi) {
        ZheKouBiLi = zheKouBiLi;
    }

    @Override
    public String toString() {
        // Null strings print inside the quotes, e.g. UserID='null', so a null looks the same as
        // the text "null".
        return "QianTaiUModel{" +
                "UID='" + UID + '\'' +
                ", GroupID=" + GroupID +
                ", StoreID=" + StoreID +
                ", UserID='" + UserID + '\'' +
                ", TrueName='" + TrueName + '\'' +
                ", Password='" + Password + '\'' +
                ", CurrentToken='" + CurrentToken + '\'' +
                ", AllStore=" + AllStore +
                ", StoreList='" + StoreList + '\'' +
                ", MACBind='" + MACBind + '\'' +
                ", Telephone='" + Telephone + '\'' +
                ", QQ='" + QQ + '\'' +
                ", WXID='" + WXID + '\'' +
                ", ShouQuanCode='" + ShouQuanCode + '\'' +
                ", CheckCode=" + CheckCode +
                ", LastCheckTime='" + LastCheckTime + '\'' +
                ", IsManager=" + IsManager +
                ", IsEnable=" + IsEnable +
                ", YouMian=" + YouMian +
                ", PasswordBak='" + PasswordBak + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", AddUser='" + AddUser + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", OtherAccountType='" + OtherAccountType + '\'' +
                ", OtherUserName='" + OtherUserName + '\'' +
                ", OtherPassWord='" + OtherPassWord + '\'' +
                ", IsGuestManager=" + IsGuestManager +
                ", YouMianBiLi=" + YouMianBiLi +
                ", ZheKouBiLi=" + ZheKouBiLi +
                '}';
    }
}
