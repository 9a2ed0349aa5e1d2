/*
 * Plain data holder with public fields and no methods. Its strings start empty, its two Date
 * fields take the creation time, and its int and double fields default to zero.
 */
package com.pellatra.newentity;

import java.util.Date;

public class MyOrderZheKou {
  public String UID = "";
  public int StoreID;
  public String OrderID = "";
  public String OrderCode = "";
  public String ZKID = "";
  public String ZKName = "";
  public int ZheKouType;
  public int ZheKouSource;
  public double ZKZiDingYi;
  public String AddUser = "";
  public String AddUserName = "";
  public String ShouQuanRenID = "";
  public Date AddTime = new Date();
  public String UpdateUser = "";
  public Date UpdateTime = new Date();
  public String BAK1 = "";
  public String BAK2 = "";
}
