/*
 * Bundles ten values in a mutable bean with an empty constructor, an all-fields constructor, a
 * getter and setter for each field, and a toString that prints every field.
 */
package com.pellatra.model;

public class JieSuanModel {

    private String orderID;
    private int cwkmType;
    private String tradeNo;
    /**
     * payMoney is a double while shouDaoMoney is a String, so comparing or adding the two needs a
     * parse by the caller.
     */
    private double payMoney;
    private String cardNum;
    private String memberInfo;
    private String shouDaoMoney;
    private String settlementWayUID;
    /**
     * flag and cwkmType are primitive ints and read 0 after the empty constructor; the String
     * fields read null.
     */
    private int flag;
    private String ZtID;

    public JieSuanModel() {
    }

    /**
     * Parameters follow field order, and several neighbouring ones are Strings, so a swapped
     * argument still compiles. ZtID is the only field assigned without this., which works because
     * the parameter ztID differs from it in case.
     */
    public JieSuanModel(String orderID, int cwkmType, String tradeNo, double payMoney, String cardNum, String memberInfo, String shouDaoMoney, String settlementWayUID, int flag, String ztID) {
        this.orderID = orderID;
        this.cwkmType = cwkmType;
        this.tradeNo = tradeNo;
        this.payMoney = payMoney;
        this.cardNum = cardNum;
        this.memberInfo = memberInfo;
        this.shouDaoMoney = shouDaoMoney;
        this.settlementWayUID = settlementWayUID;
        this.flag = flag;
        ZtID = ztID;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getCwkmType() {
        return cwkmType;
    }

    public void setCwkmType(int cwkmType) {
        this.cwkmType = cwkmType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(String memberInfo) {
        this.memberInfo = memberInfo;
    }

    public String getShouDaoMoney() {
        return shouDaoMoney;
    }

    public void setShouDaoMoney(String shouDaoMoney) {
        this.shouDaoMoney = shouDaoMoney;
    }

    public String getSettlementWayUID() {
        return settlementWayUID;
    }

    public void setSettlementWayUID(String settlementWayUID) {
        this.settlementWayUID = settlementWayUID;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getZtID() {
        return ZtID;
    }

    public void setZtID(String ztID) {
        ZtID = ztID;
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order and single-quotes the String values, so a null
        // String prints as 'null'.
        return "JieSuanModel{" +
                "orderID='" + orderID + '\'' +
                ", cwkmType=" + cwkmType +
                ", tradeNo='" + tradeNo + '\'' +
                ", payMoney=" + payMoney +
                ", cardNum='" + cardNum + '\'' +
                ", memberInfo='" + memberInfo + '\'' +
                ", shouDaoMoney='" + shouDaoMoney + '\'' +
                ", settlementWayUID='" + settlementWayUID + '\'' +
                ", flag=" + flag +
                ", ZtID='" + ZtID + '\'' +
                '}';
    }
}
