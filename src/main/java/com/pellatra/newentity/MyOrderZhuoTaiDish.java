/*
 * Holds one dish line as public fields, with getters, setters and a toString over them. Each
 * String field defaults to empty text except ParentID, each number defaults to zero and each Date
 * defaults to the creation time. The class's own methods only store or return fields, and no
 * setter validates or recomputes anything. Quantities, prices and totals therefore stay exactly as
 * callers set them, and the code that fills this object has to keep them consistent with one
 * another.
 */
package com.pellatra.newentity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * Extending DBFlow's BaseModel gives instances the model methods that library provides, and none
 * of them are overridden here.
 */
public class MyOrderZhuoTaiDish extends BaseModel {

  public String UID = ""; // 主键标识
  public int StoreID; // 门店ID
  public String OrderID = ""; // 单头ID
  public String OrderZhuoTaiID = ""; // OrderZhuoTai  对应主键
  public String DishID = ""; // 菜品ID
  public String DishName = ""; // 菜品名称
  public String DishTypeID = ""; // 菜品类型ID
  public String DishTypeName = ""; // 菜品类型名称
  public String UnitID = ""; // 单位ID
  public String UnitName = ""; // 单位名称
  /**
   * ParentID is the only String field without a default, so it starts null, and toString does not
   * print it.
   */
  public String ParentID; // 本身关联的一个菜品
  /**
   * Quantities are doubles, so fractional amounts fit. Nothing here ties DishNum to DishTuiCaiNum
   * or DishZengSongNum, and nothing rejects negative values.
   */
  public double DishNum = 0; // 数量
  public double DishTuiCaiNum = 0; // 退菜数量
  public double DishZengSongNum = 0; // 赠送数量
  /**
   * DishNumOK starts true and stays so until a caller clears it.
   */
  public boolean DishNumOK = true; // 菜品数量 有效
  public double DishTZS = 0; // 设定的TZS
  /**
   * The money fields are plain doubles that this class never derives from one another. With
   * DishNum 2 and DishPrice 15, DishTotalMoney stays 0 until setDishTotalMoney is called.
   */
  public double DishPrice = 0; // 菜品单价 或保存本桌此菜价格
  public double DishVIPPrice = 0; // 会员价
  public double DishWebPrice = 0; // 网络售价(外卖价)
  public double DishZuoFaMoney = 0; // 菜品做法价格
  public double DishTotalMoney = 0; // 菜品合计金额
  public double DishZheKouMoney = 0; // 菜品折扣金额
  public double DishPaidMoney = 0; // 菜品实收金额
  public double DishCostMoney = 0; // 菜品成本金额
  public double DishTiChengMoney = 0; // 服务员提成金额
  /**
   * The FenTan values are kept apart from DishPrice and DishPaidMoney and are not filled from them
   * here.
   */
  public double FenTanDishPrice = 0; // 分摊菜品单价
  public double FenTanDishPaidMoney = 0; // 分摊后的实收金额
  /**
   * A new line starts with description "即" and DishStatusID 0. The two are independent fields, so
   * changing one through its setter leaves the other as it was.
   */
  public String DishStatusDesc = "即"; // 菜品状态描述(即、等)
  public int DishStatusID = 0; // 菜品状态ID
  public String WaiterID = ""; // 引用(对应操作人)的服务员ID
  public String WaiterName = ""; // 引用(对应操作人)的服务员姓名
  public boolean IsPackage = false; // 标识是否是套餐
  /**
   * BatchID and DishDisplayOrder start at 0, and this class does no numbering of its own, so
   * callers must assign them.
   */
  public int BatchID = 0; // 下单批次顺序
  public int DishDisplayOrder = 0; // 标识点菜的顺序
  /**
   * Each Date field, including ShangCaiShiJian and SongDanTime, is initialised to the construction
   * time. These fields are therefore non-null but carry that time until set.
   */
  public Date ShangCaiShiJian = new Date(); // 上菜时间
  /**
   * IsHuaCai is a flag while HuaCaiNum is held as text, so any numeric handling of HuaCaiNum is
   * left to callers.
   */
  public boolean IsHuaCai = false;
  public String HuaCaiNum = "";
  public boolean IsTemp = false;
  public boolean IsTeJia = false; // 是否是特价菜
  /**
   * The ZuoFa and KouWei ID and name fields are each a single String. This class neither splits
   * them nor keeps the ID string aligned with the name string.
   */
  public String ZuoFaIDs = ""; // 做法ID
  public String ZuoFaNames = ""; // 做法名称
  public String KouWeiIDS = ""; // 口味ID
  public String KouWeiNames = ""; // 口味名称
  public String Memo1 = "";
  public String Memo2 = "";
  public String Memo3 = "";
  public String Memo4 = "";
  public String Memo5 = "";
  public String Memo6 = "";
  public String Memo7 = "";
  public String AddUser = ""; // 创建人
  public Date AddTime = new Date(); // 新增产生的时间
  public String UpdateUser = ""; // 修改人
  public Date UpdateTime = new Date(); // 修改产生的时间
  public String SongDanUserName = ""; // 送单人
  public Date SongDanTime = new Date(); // 送单时间

