/*
 * Carries the same fields as CardNoModel except isBind, as public fields without defaults, so
 * unset strings are null, ints 0 and flags false.
 */
package com.pellatra.model;

public class CreateCardEnity {

    public String cardNo;
    public int cardLevel;
    public String trueName;
    public String mobilePhone;
    public String anotherJifenCardNo;

    public String memo;
    public String birthday;
    public int sex;
    public String idcardnumber;
    public String address;
    public String bmpbuffer;
    public String OpenCardPeople;
    public boolean isJifen;
    public boolean isChongzhi;
    public boolean isSendMsg;
    public String ValidityDate;
    public String password;
    public String memuid;
}
