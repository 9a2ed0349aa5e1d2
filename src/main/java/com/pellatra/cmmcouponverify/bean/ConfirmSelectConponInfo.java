/*
 * Carries the details of one chosen coupon as a plain mutable bean with no constructor. Every
 * field starts at its default and is set one at a time through the setters. Compared with
 * CmmCouponInfo, canDiyongMoney is an int here, and yanQuanData and danPinInfo exist only in this
 * class.
 */
package com.pellatra.cmmcouponverify.bean;

public class ConfirmSelectConponInfo {
    /**
     * An int here, whereas SearchCouponInfo stores its type as a String, so copying between the
     * two needs a conversion.
     */
    private int type;
    private String quanHao;
    private String startTime;
    private String endTime;
    private int minHis;
    private int couponcount;
    private String value;
    private int canDiyongNum;
    /**
     * An int, unlike the String fields of the same name in CmmCouponInfo and SearchCouponInfo.
     * Copying from them means parsing text such as "50".
     */
    private int canDiyongMoney;
    private int zhekouType;        // (折扣的类型 金额/折扣率/全场最低价）
    private String danPinInfo;
    private String UsedCaipin;
    private String UsedDishType;
    private String yanQuanData;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setQuanHao(String quanHao) {
        this.quanHao = quanHao;
    }

    public String getQuanHao() {
        return quanHao;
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

    /**
     * The parameter is named data rather than after the field, but it is stored unchanged into
     * yanQuanData.
     */
    public void setYanQuanData(String data) {
        this.yanQuanData = data;
    }

    public String getYanQuanData() {
        return yanQuanData;
    }


    public void setMinHis(int minHis) {
        this.minHis = minHis;
    }

    public int getMinHis() {
        return minHis;
    }

    public void setCouponcount(int couponcount) {
        this.couponcount = couponcount;
    }

    public int getCouponcount() {
        return couponcount;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setCanDiyongNum(int canDiyongNum) {
        this.canDiyongNum = canDiyongNum;
    }

    public int getCanDiyongNum() {
        return canDiyongNum;
    }

    public void setCanDiyongMoney(int canDiyongMoney) {
        this.canDiyongMoney = canDiyongMoney;
    }

    public int getCanDiyongMoney() {
        return canDiyongMoney;
    }

    public void setZhekouType(int zhekouType) {
        this.zhekouType = zhekouType;
    }

    public int getZhekouType() {
        return zhekouType;
    }

    public void setDanPinInfo(String danPinInfo) {
        this.danPinInfo = danPinInfo;
    }

    public String getDanPinInfo() {
        return danPinInfo;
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
