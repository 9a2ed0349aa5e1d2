/*
 * Holds one coupon record as a mutable bean. It is filled either field by field, through the
 * no-argument constructor and the setters, or all at once through the 27-argument constructor.
 * Values are read back through the getters or through the one-line dump from toString. The
 * accessors only store and return values, with no checks or conversions, so the start and end
 * times stay as text and canDiyongMoney stays a String. selectNum is the one field the full
 * constructor never sets: it starts at 0 and changes only through setSelectNum.
 */
package com.pellatra.cmmcouponverify.bean;

public class CmmCouponInfo {

    /**
     * 批次
     */
    private String batchid;
    private String couponuid;
    /**
     * 批次说明能和不能相同
     */
    private String coubatname;
    /**
     * 会员名字
     */
    private String membername;
    /**
     * 是否被使用
     */
    private boolean couponisused;
    /**
     * 券编号
     */
    private String couponcode;
    /**
     * 券的类型
     */
    private int coupontypeid;
    /**
     * 券的金钱值
     */
    private int xianjinvalue;
    private String bianhao;
    /**
     * 券的开始时间
     */
    private String couponstarttime;
    /**
     * 券的结束时间
     */
    private String couponendtime;
    /**
     * Held as an int here and in ConfirmSelectConponInfo, but as a String in SearchCouponInfo, so
     * copying it between these beans needs a conversion.
     */
    private int minhis;
    /**
     * 菜品名字
     */
    private String DishName;
    /**
     * The capitalized name does not reach the bean property: the accessors are
     * getTempName/setTempName, so introspection sees the property as tempName. DishName,
     * UsedCaipin and UsedDishType behave the same way.
     */
    private String TempName;

    /**
     * 券的可打印数量
     */
    private int couponcount;
    private int canDiyongNum;
    /**
     * 券的限制金额
     */
    private String canDiyongMoney;

    /**
     * 折扣的类型 金额/折扣率/全场最低价
     */
    private int zhekouType;
    /**
     * Because the field already starts with "is", its accessors are isUsedDynamicCoupon() and
     * setUsedDynamicCoupon(). JavaBeans introspection therefore names the property
     * usedDynamicCoupon, while SearchCouponInfo exposes the same flag as isUsedDynamicCoupon.
     */
    private boolean isUsedDynamicCoupon;
    private String dynamicCouponCode;
    private int canUseMaxNum;
    private String UsedCaipin;
    private String UsedDishType;

    /**
     * Stored as an int rather than a boolean, so any int value is kept as given. Its getter,
     * getIsZongBuSetStoreDish, makes the bean property isZongBuSetStoreDish.
     */
    private int IsZongBuSetStoreDish;
    /**
     * Introspection keeps the property name as UID, not uID, because the first two letters after
     * "get" are both upper case.
     */
    private String UID;

    /**
     * 券的描述
     */
    private String content;

    /**
     * 券的的变量
     */
    private String value;


    /**
     *  购买的数量
     */
    private int selectNum = 0;
    /**
     * Leaves every field at its Java default (null Strings, 0 ints, false booleans), apart from
     * selectNum, which is explicitly 0. Callers fill the bean through the setters afterwards.
     */
    public CmmCouponInfo() {

    }

    /**
     * Arguments are purely positional, and several neighbouring parameters share a type: the first
     * four are all Strings. A swapped argument therefore compiles and lands in the wrong field.
     * selectNum is not a parameter and stays 0.
     */
    public CmmCouponInfo(String batchid, String couponuid, String coubatname, String membername, boolean couponisused, String couponcode, int coupontypeid, int xianjinvalue, String bianhao, String couponstarttime, String couponendtime, int minhis, String dishName, String tempName, int couponcount, int canDiyongNum, String canDiyongMoney, int zhekouType, boolean isUsedDynamicCoupon, String dynamicCouponCode, int canUseMaxNum, String usedCaipin, String usedDishType, int isZongBuSetStoreDish, String UID, String content, String value) {
        this.batchid = batchid;
        this.couponuid = couponuid;
        this.coubatname = coubatname;
        this.membername = membername;
        this.couponisused = couponisused;
        this.couponcode = couponcode;
        this.coupontypeid = coupontypeid;
        this.xianjinvalue = xianjinvalue;
        this.bianhao = bianhao;
        this.couponstarttime = couponstarttime;
        this.couponendtime = couponendtime;
        this.minhis = minhis;
        // No "this." is needed here, because the parameter dishName differs in case from the field
        // DishName, so it does not shadow it. The same holds for TempName, UsedCaipin,
        // UsedDishType and IsZongBuSetStoreDish.
        DishName = dishName;
        TempName = tempName;
        this.couponcount = couponcount;
        this.canDiyongNum = canDiyongNum;
        this.canDiyongMoney = canDiyongMoney;
        this.zhekouType = zhekouType;
        this.isUsedDynamicCoupon = isUsedDynamicCoupon;
        this.dynamicCouponCode = dynamicCouponCode;
        this.canUseMaxNum = canUseMaxNum;
        UsedCaipin = usedCaipin;
        UsedDishType = usedDishType;
        IsZongBuSetStoreDish = isZongBuSetStoreDish;
        // The parameter has exactly the field's name, so "this." is required. Without it the
        // parameter would be assigned to itself and the field would stay null.
        this.UID = UID;
        this.content = content;
        this.value = value;
    }

    public String getBatchid() {
        return batchid;
    }

    public void setBatchid(String batchid) {
        this.batchid = batchid;
    }

    public String getCouponuid() {
        return couponuid;
    }

    public void setCouponuid(String couponuid) {
        this.couponuid = couponuid;
    }

    public String getCoubatname() {
        return coubatname;
    }