  /**
   * ParentID's getter may return null because the field has no initializer.
   */
  public String getParentID() {
    return ParentID;
  }

  public void setParentID(String parentID) {
    ParentID = parentID;
  }

  public String getUID() {
    return UID;
  }

  /**
   * UID starts empty, so a new line has no identifier until setUID or a direct field write
   * supplies one.
   */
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

  public String getOrderZhuoTaiID() {
    return OrderZhuoTaiID;
  }

  public void setOrderZhuoTaiID(String orderZhuoTaiID) {
    OrderZhuoTaiID = orderZhuoTaiID;
  }

  public String getDishID() {
    return DishID;
  }

  public void setDishID(String dishID) {
    DishID = dishID;
  }

  public String getDishName() {
    return DishName;
  }

  public void setDishName(String dishName) {
    DishName = dishName;
  }

  public String getDishTypeID() {
    return DishTypeID;
  }

  public void setDishTypeID(String dishTypeID) {
    DishTypeID = dishTypeID;
  }

  public String getDishTypeName() {
    return DishTypeName;
  }

  public void setDishTypeName(String dishTypeName) {
    DishTypeName = dishTypeName;
  }

  public String getUnitID() {
    return UnitID;
  }

  public void setUnitID(String unitID) {
    UnitID = unitID;
  }

  public String getUnitName() {
    return UnitName;
  }

  public void setUnitName(String unitName) {
    UnitName = unitName;
  }

  public double getDishNum() {
    return DishNum;
  }

  /**
   * Stores the quantity alone. The total, discount and paid amounts are not refreshed, so after a
   * quantity change the caller must set the money fields again.
   */
  public void setDishNum(double dishNum) {
    DishNum = dishNum;
  }

  public double getDishTuiCaiNum() {
    return DishTuiCaiNum;
  }

  public void setDishTuiCaiNum(double dishTuiCaiNum) {
    DishTuiCaiNum = dishTuiCaiNum;
  }

  public double getDishZengSongNum() {
    return DishZengSongNum;
  }

  public void setDishZengSongNum(double dishZengSongNum) {
    DishZengSongNum = dishZengSongNum;
  }

  public boolean isDishNumOK() {
    return DishNumOK;
  }

  public void setDishNumOK(boolean dishNumOK) {
    DishNumOK = dishNumOK;
  }

  public double getDishTZS() {
    return DishTZS;
  }

  /**
   * Memo7's getter and setter sit between DishTZS's getter and setter, and their place in the file
   * has no effect on behaviour.
   */
  public String getMemo7() {
    return Memo7;
  }

  public void setMemo7(String memo7) {
    Memo7 = memo7;
  }

  public void setDishTZS(double dishTZS) {
    DishTZS = dishTZS;
  }

  public double getDishPrice() {
    return DishPrice;
  }

  public void setDishPrice(double dishPrice) {
    DishPrice = dishPrice;
  }

  public double getDishVIPPrice() {
    return DishVIPPrice;
  }

  public void setDishVIPPrice(double dishVIPPrice) {
    DishVIPPrice = dishVIPPrice;
  }

  public double getDishWebPrice() {
    return DishWebPrice;
  }

  public void setDishWebPrice(double dishWebPrice) {
    DishWebPrice = dishWebPrice;
  }

  public double getDishZuoFaMoney() {
    return DishZuoFaMoney;
  }

  public void setDishZuoFaMoney(double dishZuoFaMoney) {
    DishZuoFaMoney = dishZuoFaMoney;
  }

  public double getDishTotalMoney() {
    return DishTotalMoney;
  }

