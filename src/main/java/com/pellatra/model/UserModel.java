/*
 * Holds one user record as thirty mutable fields, each with a getter and setter, plus a toString
 * that prints them all. No method here checks, converts or links fields. Each setter stores its
 * argument as given, null included, and each getter returns the stored value unchanged. Fields
 * that were never set keep Java defaults: null for strings, 0 for ints and false for booleans. A
 * caller therefore cannot tell a never-set 0 or false from one that was stored on purpose.
 */
package com.pellatra.model;

public class UserModel {

    /**
     * Field names start with capitals and appear verbatim as labels in toString, so renaming a
     * field also changes that printed output.
     */
    private String UID;
    private int GroupID;
    private int StoreID;
    private String UserID;
    private String TrueName;
    private String Password;
    private String CurrentToken;
    /**
     * AllStore and StoreList are independent: nothing here derives one from the other or checks
     * that StoreList agrees with the flag.
     */
    private boolean AllStore;
    private String StoreList;
    private String MACBind;
    private String Telephone;
    private String QQ;
    private String WXID;
    private String ShouQuanCode;
    /**
     * CheckCode is an int, so an unset value reads 0; LastCheckTime beside it is kept as text and
     * is not parsed or compared here.
     */
    private int CheckCode;
    private String LastCheckTime;
    /**
     * IsManager, IsEnable and IsGuestManager get is-prefixed getters on top of their own Is
     * prefix, giving isIsManager(), isIsEnable() and isIsGuestManager(), while AllStore gets plain
     * isAllStore(); callers must use these exact names.
     */
    private boolean IsManager;
    private String PasswordBak;
    private boolean IsEnable;
    private int YouMian;
    /**
     * AddTime, AddUser, UpdateTime and UpdateUser are plain strings with no enforced format, and
     * no setter refreshes them automatically when another field changes.
     */
    private String AddTime;
    private String AddUser;
    private String UpdateTime;
    private String UpdateUser;
    private String OtherAccountType;
    private String OtherUserName;
    private String OtherPassWord;
    private boolean IsGuestManager;
    /**
     * YouMianBiLi and ZheKouBiLi are ints, so only whole numbers can be stored in them.
     */
    private int YouMianBiLi;
    private int ZheKouBiLi;

    public String getUID() {
        return UID;
    }

    /**
     * Setters assign without checking or copying, and a later call simply overwrites the earlier
     * value.
     */
    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int GroupID) {
        this.GroupID = GroupID;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int StoreID) {
        this.StoreID = StoreID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String TrueName) {
        this.TrueName = TrueName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getCurrentToken() {
        return CurrentToken;
    }

    public void setCurrentToken(String CurrentToken) {
        this.CurrentToken = CurrentToken;
    }

    public boolean isAllStore() {
        return AllStore;
    }

    public void setAllStore(boolean AllStore) {
        this.AllStore = AllStore;
    }

    public String getStoreList() {
        return StoreList;
    }

    public void setStoreList(String StoreList) {
        this.StoreList = StoreList;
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

    public void setTelephone(String Telephone) {
        this.Telephone = Telephone;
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

    public void setShouQuanCode(String ShouQuanCode) {
        this.ShouQuanCode = ShouQuanCode;
    }

    public int getCheckCode() {
        return CheckCode;
    }

    public void setCheckCode(int CheckCode) {
        this.CheckCode = CheckCode;
    }

    public String getLastCheckTime() {
        return LastCheckTime;
    }

    public void setLastCheckTime(String LastCheckTime) {
        this.LastCheckTime = LastCheckTime;
    }

    /**
     * Bean introspection turns isIsManager into a property named isManager, so tools that map by
     * property name see that name rather than the field name.
     */
    public boolean isIsManager() {
        return IsManager;
    }

    public void setIsManager(boolean IsManager) {
        this.IsManager = IsManager;
    }

    public String getPasswordBak() {
        return PasswordBak;
    }

    public void setPasswordBak(String PasswordBak) {
        this.PasswordBak = PasswordBak;
    }

    public boolean isIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(boolean IsEnable) {
        this.IsEnable = IsEnable;
    }

    public int getYouMian() {
        return YouMian;
    }

    public void setYouMian(int YouMian) {
        this.YouMian = YouMian;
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

    public String getOtherAccountType() {
        return OtherAccountType;
    }

    public void setOtherAccountType(String OtherAccountType) {
        this.OtherAccountType = OtherAccountType;
    }

    public String getOtherUserName() {
        return OtherUserName;
    }

    public void setOtherUserName(String OtherUserName) {
        this.OtherUserName = OtherUserName;
    }

    public String getOtherPassWord() {
        return OtherPassWord;
    }

    public void setOtherPassWord(String OtherPassWord) {
        this.OtherPassWord = OtherPassWord;
    }

    public boolean isIsGuestManager() {
        return IsGuestManager;
    }

    public void setIsGuestManager(boolean IsGuestManager) {
        this.IsGuestManager = IsGuestManager;
    }

    public int getYouMianBiLi() {
        return YouMianBiLi;
    }

    public void setYouMianBiLi(int YouMianBiLi) {
        this.YouMianBiLi = YouMianBiLi;
    }

    public int getZheKouBiLi() {
        return ZheKouBiLi;
    }

    public void setZheKouBiLi(int ZheKouBiLi) {
        this.ZheKouBiLi = ZheKouBiLi;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order, the password fields and CurrentToken
        // included, with strings in single quotes and numbers and booleans bare. A null string
        // prints as 'null', the same as the text null. For example, UID a1 and GroupID 3 start the
        // output as UserModel{UID='a1', GroupID=3.
        return "UserModel{" +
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
                ", PasswordBak='" + PasswordBak + '\'' +
                ", IsEnable=" + IsEnable +
                ", YouMian=" + YouMian +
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
