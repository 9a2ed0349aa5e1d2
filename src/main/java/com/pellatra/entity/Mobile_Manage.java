/*
 * A public-field record whose status and both time fields are Strings, so values are stored
 * exactly as given, with no parsing.
 */
package com.pellatra.entity;

public class Mobile_Manage extends BaseEntity {
    public String Mb_ID;
    public String Mb_Mac;
    public String Mb_Name;
    public String Mb_Status;
    public String Mb_Addtime;
    public String ModTime;
    public String Ml_Addoperator;
    public String Ml_updateoperator;
    public String Memo_1;
    public String Memo_2;
    public String Memo_3;

}