    public void setCoubatname(String coubatname) {
        this.coubatname = coubatname;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public boolean isCouponisused() {
        return couponisused;
    }

    public void setCouponisused(boolean couponisused) {
        this.couponisused = couponisused;
    }

    public String getCouponcode() {
        return couponcode;
    }

    public void setCouponcode(String couponcode) {
        this.couponcode = couponcode;
    }

    public int getCoupontypeid() {
        return coupontypeid;
    }

    public void setCoupontypeid(int coupontypeid) {
        this.coupontypeid = coupontypeid;
    }

    public int getXianjinvalue() {
        return xianjinvalue;
    }

    public void setXianjinvalue(int xianjinvalue) {
        this.xianjinvalue = xianjinvalue;
    }

    public String getBianhao() {
        return bianhao;
    }

    public void setBianhao(String bianhao) {
        this.bianhao = bianhao;
    }

    public String getCouponstarttime() {
        return couponstarttime;
    }

    public void setCouponstarttime(String couponstarttime) {
        this.couponstarttime = couponstarttime;
    }

    public String getCouponendtime() {
        return couponendtime;
    }

    public void setCouponendtime(String couponendtime) {
        this.couponendtime = couponendtime;
    }

    public int getMinhis() {
        return minhis;
    }

    public void setMinhis(int minhis) {
        this.minhis = minhis;
    }

    public String getDishName() {
        return DishName;
    }

    public void setDishName(String dishName) {
        DishName = dishName;
    }

    public String getTempName() {
        return TempName;
    }

    public void setTempName(String tempName) {
        TempName = tempName;
    }

    public int getCouponcount() {
        return couponcount;
    }

    public void setCouponcount(int couponcount) {
        this.couponcount = couponcount;
    }

    public int getCanDiyongNum() {
        return canDiyongNum;
    }

    public void setCanDiyongNum(int canDiyongNum) {
        this.canDiyongNum = canDiyongNum;
    }

    /**
     * Returned exactly as stored text. ConfirmSelectConponInfo keeps a same-named value as an int,
     * so moving it across means turning text such as "50" into 50.
     */
    public String getCanDiyongMoney() {
        return canDiyongMoney;
    }

    public void setCanDiyongMoney(String canDiyongMoney) {
        this.canDiyongMoney = canDiyongMoney;
    }

    public int getZhekouType() {
        return zhekouType;
    }

    public void setZhekouType(int zhekouType) {
        this.zhekouType = zhekouType;
    }

    public boolean isUsedDynamicCoupon() {
        return isUsedDynamicCoupon;
    }

    /**
     * The setter name drops the field's "is" prefix, matching isUsedDynamicCoupon() as a boolean
     * property pair.
     */
    public void setUsedDynamicCoupon(boolean usedDynamicCoupon) {
        isUsedDynamicCoupon = usedDynamicCoupon;
    }

    public String getDynamicCouponCode() {
        return dynamicCouponCode;
    }

    public void setDynamicCouponCode(String dynamicCouponCode) {
        this.dynamicCouponCode = dynamicCouponCode;
    }

    public int getCanUseMaxNum() {
        return canUseMaxNum;
    }

    public void setCanUseMaxNum(int canUseMaxNum) {
        this.canUseMaxNum = canUseMaxNum;
    }

    public String getUsedCaipin() {
        return UsedCaipin;
    }

    public void setUsedCaipin(String usedCaipin) {
        UsedCaipin = usedCaipin;
    }

    public String getUsedDishType() {
        return UsedDishType;
    }

    public void setUsedDishType(String usedDishType) {
        UsedDishType = usedDishType;
    }

    public int getIsZongBuSetStoreDish() {
        return IsZongBuSetStoreDish;
    }

    public void setIsZongBuSetStoreDish(int isZongBuSetStoreDish) {
        IsZongBuSetStoreDish = isZongBuSetStoreDish;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getSelectNum() {
        return selectNum;
    }

    /**
     * This is the only way to change selectNum after construction. Any int is stored as given,
     * including zero or a negative number.
     */
    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    @Override
    public String toString() {
        // Every field is included, selectNum too. String fields are wrapped in single quotes, so a
        // null batchid prints as batchid='null' and "B1" prints as batchid='B1'. Booleans and ints
        // print without quotes, for example couponisused=false.
        return "CmmCouponInfo{" +
                "batchid='" + batchid + '\'' +
                ", couponuid='" + couponuid + '\'' +
                ", coubatname='" + coubatname + '\'' +
                ", membername='" + membername + '\'' +
                ", couponisused=" + couponisused +
                ", couponcode='" + couponcode + '\'' +
                ", coupontypeid=" + coupontypeid +
                ", xianjinvalue=" + xianjinvalue +
                ", bianhao='" + bianhao + '\'' +
                ", couponstarttime='" + couponstarttime + '\'' +
                ", couponendtime='" + couponendtime + '\'' +
                ", minhis=" + minhis +
                ", DishName='" + DishName + '\'' +
                ", TempName='" + TempName + '\'' +
                ", couponcount=" + couponcount +
                ", canDiyongNum=" + canDiyongNum +
                ", canDiyongMoney='" + canDiyongMoney + '\'' +
                ", zhekouType=" + zhekouType +
                ", isUsedDynamicCoupon=" + isUsedDynamicCoupon +
                ", dynamicCouponCode='" + dynamicCouponCode + '\'' +
                ", canUseMaxNum=" + canUseMaxNum +
                ", UsedCaipin='" + UsedCaipin + '\'' +
                ", UsedDishType='" + UsedDishType + '\'' +
                ", IsZongBuSetStoreDish=" + IsZongBuSetStoreDish +
                ", UID='" + UID + '\'' +
                ", content='" + content + '\'' +
                ", value='" + value + '\'' +
                ", selectNum=" + selectNum +
                '}';
    }
}
