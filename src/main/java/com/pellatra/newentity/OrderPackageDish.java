/*
 * Copies this record into a new OrderScombDishDetail through convert, field by field under that
 * class's names, and returns it as Object, so callers must cast. Each call builds a fresh target
 * and leaves this object unchanged.
 */
package com.pellatra.newentity;

import com.pellatra.entity.OrderScombDishDetail;

public class OrderPackageDish implements IConvertEntity {
  public String UID = "";

  public String OrderZhuoTaiDishID = "";

  public String PackageID = "";

  public String DishID = "";

  public String DishTypeID = "";

  public String DishName = "";

  public String UnitName = "";

  /**
   * The numeric fields here are floats, and DishNumOK is an int rather than a boolean.
   */
  public float DishNum;

  public float DishTuiCaiNum;

  public float DishZengSongNum;

  public float DishTZS;

  public int DishStatusID;

  /**
   * DishStatusDesc has no default, so it is null unless set, and convert passes that null on to
   * Dish_Desc.
   */
  public String DishStatusDesc;

  public int DishDisplayOrder;

  public int IfHuaCai;

  public String OrderID = "";

  public float TMLCPrice;

  public float DishPrice;

  public String KouWeiNames = "";

  public int DishNumOK;

  @Override
  public Object convert() {
    OrderScombDishDetail orderScombDishDetail = new OrderScombDishDetail();
    orderScombDishDetail.ScombDishDetail_ID = UID;
    orderScombDishDetail.OrderZTDishRelation_ID = OrderZhuoTaiDishID;
    orderScombDishDetail.Scomb_ID = PackageID;
    orderScombDishDetail.Dish_ID = DishID;
    orderScombDishDetail.DishType_ID =DishTypeID;
    orderScombDishDetail.Dish_Name =DishName;
    orderScombDishDetail.Dish_Unit = UnitName;
    orderScombDishDetail.Dish_Num = DishNum;
    orderScombDishDetail.DishTuiCaiNum = DishTuiCaiNum;
    orderScombDishDetail.DishZengSongNum = DishZengSongNum;
    orderScombDishDetail.DishNumOK = DishNumOK;
    orderScombDishDetail.Dish_TZS = DishTZS;
    orderScombDishDetail.DishPrice = DishPrice;
    orderScombDishDetail.TMLCPrice  = TMLCPrice ;
    // Several target names differ from the source names: DishDisplayOrder goes to Dish_OrderNum
    // and UnitName to Dish_Unit.
    orderScombDishDetail.Dish_OrderNum = DishDisplayOrder;
    orderScombDishDetail.Dish_Desc = DishStatusDesc;
    orderScombDishDetail.Dish_Status = DishStatusID;
    orderScombDishDetail.Dish_IfHuaCai = IfHuaCai;
    orderScombDishDetail.Dish_OrderID = OrderID;
    orderScombDishDetail.KouWeiNames = KouWeiNames;
    return orderScombDishDetail;
  }
}
