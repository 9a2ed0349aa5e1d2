/*
 * Carries one coupon's searchable attributes as a plain mutable bean. All fields start at their
 * defaults and are set through the setters, because there is no constructor. Unlike
 * ConfirmSelectConponInfo, type and minHis are kept as Strings, and it adds TempName plus the
 * dynamic-coupon flag and code.
 */
package com.pellatra.cmmcouponverify.bean;

public class SearchCouponInfo {
    /**
     * Text here, but an int in ConfirmSelectConponInfo, so transferring a value such as "2"
     * requires parsing.
     */
    private String type;
    private String value;
    private String startTime;
    private String endTime;
    /**
     * A String, while CmmCouponInfo and ConfirmSelectConponInfo hold minhis/minHis as an int.
     */
    private String minHis;
    private int couponcount;
    private int canDiyongNum;
    private String canDiyongMoney;
    private int zhekouType;        // (折扣的类型 金额/折扣率/全场最低价）
    private String TempName;
    private boolean isUsedDynamicCoupon;
    private String dynamicCouponCode;
    private String UsedCaipin;
    private String UsedDishType;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setMinHis(String minHis) {
        this.minHis = minHis;
    }

    public String getMinHis() {
        return minHis;
    }

    public void setCouponcount(int couponcount) {
        this.couponcount = couponcount;
    }

    public int getCouponcount() {
        return couponcount;
    }

    public void setCanDiyongNum(int canDiyongNum) {
        this.canDiyongNum = canDiyongNum;
    }

    public int getCanDiyongNum() {
        return canDiyongNum;
    }

    public void setCanDiyongMoney(String canDiyongMoney) {
        this.canDiyongMoney = canDiyongMoney;
    }

    public String getCanDiyongMoney() {
        return canDiyongMoney;
    }

    public void setZhekouType(int zhekouType) {
        this.zhekouType = zhekouType;
    }

    public int getZhekouType() {
        return zhekouType;
    }

    public void setTempName(String TempName) {
        this.TempName = TempName;
    }

    public String getTempName() {
        return TempName;
    }

    /**
     * Because the method names keep the "Is" prefix, introspection exposes this flag as the
     * property isUsedDynamicCoupon. CmmCouponInfo exposes the same flag as usedDynamicCoupon, so
     * name-based mapping between the two will not match them up.
     */
    public void setIsUsedDynamicCoupon(boolean IsUsedDynamicCoupon){
        this.isUsedDynamicCoupon = IsUsedDynamicCoupon;
    }
    /**
     * A boolean getter written with "get" rather than "is", which JavaBeans introspection still
     * accepts as the read method for isUsedDynamicCoupon.
     */
    public boolean getIsUsedDynamicCoupon(){
        return isUsedDynamicCoupon;
    }

    public void setDynamicCouponCode(String dynamicCouponCode){
        this.dynamicCouponCode = dynamicCouponCode;
    }
    public String getDynamicCouponCode(){
        return dynamicCouponCode;
    }

    public void setUsedCaipin(String usedCaipin) {
        this.UsedCaipin = usedCaipin;
    }
    public String getUsedCaipin() {
        return UsedCaipin;
    }
    public void setUsedDishType(String usedDishType) {
        this.UsedDishType = usedDishType;
    }
    public String getUsedDishType() {
        return UsedDishType;
    }
}
