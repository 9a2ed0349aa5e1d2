/*
 * Holds the outcome of one payment as a subclass of DBFlow's BaseModel: identifiers for the order
 * and payment, three money amounts, a success flag, a status code, a message and a payment time.
 * The constructor stamps the time, and every other field stays at its default until a setter fills
 * it. toString lists all fields on one line.
 */
package com.pellatra.model;

import com.pellatra.lib.CommonTool;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class DonePayOrder extends BaseModel {

    /**
     * A boxed Long rather than long, so the ID is null rather than 0 until set, and a caller of
     * getID must handle null before unboxing.
     */
    private Long ID;

    private String Zt_ID;
    /**
     * Result defaults to false and Status to 0 when never set; the class does not tie the two
     * together, so a caller can store a true Result with any Status.
     */
    private boolean Result;
    private int Status;
    /**
     * 本地订单号
     */
    private String OutTradeNo;

    /*******金额****************/
    /**
     * 实收
     */
    private double ShiShouMoney;
    /**
     * 优免
     */
    private double YouMianMoney;
    /**
     * 请求金额
     */
    private double RequestMoney;
    private String Message;
    private String OrderID;
    /**
     * 支付ID
     */
    private String Pay_OrderID;
    private String CwkmID;
    /**
     * 返回支付方式
     */
    private String BackPayType;
    //微信或者支付宝支付后的UID
    private String wayUID;
    /**
     * 订单号
     */
    private String OrderSN;

    /**
     * 支付时间
     */
    private String DateTime;

    /**
     * Accessors only store and return values; none of them validates amounts or identifiers, so
     * negative money or null IDs pass through unchanged.
     */
    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getZt_ID() {
        return Zt_ID;
    }

    public void setZt_ID(String zt_ID) {
        Zt_ID = zt_ID;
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

    public String getPay_OrderID() {
        return Pay_OrderID;
    }

    public void setPay_OrderID(String pay_OrderID) {
        Pay_OrderID = pay_OrderID;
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

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getWayUID() {
        return wayUID;
    }

    public void setWayUID(String wayUID) {
        this.wayUID = wayUID;
    }

    /**
     * Runs the BaseModel constructor first, then sets DateTime from CommonTool.getStringNowDate(),
     * so each new instance already holds a time string; a later setDateTime call replaces it.
     */
    public DonePayOrder() {
        super();
        this.DateTime= CommonTool.getStringNowDate();
    }

    /**
     * Quotes String fields with single quotes and prints numbers and the flag bare. Doubles use
     * Java's default formatting, so a ShiShouMoney of 12.5 prints as ShiShouMoney=12.5 and 10
     * prints as ShiShouMoney=10.0, while an unset ID prints as ID=null.
     */
    @Override
    public String toString() {
        return "DonePayOrder{" +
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
                ", wayUID='" + wayUID + '\'' +
                '}';
    }
}
