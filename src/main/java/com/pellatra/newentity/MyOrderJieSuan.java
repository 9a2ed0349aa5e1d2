/*
 * Holds one record as public fields, each with a getter and setter, plus a toString that prints
 * them all. No method here computes or checks anything. Each setter stores its argument as given
 * and each getter returns the stored field, so callers can read or write the fields directly with
 * the same effect. Strings start empty, StoreID and the amounts start at zero, IsValid starts
 * true, and both Date fields take the time the object is created.
 */
package com.pellatra.newentity;

import java.util.Date;

public class MyOrderJieSuan {
  /**
   * String fields start as empty text rather than null, so a freshly built record reads as ""
   * here. A setter passed null still stores null.
   */
  public String UID = "";
  /**
   * StoreID has no initializer, so it is 0 until set.
   */
  public int StoreID;
  public String OrderID = "";
  public String OrderCode = "";
  public String CWKMID = "";
  public String CWKMName = "";
  /**
   * The three amounts are independent doubles in this class: setting ShouDaoMoney to 100 and
   * ZhaoLingMoney to 20 leaves ShiShouMoney at 0 until it is set separately.
   */
  public double ShouDaoMoney = 0;
  public double ZhaoLingMoney = 0;
  public double ShiShouMoney = 0;
  public int JieSuanType = 0;
  public String JieSuanDesc = "";
  public int JieSuanOrder = 0;
  /**
   * IsValid defaults to true, so a new record counts as valid before any setter runs.
   */
  public boolean IsValid = true;
  public String Memo1 = "";
  public String Memo2 = "";
  public String Memo3 = "";
  public String AddUser = "";
  /**
   * Both Date fields default to the moment this object is constructed, and they keep that time
   * unless setAddTime or setUpdateTime replaces it.
   */
  public Date AddTime = new Date();
  public String UpdateUser = "";
  public Date UpdateTime = new Date();

  public String getUID() {
    return UID;
  }

  public void setUID(String UID) {
    this.UID = UID;
  }

  public int getStoreID() {
    return StoreID;
  }

  public void setStoreID(int storeID) {
    StoreID = storeID;
  }

  public String getOrderID() {
    return OrderID;
  }

  public void setOrderID(String orderID) {
    OrderID = orderID;
  }

  public String getOrderCode() {
    return OrderCode;
  }

  public void setOrderCode(String orderCode) {
    OrderCode = orderCode;
  }

  public String getCWKMID() {
    return CWKMID;
  }

  public void setCWKMID(String CWKMID) {
    this.CWKMID = CWKMID;
  }

  public String getCWKMName() {
    return CWKMName;
  }

  public void setCWKMName(String CWKMName) {
    this.CWKMName = CWKMName;
  }

  public double getShouDaoMoney() {
    return ShouDaoMoney;
  }

  public void setShouDaoMoney(double shouDaoMoney) {
    ShouDaoMoney = shouDaoMoney;
  }

  public double getZhaoLingMoney() {
    return ZhaoLingMoney;
  }

  public void setZhaoLingMoney(double zhaoLingMoney) {
    ZhaoLingMoney = zhaoLingMoney;
  }

  public double getShiShouMoney() {
    return ShiShouMoney;
  }

  public void setShiShouMoney(double shiShouMoney) {
    ShiShouMoney = shiShouMoney;
  }

  public int getJieSuanType() {
    return JieSuanType;
  }

  public void setJieSuanType(int jieSuanType) {
    JieSuanType = jieSuanType;
  }

  public String getJieSuanDesc() {
    return JieSuanDesc;
  }

  public void setJieSuanDesc(String jieSuanDesc) {
    JieSuanDesc = jieSuanDesc;
  }

  public int getJieSuanOrder() {
    return JieSuanOrder;
  }

  public void setJieSuanOrder(int jieSuanOrder) {
    JieSuanOrder = jieSuanOrder;
  }

  /**
   * The boolean accessors follow the JavaBean isValid/setValid pattern, so bean-based tools see a
   * property named valid.
   */
  public boolean isValid() {
    return IsValid;
  }

  public void setValid(boolean valid) {
    IsValid = valid;
  }

  public String getMemo1() {
    return Memo1;
  }

  public void setMemo1(String memo1) {
    Memo1 = memo1;
  }

  public String getMemo2() {
    return Memo2;
  }

  public void setMemo2(String memo2) {
    Memo2 = memo2;
  }

  public String getMemo3() {
    return Memo3;
  }

  public void setMemo3(String memo3) {
    Memo3 = memo3;
  }

  public String getAddUser() {
    return AddUser;
  }

  public void setAddUser(String addUser) {
    AddUser = addUser;
  }

  /**
   * Returns the stored Date instance itself, so changes made through the returned reference alter
   * this record.
   */
  public Date getAddTime() {
    return AddTime;
  }

  public void setAddTime(Date addTime) {
    AddTime = addTime;
  }

  public String getUpdateUser() {
    return UpdateUser;
  }

  public void setUpdateUser(String updateUser) {
    UpdateUser = updateUser;
  }

  public Date getUpdateTime() {
    return UpdateTime;
  }

  public void setUpdateTime(Date updateTime) {
    UpdateTime = updateTime;
  }

  @Override
  public String toString() {
    // Prints every field in declaration order, with string values in single quotes and Dates
    // through Date.toString.
    return "MyOrderJieSuan{" +
        "UID='" + UID + '\'' +
        ", StoreID=" + StoreID +
        ", OrderID='" + OrderID + '\'' +
        ", OrderCode='" + OrderCode + '\'' +
        ", CWKMID='" + CWKMID + '\'' +
        ", CWKMName='" + CWKMName + '\'' +
        ", ShouDaoMoney=" + ShouDaoMoney +
        ", ZhaoLingMoney=" + ZhaoLingMoney +
        ", ShiShouMoney=" + ShiShouMoney +
        ", JieSuanType=" + JieSuanType +
        ", JieSuanDesc='" + JieSuanDesc + '\'' +
        ", JieSuanOrder=" + JieSuanOrder +
        ", IsValid=" + IsValid +
        ", Memo1='" + Memo1 + '\'' +
        ", Memo2='" + Memo2 + '\'' +
        ", Memo3='" + Memo3 + '\'' +
        ", AddUser='" + AddUser + '\'' +
        ", AddTime=" + AddTime +
        ", UpdateUser='" + UpdateUser + '\'' +
        ", UpdateTime=" + UpdateTime +
        '}';
  }
}
