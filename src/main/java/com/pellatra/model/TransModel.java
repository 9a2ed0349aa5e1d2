/*
 * Groups the text values of one transaction request, with a private String field, a getter and a
 * setter for each. Every value is a String, amounts and dates included, so nothing here parses,
 * formats or validates, and any field never set reads back as null.
 */
package com.pellatra.model;

public class TransModel {
    //关联订单号---取消冲正交易
    private String refNo;
    //年份---取消冲正交易
    private String tradeYear;
    //授权码
    private String authNo;
    //交易内容
    private String data;
    //交易卡号
    private String cardNo;
    //卡号有效期
    private String cardValidDate;
    //是否使用扫码
    private String useScan;
    //原始参考号
    private String orgTraceNo;
    //订单号
    private String appId;
    //交易金额
    private String amt;
    //外部订单号
    private String extOrderNo;
    //外部流水号
    private String extBillNo;
    //是否打印签购单
    private String isNeedPrintReceipt;



    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getTradeYear() {
        return tradeYear;
    }

    public void setTradeYear(String tradeYear) {
        this.tradeYear = tradeYear;
    }

    public String getAuthNo() {
        return authNo;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardValidDate() {
        return cardValidDate;
    }

    /**
     * The validity date is kept as plain text, so no date parsing happens and any string is
     * accepted.
     */
    public void setCardValidDate(String cardValidDate) {
        this.cardValidDate = cardValidDate;
    }

    public String getUseScan() {
        return useScan;
    }

    public void setUseScan(String useScan) {
        this.useScan = useScan;
    }

    public String getOrgTraceNo() {
        return orgTraceNo;
    }

    public void setOrgTraceNo(String orgTraceNo) {
        this.orgTraceNo = orgTraceNo;
    }

    /**
     * Returns the amount exactly as it was stored; a value set as "12.50" comes back as "12.50"
     * with no numeric conversion, so the code that builds or reads it controls the format.
     */
    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getExtOrderNo() {
        return extOrderNo;
    }

    public void setExtOrderNo(String extOrderNo) {
        this.extOrderNo = extOrderNo;
    }

    public String getExtBillNo() {
        return extBillNo;
    }

    public void setExtBillNo(String extBillNo) {
        this.extBillNo = extBillNo;
    }

    /**
     * isNeedPrintReceipt is a String, not a boolean, so any text can be stored here, and the code
     * that reads it decides which values mean a receipt is wanted.
     */
    public String getIsNeedPrintReceipt() {
        return isNeedPrintReceipt;
    }

    public void setIsNeedPrintReceipt(String isNeedPrintReceipt) {
        this.isNeedPrintReceipt = isNeedPrintReceipt;
    }
}
