/*
 * Holds five membership values for one record, each read and written only through its own getter
 * and setter, with no checks or links between them. A new instance has IsMember false, Level 0 and
 * the three strings null until a setter runs.
 */
package com.pellatra.model;

public class MemberInfo  {

    private boolean IsMember;
    private String CardNo;
    private int Level;
    private String Name;
    private String ZKName;

    /**
     * The accessors are named isMember and setMember, so bean-style introspection sees the
     * property as member rather than IsMember.
     */
    public boolean isMember() {
        return IsMember;
    }

    public void setMember(boolean member) {
        IsMember = member;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getZKName() {
        return ZKName;
    }

    public void setZKName(String ZKName) {
        this.ZKName = ZKName;
    }

    @Override
    public String toString() {
        // Each string is wrapped in single quotes, so a field that was never set prints as
        // CardNo='null'.
        return "MemberInfo{" +
                "IsMember=" + IsMember +
                ", CardNo='" + CardNo + '\'' +
                ", Level=" + Level +
                ", Name='" + Name + '\'' +
                ", ZKName='" + ZKName + '\'' +
                '}';
    }
}
