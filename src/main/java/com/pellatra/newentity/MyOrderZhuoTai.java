package com.pellatra.newentity;

import java.util.Date;

public class MyOrderZhuoTai {
  public String UID = ""; // 主键标识
  public int StoreID; // 门店ID
  public String OrderID = ""; // 单头ID
  public String ZhuoTaiID = ""; // 操作的桌台ID
  public String ZhuoTaiName = ""; // 操作的桌台名称
  /**
   * Starts at 1, not 0, so a new entry counts one person until set.
   */
  public int ZTPeopleNum = 1; //人数
  public int ZhuoTaiDishOrder = 0; // 标识点菜的顺序
  public String WaiterID = ""; // 引用(对应操作人)的服务员ID
  public String WaiterName = ""; // 引用(对应操作人)的服务员姓名
  public String Memo = ""; //桌台备注
  public String AddUser = ""; // 创建人
  /**
   * Both timestamps default to creation time rather than null.
   */
  public Date AddTime = new Date(); // 新增产生的时间
  public String UpdateUser = ""; // 修改人
  public Date UpdateTime = new Date(); // 修改产生的时间
  public String BAK1 = "";
  public String BAK2 = "";
}
