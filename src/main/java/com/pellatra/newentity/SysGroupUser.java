/*
 * Maps this user record onto a new Operator in convert. UID becomes Operator_ID, UserID becomes
 * Operator_Code, and StoreID becomes the string MD_ID, so 7 becomes "7".
 */
package com.pellatra.newentity;

import com.pellatra.entity.Operator;

import java.util.Date;

public class SysGroupUser  implements IConvertEntity {
  public String UID = "";

  public String UserID = "";

  /**
   * TrueName, Password and both Dates have no default. They stay null until set, and convert
   * copies those nulls across.
   */
  public String TrueName;

  public String Password;

  public boolean IsManager= false;

  public int StoreID;

  public String AddUser= "";

  public Date AddTime;

  public String UpdateUser= "";

  public Date UpdateTime;

  @Override
  public Object convert() {
    Operator operator = new Operator();
    operator.Operator_ID  = this.UID;
    operator.Operator_Code   = this.UserID  ;
    operator.Operator_Name   = this.TrueName  ;
    operator.MD_ID   = this.StoreID + "" ;
    operator.AddTime = AddTime;
    operator.AddOperater_ID   = this.AddUser  ;
    operator.ModTime  = this.UpdateTime ;
    operator.ModOperator_ID   = this.UpdateUser  ;
    operator.Operator_Password = Password;
    return  operator;
  }

}
