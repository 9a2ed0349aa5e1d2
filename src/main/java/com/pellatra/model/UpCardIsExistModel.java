/*
 * Holds one record's fields as a mutable bean: each private field has a public getter and setter,
 * and toString renders all of them on one line. Field names start with a capital letter, and every
 * setter takes a parameter with the exact same name, so each assignment needs this. to reach the
 * field. There is no constructor and no validation. A new instance holds null Strings, 0 ints and
 * false booleans until setters run, and each setter stores whatever it is given, null included.
 */
package com.pellatra.model;

public class UpCardIsExistModel {

    /**
     * UID and HYCode begin with two capitals, so under JavaBeans naming the getters getUID and
     * getHYCode give property names UID and HYCode unchanged. By contrast, getTrueName gives
     * trueName, so tools that map by getter names see a mix of letter cases.
     */
    private String UID;
    private String HYCode;
    private String TrueName;
    private String ChengHu;
    private String QuickCode;
    /**
     * Sex, Marrage, MemberFrom, Belong and IsAllowSend are ints with no allowed range checked
     * here, and their meaning depends on the code that reads them.
     */
    private int Sex;
    /**
     * BirthDay, AddTime, UpdateTime and LastActiveTime are Strings, so this class does no date
     * parsing or time-zone handling and accepts any text.
     */
    private String BirthDay;
    /**
     * IDCardNumber, MobilePhone and ZipCode are Strings, so leading zeros and non-digit characters
     * are kept exactly as set, which an int would not do.
     */
    private String IDCardNumber;
    private String CarNumber;
    private int Marrage;
    private String Manager;
    private String HYDesc;
    private String MobilePhone;
    private String OtherTel;
    private String Address;
    private String ZipCode;
    private String Fax;
    private String Email;
    private String MustGoods;
    private String NotLikeGoods;
    private String Flavor;
    private String LikeDishType;
    private String Custom;
    /**
     * As a primitive, IsEnable reads false when it was never set, and that cannot be told apart
     * from an explicit false.
     */
    private boolean IsEnable;
    /**
     * GroupID and StoreID are ints, so an unset id reads 0 rather than null, and a caller looking
     * for a missing id has to treat 0 that way itself.
     */
    private int GroupID;
    private int StoreID;
    private String Memo;
    private String WeiXinID;
    private String QQ;
    private String MemberLevel;
    private String AddUser;
    private String AddTime;
    private String UpdateUser;
    private String UpdateTime;
    private int MemberFrom;
    /**
     * WXState is also a primitive boolean that defaults to false; its getter isWXState keeps the
     * two leading capitals, so JavaBeans naming gives the property WXState.
     */
    private boolean WXState;
    private int Belong;
    /**
     * ActiveCount changes only through setActiveCount, because no increment method exists, and
     * negative values are accepted.
     */
    private int ActiveCount;
    private String LastActiveTime;
    private int IsAllowSend;
    private String ChannelRuleUID;
    /**
     * Bak1 to Bak5 are handled identically; nothing in this class gives them a meaning, and each
     * is stored and returned as is.
     */
    private String Bak1;
    private String Bak2;
    private String Bak3;
    private String Bak4;
    private String Bak5;

    public String getUID() {
        return UID;
    }

    /**
     * The parameter shadows the field of the same name, so this. is required; without it the line
     * would assign the parameter to itself and UID would stay null.
     */
    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getHYCode() {
        return HYCode;
    }

    public void setHYCode(String HYCode) {
        this.HYCode = HYCode;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String TrueName) {
        this.TrueName = TrueName;
    }

    public String getChengHu() {
        return ChengHu;
    }

    public void setChengHu(String ChengHu) {
        this.ChengHu = ChengHu;
    }

    public String getQuickCode() {
        return QuickCode;
    }