  public void setDishTotalMoney(double dishTotalMoney) {
    DishTotalMoney = dishTotalMoney;
  }

  public double getDishZheKouMoney() {
    return DishZheKouMoney;
  }

  public void setDishZheKouMoney(double dishZheKouMoney) {
    DishZheKouMoney = dishZheKouMoney;
  }

  public double getDishPaidMoney() {
    return DishPaidMoney;
  }

  public void setDishPaidMoney(double dishPaidMoney) {
    DishPaidMoney = dishPaidMoney;
  }

  public double getDishCostMoney() {
    return DishCostMoney;
  }

  public void setDishCostMoney(double dishCostMoney) {
    DishCostMoney = dishCostMoney;
  }

  public double getDishTiChengMoney() {
    return DishTiChengMoney;
  }

  public void setDishTiChengMoney(double dishTiChengMoney) {
    DishTiChengMoney = dishTiChengMoney;
  }

  public double getFenTanDishPrice() {
    return FenTanDishPrice;
  }

  public void setFenTanDishPrice(double fenTanDishPrice) {
    FenTanDishPrice = fenTanDishPrice;
  }

  public double getFenTanDishPaidMoney() {
    return FenTanDishPaidMoney;
  }

  public void setFenTanDishPaidMoney(double fenTanDishPaidMoney) {
    FenTanDishPaidMoney = fenTanDishPaidMoney;
  }

  public String getDishStatusDesc() {
    return DishStatusDesc;
  }

  public void setDishStatusDesc(String dishStatusDesc) {
    DishStatusDesc = dishStatusDesc;
  }

  public int getDishStatusID() {
    return DishStatusID;
  }

  public void setDishStatusID(int dishStatusID) {
    DishStatusID = dishStatusID;
  }

  public String getWaiterID() {
    return WaiterID;
  }

  public void setWaiterID(String waiterID) {
    WaiterID = waiterID;
  }

  public String getWaiterName() {
    return WaiterName;
  }

  public void setWaiterName(String waiterName) {
    WaiterName = waiterName;
  }

  /**
   * The boolean accessors drop the Is prefix, following the JavaBean pattern:
   * isPackage/setPackage, and likewise for HuaCai, Temp and TeJia. Bean-based tools therefore see
   * properties named package, huaCai, temp and teJia.
   */
  public boolean isPackage() {
    return IsPackage;
  }

  public void setPackage(boolean aPackage) {
    IsPackage = aPackage;
  }

  public int getBatchID() {
    return BatchID;
  }

  public void setBatchID(int batchID) {
    BatchID = batchID;
  }

  public int getDishDisplayOrder() {
    return DishDisplayOrder;
  }

  public void setDishDisplayOrder(int dishDisplayOrder) {
    DishDisplayOrder = dishDisplayOrder;
  }

  /**
   * Returns the stored Date instance itself, as the other Date getters do, so changes made through
   * it alter this line.
   */
  public Date getShangCaiShiJian() {
    return ShangCaiShiJian;
  }

  public void setShangCaiShiJian(Date shangCaiShiJian) {
    ShangCaiShiJian = shangCaiShiJian;
  }

  public boolean isHuaCai() {
    return IsHuaCai;
  }

  public void setHuaCai(boolean huaCai) {
    IsHuaCai = huaCai;
  }

  public String getHuaCaiNum() {
    return HuaCaiNum;
  }

  public void setHuaCaiNum(String huaCaiNum) {
    HuaCaiNum = huaCaiNum;
  }

  public boolean isTemp() {
    return IsTemp;
  }

  public void setTemp(boolean temp) {
    IsTemp = temp;
  }

  public boolean isTeJia() {
    return IsTeJia;
  }

  public void setTeJia(boolean teJia) {
    IsTeJia = teJia;
  }

  public String getZuoFaIDs() {
    return ZuoFaIDs;
  }

  public void setZuoFaIDs(String zuoFaIDs) {
    ZuoFaIDs = zuoFaIDs;
  }

  public String getZuoFaNames() {
    return ZuoFaNames;
  }

  public void setZuoFaNames(String zuoFaNames) {
    ZuoFaNames = zuoFaNames;
  }

  public String getKouWeiIDS() {
    return KouWeiIDS;
  }

  public void setKouWeiIDS(String kouWeiIDS) {
    KouWeiIDS = kouWeiIDS;
  }

  public String getKouWeiNames() {
    return KouWeiNames;
  }

