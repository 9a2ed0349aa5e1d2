/*
 * Holds one card history record as a plain bean that carries data and makes no decisions. Each
 * private field has a getter and setter that store and return the value as given, with no checks
 * or conversion. toString prints every field in declaration order. Numeric fields start at zero
 * and string fields at null until set, so an unset int or double cannot be told apart from a real
 * zero. Money amounts are doubles, while status, type and flag fields such as ThirdPayStatue,
 * NormalType, HasStatistics and IsBaWangCan are kept as strings.
 */
package com.pellatra.model;

public class UpCardResultModel {

    /**
     * Record key kept as text; nothing in this class generates or validates it, so it stays null
     * until setUID is called.
     */
    private String UID;     //记录ID
    /**
     * Group and store numbers are ints, unlike the string UIDs, so an unset value reads as 0
     * rather than null.
     */
    private int GroupID;    //门店GroupID
    /**
     * Source and destination stores are separate fields, so one record can name two different
     * stores; the setters do not compare them.
     */
    private int SourceStoreID;  //来源门店店号
    private int DestStoreID;  //目标门店店号
    private String CardUID;    //会员卡UID
    private String CardNo;    //会员卡号码
    /**
     * Raw int with no enum or range check here; any value passed to setHisType is kept unchanged.
     */
    private int HisType;    //历史记录类型
    private String MemberID;    //会员号码
    /**
     * The field and its accessors are spelled MemeberName, so getMemeberName and setMemeberName
     * are the names any caller or name-based mapping must use.
     */
    private String MemeberName;  //会员姓名
    private String CWKMGuid;    //窗位科目Guid
    private String CWKMName;    //窗位科目名称
    /**
     * The double amount and the string HisMoneyEnc below are set separately, and neither setter
     * updates the other, so callers must set both to keep them consistent.
     */
    private double HisMoney;    //历史记录金额
    private String HisMoneyEnc;  //历史记录金额密文
    /**
     * OldMoney and NewMoney, like the ChongZhi and ZengSong trios below, store a before value and
     * an after value side by side; no method here derives one from another.
     */
    private double OldMoney;    //之前本金
    private double NewMoney;    //之后本金
    private double ChongZhiMoney;    //储值金额
    private double ChongZhiOldMoney;    //储值之前本金
    private double ChongZhiNewMoney;    //储值之后本金
    private double ZengSongMoney;    //赠送金额
    private double ZengSongOldMoney;    //赠送之前本金
    private double ZengSongNewMoney;    //赠送之后本金
    private double FaPiaoMoney;    //发票金额
    private String OrderGuid;    //订单Guid
    /**
     * Points before and after are ints, unlike the double money fields, so only whole points can
     * be stored.
     */
    private int BeforeJiFen;    //之前积分
    private int AfterJiFen;    //之后积分
    private String AddUser;    //创建人
    /**
     * AddTime and UpdateTime are plain strings, not date types, so whatever text the caller
     * supplies is stored unparsed and unsorted.
     */
    private String AddTime;    //创建时间
    private String UpdateUser;    //修改人
    private String UpdateTime;    //最后修改时间
    private String BanciID;    //班次ID
    /**
     * BeforeFPMoney and AfterFPMoney are stored independently of FaPiaoMoney; nothing here checks
     * that the difference between them matches it.
     */
    private double BeforeFPMoney;    //开票之前金额
    private double AfterFPMoney;    //开票之后金额
    private String Memo;    //备注
    private String SalePeople;  //销售人
    private String RelatedHisUID;    //相关历史记录UID
    private String Original;    //扒皮的历史记录
    private String AvoidRepeatNumber;    //防重复流水号
    /**
     * Kept as a String, so the status codes in the comment are compared as text by callers, and
     * the field is null until set.
     */
    private String ThirdPayStatue;  //第三方支付状态：1只生成未支付订单，2支付请求中，3支付失败，4支付成功
    private String OpenCardPeople;  //开卡人
    private String NormalType;  //普通类型：0.本地结算；1.线上预支付
    private String ClientIP;    //客户端IP
    /**
     * String flag, so both the values in the comment and null are possible, and the field is never
     * converted to a boolean here.
     */
    private String HasStatistics;   //是否统计(0不需要统计，1需要统计) （已统计，未统计）

    /**
     * String flag like HasStatistics; it starts as null and is printed as null by toString until
     * set.
     */
    private String IsBaWangCan;//是否是霸王餐