    public void setQuickCode(String QuickCode) {
        this.QuickCode = QuickCode;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(String BirthDay) {
        this.BirthDay = BirthDay;
    }

    public String getIDCardNumber() {
        return IDCardNumber;
    }

    public void setIDCardNumber(String IDCardNumber) {
        this.IDCardNumber = IDCardNumber;
    }

    public String getCarNumber() {
        return CarNumber;
    }

    public void setCarNumber(String CarNumber) {
        this.CarNumber = CarNumber;
    }

    public int getMarrage() {
        return Marrage;
    }

    public void setMarrage(int Marrage) {
        this.Marrage = Marrage;
    }

    public String getManager() {
        return Manager;
    }

    public void setManager(String Manager) {
        this.Manager = Manager;
    }

    public String getHYDesc() {
        return HYDesc;
    }

    public void setHYDesc(String HYDesc) {
        this.HYDesc = HYDesc;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    public String getOtherTel() {
        return OtherTel;
    }

    public void setOtherTel(String OtherTel) {
        this.OtherTel = OtherTel;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String ZipCode) {
        this.ZipCode = ZipCode;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String Fax) {
        this.Fax = Fax;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getMustGoods() {
        return MustGoods;
    }

    public void setMustGoods(String MustGoods) {
        this.MustGoods = MustGoods;
    }

    public String getNotLikeGoods() {
        return NotLikeGoods;
    }

    public void setNotLikeGoods(String NotLikeGoods) {
        this.NotLikeGoods = NotLikeGoods;
    }

    public String getFlavor() {
        return Flavor;
    }

    public void setFlavor(String Flavor) {
        this.Flavor = Flavor;
    }

    public String getLikeDishType() {
        return LikeDishType;
    }

    public void setLikeDishType(String LikeDishType) {
        this.LikeDishType = LikeDishType;
    }

    public String getCustom() {
        return Custom;
    }

    public void setCustom(String Custom) {
        this.Custom = Custom;
    }

    /**
     * The getter is named isIsEnable, which JavaBeans naming reads as a property called isEnable,
     * not IsEnable; code that looks the property up by name has to use that form.
     */
    public boolean isIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(boolean IsEnable) {
        this.IsEnable = IsEnable;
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

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public String getWeiXinID() {
        return WeiXinID;
    }

    public void setWeiXinID(String WeiXinID) {
        this.WeiXinID = WeiXinID;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getMemberLevel() {
        return MemberLevel;
    }

    public void setMemberLevel(String MemberLevel) {
        this.MemberLevel = MemberLevel;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String AddUser) {
        this.AddUser = AddUser;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String UpdateUser) {
        this.UpdateUser = UpdateUser;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public int getMemberFrom() {
        return MemberFrom;
    }

    public void setMemberFrom(int MemberFrom) {
        this.MemberFrom = MemberFrom;
    }

    public boolean isWXState() {
        return WXState;
    }

    public void setWXState(boolean WXState) {
        this.WXState = WXState;
    }

    public int getBelong() {
        return Belong;
    }

    public void setBelong(int Belong) {
        this.Belong = Belong;
    }

    public int getActiveCount() {
        return ActiveCount;
    }

    public void setActiveCount(int ActiveCount) {
        this.ActiveCount = ActiveCount;
    }

    public String getLastActiveTime() {
        return LastActiveTime;
    }

    public void setLastActiveTime(String LastActiveTime) {
        this.LastActiveTime = LastActiveTime;
    }

    /**
     * IsAllowSend is an int, so its getter uses get rather than is, and JavaBeans naming reads the
     * property as isAllowSend because only the first letter is upper case.
     */
    public int getIsAllowSend() {
        return IsAllowSend;
    }

    public void setIsAllowSend(int IsAllowSend) {
        this.IsAllowSend = IsAllowSend;
    }

    public String getChannelRuleUID() {
        return ChannelRuleUID;
    }

    public void setChannelRuleUID(String ChannelRuleUID) {
        this.ChannelRuleUID = ChannelRuleUID;
    }

    public String getBak1() {
        return Bak1;
    }

    public void setBak1(String Bak1) {
        this.Bak1 = Bak1;
    }

    public String getBak2() {
        return Bak2;
    }

    public void setBak2(String Bak2) {
        this.Bak2 = Bak2;
    }

    public String getBak3() {
        return Bak3;
    }

    public void setBak3(String Bak3) {
        this.Bak3 = Bak3;
    }

    public String getBak4() {
        return Bak4;
    }

    public void setBak4(String Bak4) {
        this.Bak4 = Bak4;
    }

    public String getBak5() {
        return Bak5;
    }

    public void setBak5(String Bak5) {
        this.Bak5 = Bak5;
    }


    @Override
    public String toString() {
        // Concatenates every field in declaration order, with String values in single quotes and
        // booleans and ints printed as values. For example, an instance with only UID set to "7"
        // starts UpCardIsExistModel{UID='7', HYCode='null' and shows Sex=0 and IsEnable=false.
        return "UpCardIsExistModel{" +
                "UID='" + UID + '\'' +
                ", HYCode='" + HYCode + '\'' +
                ", TrueName='" + TrueName + '\'' +
                ", ChengHu='" + ChengHu + '\'' +
                ", QuickCode='" + QuickCode + '\'' +
                ", Sex=" + Sex +
                ", BirthDay='" + BirthDay + '\'' +
                ", IDCardNumber='" + IDCardNumber + '\'' +
                ", CarNumber='" + CarNumber + '\'' +
                ", Marrage=" + Marrage +
                ", Manager='" + Manager + '\'' +
                ", HYDesc='" + HYDesc + '\'' +
                ", MobilePhone='" + MobilePhone + '\'' +
                ", OtherTel='" + OtherTel + '\'' +
                ", Address='" + Address + '\'' +
                ", ZipCode='" + ZipCode + '\'' +
                ", Fax='" + Fax + '\'' +
                ", Email='" + Email + '\'' +
                ", MustGoods='" + MustGoods + '\'' +
                ", NotLikeGoods='" + NotLikeGoods + '\'' +
                ", Flavor='" + Flavor + '\'' +
                ", LikeDishType='" + LikeDishType + '\'' +
                ", Custom='" + Custom + '\'' +
                ", IsEnable=" + IsEnable +
                ", GroupID=" + GroupID +
                ", StoreID=" + StoreID +
                ", Memo='" + Memo + '\'' +
                ", WeiXinID='" + WeiXinID + '\'' +
                ", QQ='" + QQ + '\'' +
                ", MemberLevel='" + MemberLevel + '\'' +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", MemberFrom=" + MemberFrom +
                ", WXState=" + WXState +
                ", Belong=" + Belong +
                ", ActiveCount=" + ActiveCount +
                ", LastActiveTime='" + LastActiveTime + '\'' +
                ", IsAllowSend=" + IsAllowSend +
                ", ChannelRuleUID='" + ChannelRuleUID + '\'' +
                ", Bak1='" + Bak1 + '\'' +
                ", Bak2='" + Bak2 + '\'' +
                ", Bak3='" + Bak3 + '\'' +
                ", Bak4='" + Bak4 + '\'' +
                ", Bak5='" + Bak5 + '\'' +
                '}';
    }
}
