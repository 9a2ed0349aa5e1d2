/*
 * Holds the inputs for a coupon request: short URL, code or codes, group and store ids, order id
 * and a verify count. Each of the overloaded constructors fills a different subset of these fields
 * and leaves the rest null or 0.
 */
package com.pellatra.couponverify.bean;

public class PreCoupon {
    public String shortUrl;
    /**
     * `code` holds a single value, while `codes` is a separate field set only by the
     * group/store/order/codes constructor.
     */
    public String code;
    public int groupID;
    public int storeID;
    public String orderID;
    public String codes;
    /**
     * Defaults to 0 unless the six-argument constructor or `setVerifyNum` sets it.
     */
    public int verifyNum;

    /**
     * Leaves `codes` null and `verifyNum` 0.
     */
    public PreCoupon(String shortUrl, String code, int groupID, int storeID, String orderID) {
        this.shortUrl = shortUrl;
        this.code = code;
        this.groupID = groupID;
        this.storeID = storeID;
        this.orderID = orderID;
    }

    public PreCoupon(String shortUrl, String code, int groupID, int storeID, String orderID,int verifyNum) {
        this.shortUrl = shortUrl;
        this.code = code;
        this.groupID = groupID;
        this.storeID = storeID;
        this.orderID = orderID;
        this.verifyNum=verifyNum;
    }

    /**
     * Like the five-argument form but without `shortUrl`, which stays null.
     */
    public PreCoupon(String code, int groupID, int storeID, String orderID) {
        this.code = code;
        this.groupID = groupID;
        this.storeID = storeID;
        this.orderID = orderID;
    }

    /**
     * Takes the ids first and fills `codes`, not `code`; `shortUrl` stays null.
     */
    public PreCoupon(int groupID, int storeID, String orderID, String codes) {
        this.groupID = groupID;
        this.storeID = storeID;
        this.orderID = orderID;
        this.codes = codes;
    }

    /**
     * Leaves every field unset; the class has no `toString`, so printing an instance gives only
     * the default `Object` form.
     */
    public PreCoupon() {
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getVerifyNum() {
        return verifyNum;
    }

    public void setVerifyNum(int verifyNum) {
        this.verifyNum = verifyNum;
    }

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }
}
