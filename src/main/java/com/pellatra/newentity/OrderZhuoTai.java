/*
 * Builds a new Order in convert. This record's UID becomes OrderZT_ID and OrderID becomes
 * Order_ID, and the waiter fields fill the Operator fields.
 */
package com.pellatra.newentity;

import com.pellatra.entity.Order;

public class OrderZhuoTai implements IConvertEntity{
  public String UID = "";

  public String ZhuoTaiID = "";

  public String ZhuoTaiName = "";

  public String OrderID = "";

  public String TMLCName = "";

  public int ZTPeopleNum;

  public int StoreID;

  public String WaiterID = "";

  public String WaiterName = "";

  public float OrderShiJiMoney;
  @Override
  public Object convert() {
    Order order = new Order();
    order.Order_ID = this.OrderID;
    order.OrderZT_ID = this.UID;
    // StoreID and ZTPeopleNum are turned into text by concatenation, so a StoreID of 12 becomes
    // "12".
    order.MD_ID = StoreID + "";
    order.OrderShiJiMoney = this.OrderShiJiMoney;
    order.ZT_ID  = this.ZhuoTaiID ;
    order.ZT_Name  = this.ZhuoTaiName ;
    order.TMLC_Name  = this.TMLCName ;
    order.ZTPeopleNum = this.ZTPeopleNum + "";

    order.Operator_ID  = this.WaiterID  ;
    order.Operator_Name  = this.WaiterName ;
    return order;
  }
}
