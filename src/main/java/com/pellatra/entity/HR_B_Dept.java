package com.pellatra.entity;

/*
部门表
 */
public class HR_B_Dept extends BaseEntity {

    public String DeptCode;
    public String DeptName;
    public String Description;
    public String ParentID;
    public String LevelCode;
    public String Prefix;
    public String Notes;
    public String AddUserID;
    /**
     * Times are Strings, not Dates, so they sort as text and no format is checked here.
     */
    public String AddTime;
    public String AddIP;
    public String UdpateUserID;
    public String UpdateTime;
    public String UpdataIP;
    public String Property;
    public String InnerID;
}
