/*
 * Carries one pay-order outcome: a boolean Result and int Status, trade, order and table
 * identifiers, three double money amounts, a message and a DateTime kept as text. Every field is
 * private, so the getter/setter pairs are the only access path, and none of them validate or
 * convert values. The boolean is read through isResult, which follows the JavaBeans naming for
 * boolean properties.
 */
package com.pellatra.entity;

/**
 * 完成刷卡返回
 */

public class Done_Pay_Order {

    /**
     * ID is a primitive int, so an unset value reads 0 rather than null. OrderID, Pay_OrderID and
     * OutTradeNo are separate strings, and nothing here links them.
     */
    private int ID;
    private String Zt_ID; //cy_ZhuoTai表主键
    /**
     * Result reads false until setResult(true) is called, because a boolean field defaults to
     * false.
     */
    private boolean Result;
    private int Status;
    private String OutTradeNo;
    /**
     * The money values are doubles, so 0.1 + 0.2 yields 0.30000000000000004. Round them before
     * comparing or displaying.
     */
    private double ShiShouMoney;
    private double YouMianMoney;
    private double RequestMoney;
    private String Message;
    private String OrderID;
    private String Pay_OrderID;
    private String CwkmID;
    private String BackPayType;
    private String OrderSN;
    /**
     * DateTime is a String, so any text is accepted, and no parsing or range check happens in this
     * class.
     */
    private String DateTime;
    private String settlementWayUID;//结算方式UID

    public String getSettlementWayUID() {
        return settlementWayUID;
    }

    public void setSettlementWayUID(String settlementWayUID) {
        this.settlementWayUID = settlementWayUID;
    }

    public String getPay_OrderID() {
        return Pay_OrderID;
    }

    public void setPay_OrderID(String pay_OrderID) {
        Pay_OrderID = pay_OrderID;
    }

    public String getZt_ID() {
        return Zt_ID;
    }

    public void setZt_ID(String zt_ID) {
        Zt_ID = zt_ID;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        OutTradeNo = outTradeNo;
    }

    public double getShiShouMoney() {
        return ShiShouMoney;
    }

    public void setShiShouMoney(double shiShouMoney) {
        ShiShouMoney = shiShouMoney;
    }

    public double getYouMianMoney() {
        return YouMianMoney;
    }

    public void setYouMianMoney(double youMianMoney) {
        YouMianMoney = youMianMoney;
    }

    public double getRequestMoney() {
        return RequestMoney;
    }

    public void setRequestMoney(double requestMoney) {
        RequestMoney = requestMoney;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getCwkmID() {
        return CwkmID;
    }

    public void setCwkmID(String cwkmID) {
        CwkmID = cwkmID;
    }

    public String getBackPayType() {
        return BackPayType;
    }

    public void setBackPayType(String backPayType) {
        BackPayType = backPayType;
    }

    public String getOrderSN() {
        return OrderSN;
    }

    public void setOrderSN(String orderSN) {
        OrderSN = orderSN;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields, quoting the strings but not the numbers or the boolean. A null
        // string prints as 'null' inside quotes.
        return "Done_Pay_Order{" +
                "ID=" + ID +
                ", Zt_ID='" + Zt_ID + '\'' +
                ", Result=" + Result +
                ", Status=" + Status +
                ", OutTradeNo='" + OutTradeNo + '\'' +
                ", ShiShouMoney=" + ShiShouMoney +
                ", YouMianMoney=" + YouMianMoney +
                ", RequestMoney=" + RequestMoney +
                ", Message='" + Message + '\'' +
                ", OrderID='" + OrderID + '\'' +
                ", Pay_OrderID='" + Pay_OrderID + '\'' +
                ", CwkmID='" + CwkmID + '\'' +
                ", BackPayType='" + BackPayType + '\'' +
                ", OrderSN='" + OrderSN + '\'' +
                ", DateTime='" + DateTime + '\'' +
                ", settlementWayUID='" + settlementWayUID + '\'' +
                '}';
    }
}
