/*
 * A public-field record in which every field, including Version, KW_Status and the times, is a
 * String, so no numeric or date checks happen here. It declares Serializable on top of extending
 * BaseEntity.
 */
package com.pellatra.entity;

import java.io.Serializable;

public class KouWei extends BaseEntity implements Serializable {
    public String KW_ID;
    public String KW_Name;
    public String KW_QuickCode;
    public String KW_Code;
    public String KW_Status;
    public String CP_ID;
    public String MD_ID;
    public String Version;
    public String AddOperater_ID;
    public String AddTime;
    public String ModOperator_ID;
    public String ModTime;
    public String Memo_1;
    public String Memo_2;
    public String Memo_3;
}
