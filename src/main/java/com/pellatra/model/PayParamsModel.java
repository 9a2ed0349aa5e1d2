/*
 * Holds the parameters of one payment request as mutable fields with getters and setters. The
 * constructor fills every field except undiscountmoney, which keeps its initial "0" until
 * setUndiscountmoney is called. Because every field starts at an empty string, "0" or zero, an
 * instance holds null only if a caller passes or sets one. toString renders every field except
 * ztID.
 */
package com.pellatra.model;

public class PayParamsModel {

    private String storeID="";           //店铺ID

    private int paytype=0;           //0不优惠 1折扣 2手动折扣 3赠送

    private String paymethod="0";        //支付的方式ID 如果是0则为现金支付

    /**
     * Kept as a double while undiscountmoney is a String, so the two need a conversion before any
     * arithmetic between them.
     */
    private double totalmoney=0;      //支付金额

    private String undiscountmoney="0";   //非折扣的金额

    private String orderid="";          //订单的唯一ID

    private String ordercode="";        //订单的编号

    private String  ordermemo="";       //订单的备注

    private String bar="";              //支付条码 用于第三方支付

    private String cwkmid="";           //员工会员卡ID 如果使用的是员工的会员卡 那么这里就需要传递过来

    private int paySource=0;     //1表示快 2表示电子 3表示POS  4表示会员卡 5 表示积分支付 6 表示无忧支付



   /**
    * Set by the constructor and its setter but left out of toString.
    */
   private String ztID="";

    /**
     *
     * @param ztID 自提点ID
     * @param paytype   0不优惠 1折扣 2手动折扣 3赠送
     * @param paymethod
     *             如果是电子支付 则为快捷支付ID 如果是POS支付 则是对应ID便可
     *             支付的方式ID 如果是0则为现金支付
     * @param paySource 1表示快 2表示电子 3表示POS  4表示会员卡 5 表示积分支付 6 表示无忧支付
     */
    public PayParamsModel(String storeID,String ztID, int paytype, String paymethod, double totalmoney,  String orderid, String ordercode, String ordermemo,
                          String bar, String cwkmid, int paySource) {
        // Each assignment is independent, so their order does not matter. Any argument passed as
        // null replaces the non-null initial value of that field.
        this.storeID = storeID;
        this.paytype = paytype;
        this.paymethod = paymethod;
        this.totalmoney = totalmoney;
        this.orderid = orderid;
        this.ordercode = ordercode;
        this.ordermemo = ordermemo;
        this.bar = bar;
        this.cwkmid = cwkmid;
        this.paySource = paySource;
        this.ztID=ztID;
    }


    public String getZtID() {
        return ztID;
    }

    public void setZtID(String ztID) {
        this.ztID = ztID;
    }


    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(String paymethod) {
        this.paymethod = paymethod;
    }

    public double getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(double totalmoney) {
        this.totalmoney = totalmoney;
    }

    /**
     * The constructor takes no value for this field. It stays "0" unless setUndiscountmoney is
     * called after construction.
     */
    public String getUndiscountmoney() {
        return undiscountmoney;
    }

    public void setUndiscountmoney(String undiscountmoney) {
        this.undiscountmoney = undiscountmoney;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }



    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getOrdermemo() {
        return ordermemo;
    }

    public void setOrdermemo(String ordermemo) {
        this.ordermemo = ordermemo;
    }

    public String getBar() {
        return bar;
    }

    public void setBar(String bar) {
        this.bar = bar;
    }

    public String getCwkmid() {
        return cwkmid;
    }

    public void setCwkmid(String cwkmid) {
        this.cwkmid = cwkmid;
    }

    public int getPaySource() {
        return paySource;
    }

    public void setPaySource(int paySource) {
        this.paySource = paySource;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, numbers included, so paytype 1 prints as
        // paytype='1'. ztID does not appear in the output.
        return "PayParamsModel{" +
                "storeID='" + storeID + '\'' +
                ", paytype='" + paytype + '\'' +
                ", paymethod='" + paymethod + '\'' +
                ", totalmoney='" + totalmoney + '\'' +
                ", undiscountmoney='" + undiscountmoney + '\'' +
                ", orderid='" + orderid + '\'' +
                ", ordercode='" + ordercode + '\'' +
                ", ordermemo='" + ordermemo + '\'' +
                ", bar='" + bar + '\'' +
                ", cwkmid='" + cwkmid + '\'' +
                ", paySource='" + paySource + '\'' +
                '}';
    }
}