    /**
     * getUID and setUID keep the uppercase name and use this. to reach the field, while the other
     * setters take a lowercase parameter and assign directly.
     */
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

    public int getSourceStoreID() {
        return SourceStoreID;
    }

    public void setSourceStoreID(int sourceStoreID) {
        SourceStoreID = sourceStoreID;
    }

    public int getDestStoreID() {
        return DestStoreID;
    }

    public void setDestStoreID(int destStoreID) {
        DestStoreID = destStoreID;
    }

    public String getCardUID() {
        return CardUID;
    }

    public void setCardUID(String cardUID) {
        CardUID = cardUID;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public int getHisType() {
        return HisType;
    }

    public void setHisType(int hisType) {
        HisType = hisType;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getMemeberName() {
        return MemeberName;
    }

    public void setMemeberName(String memeberName) {
        MemeberName = memeberName;
    }

    public String getCWKMGuid() {
        return CWKMGuid;
    }

    public void setCWKMGuid(String CWKMGuid) {
        this.CWKMGuid = CWKMGuid;
    }

    public String getCWKMName() {
        return CWKMName;
    }

    public void setCWKMName(String CWKMName) {
        this.CWKMName = CWKMName;
    }

    public double getHisMoney() {
        return HisMoney;
    }

    public void setHisMoney(double hisMoney) {
        HisMoney = hisMoney;
    }

    public String getHisMoneyEnc() {
        return HisMoneyEnc;
    }

    public void setHisMoneyEnc(String hisMoneyEnc) {
        HisMoneyEnc = hisMoneyEnc;
    }

    public double getOldMoney() {
        return OldMoney;
    }

    public void setOldMoney(double oldMoney) {
        OldMoney = oldMoney;
    }

    public double getNewMoney() {
        return NewMoney;
    }

    public void setNewMoney(double newMoney) {
        NewMoney = newMoney;
    }

    public double getChongZhiMoney() {
        return ChongZhiMoney;
    }

    public void setChongZhiMoney(double chongZhiMoney) {
        ChongZhiMoney = chongZhiMoney;
    }

    public double getChongZhiOldMoney() {
        return ChongZhiOldMoney;
    }

    public void setChongZhiOldMoney(double chongZhiOldMoney) {
        ChongZhiOldMoney = chongZhiOldMoney;
    }

    public double getChongZhiNewMoney() {
        return ChongZhiNewMoney;
    }

    public void setChongZhiNewMoney(double chongZhiNewMoney) {
        ChongZhiNewMoney = chongZhiNewMoney;
    }

    public double getZengSongMoney() {
        return ZengSongMoney;
    }

    public void setZengSongMoney(double zengSongMoney) {
        ZengSongMoney = zengSongMoney;
    }

    public double getZengSongOldMoney() {
        return ZengSongOldMoney;
    }

    public void setZengSongOldMoney(double zengSongOldMoney) {
        ZengSongOldMoney = zengSongOldMoney;
    }

    public double getZengSongNewMoney() {
        return ZengSongNewMoney;
    }

    public void setZengSongNewMoney(double zengSongNewMoney) {
        ZengSongNewMoney = zengSongNewMoney;
    }

    public double getFaPiaoMoney() {
        return FaPiaoMoney;
    }

    public void setFaPiaoMoney(double faPiaoMoney) {
        FaPiaoMoney = faPiaoMoney;
    }

    public String getOrderGuid() {
        return OrderGuid;
    }

    public void setOrderGuid(String orderGuid) {
        OrderGuid = orderGuid;
    }

    public int getBeforeJiFen() {
        return BeforeJiFen;
    }

    public void setBeforeJiFen(int beforeJiFen) {
        BeforeJiFen = beforeJiFen;
    }

    public int getAfterJiFen() {
        return AfterJiFen;
    }

    public void setAfterJiFen(int afterJiFen) {
        AfterJiFen = afterJiFen;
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

    public String getBanciID() {
        return BanciID;
    }

    public void setBanciID(String banciID) {
        BanciID = banciID;
    }

    public double getBeforeFPMoney() {
        return BeforeFPMoney;
    }

    public void setBeforeFPMoney(double beforeFPMoney) {
        BeforeFPMoney = beforeFPMoney;
    }

    public double getAfterFPMoney() {
        return AfterFPMoney;
    }

    public void setAfterFPMoney(double afterFPMoney) {
        AfterFPMoney = afterFPMoney;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getSalePeople() {
        return SalePeople;
    }

    public void setSalePeople(String salePeople) {
        SalePeople = salePeople;
    }

    public String getRelatedHisUID() {
        return RelatedHisUID;
    }

    public void setRelatedHisUID(String relatedHisUID) {
        RelatedHisUID = relatedHisUID;
    }

    public String getOriginal() {
        return Original;
    }

    public void setOriginal(String original) {
        Original = original;
    }

    public String getAvoidRepeatNumber() {
        return AvoidRepeatNumber;
    }

    public void setAvoidRepeatNumber(String avoidRepeatNumber) {
        AvoidRepeatNumber = avoidRepeatNumber;
    }

    public String getThirdPayStatue() {
        return ThirdPayStatue;
    }

    public void setThirdPayStatue(String thirdPayStatue) {
        ThirdPayStatue = thirdPayStatue;
    }

    public String getOpenCardPeople() {
        return OpenCardPeople;
    }

    public void setOpenCardPeople(String openCardPeople) {
        OpenCardPeople = openCardPeople;
    }

    public String getNormalType() {
        return NormalType;
    }

    public void setNormalType(String normalType) {
        NormalType = normalType;
    }

    public String getClientIP() {
        return ClientIP;
    }

    public void setClientIP(String clientIP) {
        ClientIP = clientIP;
    }

    public String getHasStatistics() {
        return HasStatistics;
    }

    public void setHasStatistics(String hasStatistics) {
        HasStatistics = hasStatistics;
    }

    public String getIsBaWangCan() {
        return IsBaWangCan;
    }

    public void setIsBaWangCan(String isBaWangCan) {
        IsBaWangCan = isBaWangCan;
    }

    /**
     * Builds the text by plain concatenation in field order. String values are wrapped in single
     * quotes and print as null when unset. Numbers print without quotes, so a double such as 12.5
     * appears as 12.5 and an unset one as 0.0.
     */
    @Override
    public String toString() {
        return "UpCardResultModel{" +
                "UID='" + UID + '\'' +
                ", GroupID=" + GroupID +
                ", SourceStoreID=" + SourceStoreID +
                ", DestStoreID=" + DestStoreID +
                ", CardUID='" + CardUID + '\'' +
                ", CardNo='" + CardNo + '\'' +
                ", HisType=" + HisType +
                ", MemberID='" + MemberID + '\'' +
                ", MemeberName='" + MemeberName + '\'' +
                ", CWKMGuid='" + CWKMGuid + '\'' +
                ", CWKMName='" + CWKMName + '\'' +
                ", HisMoney=" + HisMoney +
                ", HisMoneyEnc='" + HisMoneyEnc + '\'' +
                ", OldMoney=" + OldMoney +
                ", NewMoney=" + NewMoney +
                ", ChongZhiMoney=" + ChongZhiMoney +
                ", ChongZhiOldMoney=" + ChongZhiOldMoney +
                ", ChongZhiNewMoney=" + ChongZhiNewMoney +
                ", ZengSongMoney=" + ZengSongMoney +
                ", ZengSongOldMoney=" + ZengSongOldMoney +
                ", ZengSongNewMoney=" + ZengSongNewMoney +
                ", FaPiaoMoney=" + FaPiaoMoney +
                ", OrderGuid='" + OrderGuid + '\'' +
                ", BeforeJiFen=" + BeforeJiFen +
                ", AfterJiFen=" + AfterJiFen +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", BanciID='" + BanciID + '\'' +
                ", BeforeFPMoney=" + BeforeFPMoney +
                ", AfterFPMoney=" + AfterFPMoney +
                ", Memo='" + Memo + '\'' +
                ", SalePeople='" + SalePeople + '\'' +
                ", RelatedHisUID='" + RelatedHisUID + '\'' +
                ", Original='" + Original + '\'' +
                ", AvoidRepeatNumber='" + AvoidRepeatNumber + '\'' +
                ", ThirdPayStatue='" + ThirdPayStatue + '\'' +
                ", OpenCardPeople='" + OpenCardPeople + '\'' +
                ", NormalType='" + NormalType + '\'' +
                ", ClientIP='" + ClientIP + '\'' +
                ", HasStatistics='" + HasStatistics + '\'' +
                ", IsBaWangCan='" + IsBaWangCan + '\'' +
                '}';
    }
}