  public void setKouWeiNames(String kouWeiNames) {
    KouWeiNames = kouWeiNames;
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

  public String getMemo4() {
    return Memo4;
  }

  public void setMemo4(String memo4) {
    Memo4 = memo4;
  }

  public String getMemo5() {
    return Memo5;
  }

  public void setMemo5(String memo5) {
    Memo5 = memo5;
  }

  public String getMemo6() {
    return Memo6;
  }

  public void setMemo6(String memo6) {
    Memo6 = memo6;
  }

  public String getAddUser() {
    return AddUser;
  }

  public void setAddUser(String addUser) {
    AddUser = addUser;
  }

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

  public String getSongDanUserName() {
    return SongDanUserName;
  }

  public void setSongDanUserName(String songDanUserName) {
    SongDanUserName = songDanUserName;
  }

  public Date getSongDanTime() {
    return SongDanTime;
  }

  public void setSongDanTime(Date songDanTime) {
    SongDanTime = songDanTime;
  }

  @Override
  public String toString() {
    // Prints the fields in declaration order except ParentID. Strings appear in single quotes and
    // Dates through Date.toString, and null fields print as null.
    return "MyOrderZhuoTaiDish{" +
        "UID='" + UID + '\'' +
        ", StoreID=" + StoreID +
        ", OrderID='" + OrderID + '\'' +
        ", OrderZhuoTaiID='" + OrderZhuoTaiID + '\'' +
        ", DishID='" + DishID + '\'' +
        ", DishName='" + DishName + '\'' +
        ", DishTypeID='" + DishTypeID + '\'' +
        ", DishTypeName='" + DishTypeName + '\'' +
        ", UnitID='" + UnitID + '\'' +
        ", UnitName='" + UnitName + '\'' +
        ", DishNum=" + DishNum +
        ", DishTuiCaiNum=" + DishTuiCaiNum +
        ", DishZengSongNum=" + DishZengSongNum +
        ", DishNumOK=" + DishNumOK +
        ", DishTZS=" + DishTZS +
        ", DishPrice=" + DishPrice +
        ", DishVIPPrice=" + DishVIPPrice +
        ", DishWebPrice=" + DishWebPrice +
        ", DishZuoFaMoney=" + DishZuoFaMoney +
        ", DishTotalMoney=" + DishTotalMoney +
        ", DishZheKouMoney=" + DishZheKouMoney +
        ", DishPaidMoney=" + DishPaidMoney +
        ", DishCostMoney=" + DishCostMoney +
        ", DishTiChengMoney=" + DishTiChengMoney +
        ", FenTanDishPrice=" + FenTanDishPrice +
        ", FenTanDishPaidMoney=" + FenTanDishPaidMoney +
        ", DishStatusDesc='" + DishStatusDesc + '\'' +
        ", DishStatusID=" + DishStatusID +
        ", WaiterID='" + WaiterID + '\'' +
        ", WaiterName='" + WaiterName + '\'' +
        ", IsPackage=" + IsPackage +
        ", BatchID=" + BatchID +
        ", DishDisplayOrder=" + DishDisplayOrder +
        ", ShangCaiShiJian=" + ShangCaiShiJian +
        ", IsHuaCai=" + IsHuaCai +
        ", HuaCaiNum='" + HuaCaiNum + '\'' +
        ", IsTemp=" + IsTemp +
        ", IsTeJia=" + IsTeJia +
        ", ZuoFaIDs='" + ZuoFaIDs + '\'' +
        ", ZuoFaNames='" + ZuoFaNames + '\'' +
        ", KouWeiIDS='" + KouWeiIDS + '\'' +
        ", KouWeiNames='" + KouWeiNames + '\'' +
        ", Memo1='" + Memo1 + '\'' +
        ", Memo2='" + Memo2 + '\'' +
        ", Memo3='" + Memo3 + '\'' +
        ", Memo4='" + Memo4 + '\'' +
        ", Memo5='" + Memo5 + '\'' +
        ", Memo6='" + Memo6 + '\'' +
        ", Memo7='" + Memo7 + '\'' +
        ", AddUser='" + AddUser + '\'' +
        ", AddTime=" + AddTime +
        ", UpdateUser='" + UpdateUser + '\'' +
        ", UpdateTime=" + UpdateTime +
        ", SongDanUserName='" + SongDanUserName + '\'' +
        ", SongDanTime=" + SongDanTime +
        '}';
  }
}
