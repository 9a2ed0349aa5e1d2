/*
 * Holds the details for opening a member card, with getters and setters for each field and a
 * toString that prints all nineteen fields in declaration order. Unlike CreateCardEnity, its
 * string fields start as "" rather than null, the three flags start true, and sex starts at 2. The
 * card opener is copied from SharedData.operatorId when an instance is built, so each instance
 * keeps the operator of that moment.
 */
package com.pellatra.model;

import com.pellatra.lib.SharedData;

public class CardNoModel {

    private String cardNo = ""; // 卡号
    /**
     * Not initialised, so a card level never set reads as 0.
     */
    private int cardLevel; // 卡级别
    private String trueName = ""; // 真实姓名
    private String mobilePhone = ""; // 手机号
    private String anotherJifenCardNo = ""; // 另外积分卡卡号
    /**
     * Defaults to "" like the other strings, so callers reading it never get null unless a setter
     * stores one.
     */
    private String memuid = "";
    private String password = ""; // 密码
    private String memo = ""; // 备注
    private String birthday = ""; // 生日
    /**
     * Starts at 2 rather than 0, so a model whose sex is never set still carries 2.
     */
    private int sex = 2;
    private String idcardnumber = ""; // ID
    private String address = ""; // 地址
    /**
     * Kept as a string and passed through untouched by this class.
     */
    private String bmpbuffer = "";
    /**
     * Read once during construction; changing SharedData.operatorId later does not update
     * instances that already exist.
     */
    private String OpenCardPeople = SharedData.operatorId; // 开卡人
    /**
     * All three flags start true, so a caller must clear them explicitly to turn them off.
     */
    private boolean isJifen = true; // 是否积分
    private boolean isChongzhi = true; // 是否充值积分
    private boolean isSendMsg = true;
    /**
     * Defaults to a far-future validity date held as text, so a card opened without an explicit
     * date carries that value.
     */
    private String ValidityDate = "2199-12-31";
    /**
     * A string "0", not a boolean, so comparisons must use string equality.
     */
    private String isBind = "0"; // 是否绑定

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getCardLevel() {
        return cardLevel;
    }

    public void setCardLevel(int cardLevel) {
        this.cardLevel = cardLevel;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAnotherJifenCardNo() {
        return anotherJifenCardNo;
    }

    public void setAnotherJifenCardNo(String anotherJifenCardNo) {
        this.anotherJifenCardNo = anotherJifenCardNo;
    }

    public String getMemuid() {
        return memuid;
    }

    public void setMemuid(String memuid) {
        this.memuid = memuid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getIdcardnumber() {
        return idcardnumber;
    }

    public void setIdcardnumber(String idcardnumber) {
        this.idcardnumber = idcardnumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBmpbuffer() {
        return bmpbuffer;
    }

    public void setBmpbuffer(String bmpbuffer) {
        this.bmpbuffer = bmpbuffer;
    }

    public String getOpenCardPeople() {
        return OpenCardPeople;
    }

    public void setOpenCardPeople(String openCardPeople) {
        OpenCardPeople = openCardPeople;
    }

    /**
     * The boolean accessors use the isX and setX naming, so isJifen() reads the isJifen field and
     * setJifen stores into it.
     */
    public boolean isJifen() {
        return isJifen;
    }

    public void setJifen(boolean jifen) {
        isJifen = jifen;
    }

    public boolean isChongzhi() {
        return isChongzhi;
    }

    public void setChongzhi(boolean chongzhi) {
        isChongzhi = chongzhi;
    }

    public boolean isSendMsg() {
        return isSendMsg;
    }

    public void setSendMsg(boolean sendMsg) {
        isSendMsg = sendMsg;
    }

    public String getValidityDate() {
        return ValidityDate;
    }

    public void setValidityDate(String validityDate) {
        ValidityDate = validityDate;
    }

    public String getIsBind() {
        return isBind;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    @Override
    public String toString() {
        // Strings print in quotes and numbers and flags print bare, which keeps empty-string
        // defaults visible as ''.
        return "CardNoModel{" +
                "cardNo='" + cardNo + '\'' +
                ", cardLevel=" + cardLevel +
                ", trueName='" + trueName + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", anotherJifenCardNo='" + anotherJifenCardNo + '\'' +
                ", memuid='" + memuid + '\'' +
                ", password='" + password + '\'' +
                ", memo='" + memo + '\'' +
                ", birthday='" + birthday + '\'' +
                ", sex=" + sex +
                ", idcardnumber='" + idcardnumber + '\'' +
                ", address='" + address + '\'' +
                ", bmpbuffer='" + bmpbuffer + '\'' +
                ", OpenCardPeople='" + OpenCardPeople + '\'' +
                ", isJifen=" + isJifen +
                ", isChongzhi=" + isChongzhi +
                ", isSendMsg=" + isSendMsg +
                ", ValidityDate='" + ValidityDate + '\'' +
                ", isBind='" + isBind + '\'' +
                '}';
    }
}
