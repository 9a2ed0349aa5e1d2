/*
 * Fields are public and set directly, with no constructor logic or validation; AddTime and ModTime
 * are the only fields typed as dates.
 */
package com.pellatra.entity;

import java.util.Date;

/**
 * 操作员：GetOperatorByPwd 返回的登录人（字段名即服务端的字段名）。
 */
public class Operator extends BaseEntity {

    public String Operator_ID;

    public String Operator_Code;

    public String Operator_Name;

    public String Operator_Password;

    public String MD_ID;

    public String CP_ID;

    public String AddOperater_ID;

    public Date AddTime;

    public String ModOperator_ID;

    public Date ModTime;

}
