/*
 * Flattened coupon record that collects SKU id, title, group type and name, prices, limits, a
 * verify token, a use count and validate codes into one `Serializable` object. It is filled only
 * through a single 13-argument constructor or through the setters. Prices are kept as `double`,
 * unlike the `int` amounts in `CertificatesAmount`, and nothing here converts between the two. No
 * `serialVersionUID` is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes that value, and bytes serialized before the change then fail to
 * deserialize.
 */
package com.pellatra.couponverify.entity;

import java.io.Serializable;

public class ConvertedTrirdPlatformCoupon implements Serializable {

    /**
     * The constructor does not set this field and it has no getter or setter, so it stays null
     * unless written directly as a public field.
     */
    public String couponInfo;
    public int couponType;
    public String skuID;
    public String couponTitle;
    public int couponGroupType;
    /**
     * Stored beside `couponGroupType`; nothing here keeps the name consistent with the number.
     */
    public String couponGroupTypeName;
    public double couponBuyPrice;
    public double couponMarketPrice;
    /**
     * The two limits `couponMaxNum` and `orderMaxNum` and the count `useNum` are independent ints;
     * no rule ties them together.
     */
    public int couponMaxNum;
    public String currentVerifyToken;
    public int orderMaxNum;
    public double dealPrice;
    public int useNum;
    /**
     * The capitalized field name is what a field-based mapper like Gson would use as the key,
     * while bean-style tools reading `getValidateCodes` see the property as `validateCodes`.
     */
    public String ValidateCodes;

    /**
     * There is no no-argument constructor, so every instance needs all 13 values. The three
     * `double` parameters also accept `int` arguments through widening: passing 100 as
     * `couponBuyPrice` stores 100.0. Five `int` and five String parameters appear in mixed
     * positions, so a misordered call can still compile.
     */
    public ConvertedTrirdPlatformCoupon(int couponType, String skuID, String couponTitle, int couponGroupType, String couponGroupTypeName, double couponBuyPrice, double couponMarketPrice, int couponMaxNum, String currentVerifyToken, int orderMaxNum, double dealPrice, int useNum, String validateCodes) {
        this.couponType = couponType;
        this.skuID = skuID;
        this.couponTitle = couponTitle;
        this.couponGroupType = couponGroupType;
        this.couponGroupTypeName = couponGroupTypeName;
        this.couponBuyPrice = couponBuyPrice;
        this.couponMarketPrice = couponMarketPrice;
        this.couponMaxNum = couponMaxNum;
        this.currentVerifyToken = currentVerifyToken;
        this.orderMaxNum = orderMaxNum;
        this.dealPrice = dealPrice;
        this.useNum = useNum;
        // Only `ValidateCodes` is assigned without `this.`, since its parameter name differs in
        // case.
        this.ValidateCodes = validateCodes;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getSkuID() {
        return skuID;
    }

    public void setSkuID(String skuID) {
        this.skuID = skuID;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public int getCouponGroupType() {
        return couponGroupType;
    }

    public void setCouponGroupType(int couponGroupType) {
        this.couponGroupType = couponGroupType;
    }

    public String getCouponGroupTypeName() {
        return couponGroupTypeName;
    }

    public void setCouponGroupTypeName(String couponGroupTypeName) {
        this.couponGroupTypeName = couponGroupTypeName;
    }

    public double getCouponBuyPrice() {
        return couponBuyPrice;
    }

    public void setCouponBuyPrice(double couponBuyPrice) {
        this.couponBuyPrice = couponBuyPrice;
    }

    public double getCouponMarketPrice() {
        return couponMarketPrice;
    }

    public void setCouponMarketPrice(double couponMarketPrice) {
        this.couponMarketPrice = couponMarketPrice;
    }

    public int getCouponMaxNum() {
        return couponMaxNum;
    }

    public void setCouponMaxNum(int couponMaxNum) {
        this.couponMaxNum = couponMaxNum;
    }

    public String getCurrentVerifyToken() {
        return currentVerifyToken;
    }

    public void setCurrentVerifyToken(String currentVerifyToken) {
        this.currentVerifyToken = currentVerifyToken;
    }

    public int getOrderMaxNum() {
        return orderMaxNum;
    }

    public void setOrderMaxNum(int orderMaxNum) {
        this.orderMaxNum = orderMaxNum;
    }

    public double getDealPrice() {
        return dealPrice;
    }

    public void setDealPrice(double dealPrice) {
        this.dealPrice = dealPrice;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public String getValidateCodes() {
        return ValidateCodes;
    }

    public void setValidateCodes(String validateCodes) {
        ValidateCodes = validateCodes;
    }

    @Override
    public String toString() {
        // Includes every field except `couponInfo`, quoting Strings and printing the doubles in
        // Java's default form, such as 100.0.
        return "ConvertedTrirdPlatformCoupon{" +
                "couponType=" + couponType +
                ", skuID='" + skuID + '\'' +
                ", couponTitle='" + couponTitle + '\'' +
                ", couponGroupType=" + couponGroupType +
                ", couponGroupTypeName='" + couponGroupTypeName + '\'' +
                ", couponBuyPrice=" + couponBuyPrice +
                ", couponMarketPrice=" + couponMarketPrice +
                ", couponMaxNum=" + couponMaxNum +
                ", currentVerifyToken='" + currentVerifyToken + '\'' +
                ", orderMaxNum=" + orderMaxNum +
                ", dealPrice=" + dealPrice +
                ", useNum=" + useNum +
                ", ValidateCodes='" + ValidateCodes + '\'' +
                '}';
    }
}
