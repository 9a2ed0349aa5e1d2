/*
 * Holds four String parameters: PayMoney, MobilePhone, StoreName and Code. They can be set through
 * the four-argument constructor, the setters, or the public fields directly.
 */
package com.pellatra.entity;

public class MemberSendMessageParms {
    public MemberSendMessageParms() {
    }

    /**
     * The argument order is payMoney, mobilePhone, storeName, code. All four are Strings, so a
     * swap compiles without error.
     */
    public MemberSendMessageParms(String payMoney, String mobilePhone, String storeName, String code) {
        PayMoney = payMoney;
        MobilePhone = mobilePhone;
        StoreName = storeName;
        Code = code;
    }

    public String PayMoney;
    public String MobilePhone;
    public String StoreName;

    public String getPayMoney() {
        return PayMoney;
    }

    public void setPayMoney(String payMoney) {
        PayMoney = payMoney;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    /**
     * Declaring this field after the accessors makes no difference in Java, so getCode and setCode
     * still use it.
     */
    public String Code;

    @Override
    public String toString() {
        // PayMoney is printed without quotes, so a null PayMoney shows as null while a null
        // MobilePhone shows as 'null'.
        return "MemberSendMessageParms{" +
                "PayMoney=" + PayMoney +
                ", MobilePhone='" + MobilePhone + '\'' +
                ", StoreName='" + StoreName + '\'' +
                ", Code='" + Code + '\'' +
                '}';
    }
}
