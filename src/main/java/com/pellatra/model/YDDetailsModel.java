/*
 * Carries eight values with a getter and setter each, plus a toString: UID, MemberName, Contact,
 * Tel, PeopleNum, ZhuoTaiNames, ManagerName and ArriveTime. Setters store values as given and
 * nothing checks or converts them, so ArriveTime stays text in whatever form the caller supplies.
 */
package com.pellatra.model;

public class YDDetailsModel {

    private String UID;
    private String MemberName;
    private String Contact;
    private String Tel;
    /**
     * PeopleNum is the only numeric field; left unset it reads 0, and nothing here rejects zero or
     * negative counts.
     */
    private int PeopleNum;
    private String ZhuoTaiNames;
    private String ManagerName;
    private String ArriveTime;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String MemberName) {
        this.MemberName = MemberName;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String Contact) {
        this.Contact = Contact;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public int getPeopleNum() {
        return PeopleNum;
    }

    public void setPeopleNum(int PeopleNum) {
        this.PeopleNum = PeopleNum;
    }

    public String getZhuoTaiNames() {
        return ZhuoTaiNames;
    }

    public void setZhuoTaiNames(String ZhuoTaiNames) {
        this.ZhuoTaiNames = ZhuoTaiNames;
    }

    public String getManagerName() {
        return ManagerName;
    }

    public void setManagerName(String ManagerName) {
        this.ManagerName = ManagerName;
    }

    public String getArriveTime() {
        return ArriveTime;
    }

    public void setArriveTime(String ArriveTime) {
        this.ArriveTime = ArriveTime;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes and numbers bare, so PeopleNum 4 with Tel null
        // appears as Tel='null', PeopleNum=4.
        return "YDDetailsModel{" +
                "UID='" + UID + '\'' +
                ", MemberName='" + MemberName + '\'' +
                ", Contact='" + Contact + '\'' +
                ", Tel='" + Tel + '\'' +
                ", PeopleNum=" + PeopleNum +
                ", ZhuoTaiNames='" + ZhuoTaiNames + '\'' +
                ", ManagerName='" + ManagerName + '\'' +
                ", ArriveTime='" + ArriveTime + '\'' +
                '}';
    }
}
