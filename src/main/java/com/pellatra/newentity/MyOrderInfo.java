/*
 * A DBFlow row in AppDatabase whose columns are the public fields, keyed by UID. MyOrderInfo_Table
 * reads and writes the fields directly, and WebServiceTool.toObject can fill them by name because
 * they are public, mutable and non-static. Only a few fields have accessors; the others are used
 * directly.
 */
package com.pellatra.newentity;

import com.pellatra.base.AppDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 订单单头（后台返回的 orderInfo），结账时保存在本地，供发票和抹零、优免金额使用。
 * Fields are public and named as the server's keys, so RemoteTool.toObject fills them.
 */
@Table(database = AppDatabase.class)
public class MyOrderInfo extends BaseModel {

  /**
   * With the "" default, a model that no reply filled still has a non-null key, but all such
   * models share that key, so saving one replaces another.
   */
  @PrimaryKey
  public String UID = ""; // 订单ID
  @Column
  public int StoreID; // 门店ID
  @Column
  public String OrderCode = ""; // 流水号
  /**
   * The money fields start at 0, so a reply that lacks one leaves a zero amount rather than a
   * failure.
   */
  @Column
  public double OrderYuanShiMoney = 0; // 原始金额
  @Column
  public double OrderZheKouMoney = 0; // 折扣金额
  @Column
  public double OrderYouMianMoney = 0; // 优免金额
  @Column
  public double OrderMoLingMoney = 0; // 抹零金额
  @Column
  public double OrderShiJiMoney = 0; // 实际应收金额
  @Column
  public double FaPiaoMoney = 0; // 发票金额
  @Column
  public boolean IsPrintFaPiaoCode = false; // 是否打印发票

  public String getUID() {
    return UID;
  }

  public double getOrderYouMianMoney() {
    return OrderYouMianMoney;
  }

  public double getOrderMoLingMoney() {
    return OrderMoLingMoney;
  }

  public double getFaPiaoMoney() {
    return FaPiaoMoney;
  }

  public void setFaPiaoMoney(double faPiaoMoney) {
    FaPiaoMoney = faPiaoMoney;
  }

  public void setPrintFaPiaoCode(boolean printFaPiaoCode) {
    IsPrintFaPiaoCode = printFaPiaoCode;
  }

  @Override
  public String toString() {
    return "MyOrderInfo{UID='" + UID + "', StoreID=" + StoreID + ", OrderCode='" + OrderCode
        + "', OrderYuanShiMoney=" + OrderYuanShiMoney + ", OrderZheKouMoney=" + OrderZheKouMoney
        + ", OrderYouMianMoney=" + OrderYouMianMoney + ", OrderMoLingMoney=" + OrderMoLingMoney
        + ", OrderShiJiMoney=" + OrderShiJiMoney + ", FaPiaoMoney=" + FaPiaoMoney
        + ", IsPrintFaPiaoCode=" + IsPrintFaPiaoCode + '}';
  }
}
