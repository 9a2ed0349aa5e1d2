/*
 * Data holder for one dish line on a table order, where every String field starts as an empty
 * string so string reads do not meet null by default. Lines can be shallow-copied with clone,
 * sorted by DishShowOrder through compareTo, and matched by OrderZTDish_ID in equals. That lets
 * list lookups such as contains or indexOf find a line by its id alone.
 */
package com.pellatra.entity;

import java.util.Date;

/**
 * 整桌菜品信息
 *
 */
public class OrderDeskDish extends BaseEntity implements Cloneable, Comparable<OrderDeskDish> {
    public String OrderZTDish_ID = "";
    public String MD_ID = "";
    public String OrderZT_ID = "";
    public String Dish_ID = "";
    public String Dish_Code = "";
    public String CWLX_ID = "";
    public String DishType_ID = "";
    public String DishName = "";
    public float DishPrice;
    public String DishUnit = "";
    //普通菜品：0-未下单，1-已下单，2-已上菜， 套菜：0-套菜未提交上厨房的, 1-已提交但所有子菜未上的, 2-已上菜
    public byte DishStatus;
    public float DishNum;
    public float DishZengSongNum;
    public float DishTuiCaiNum;
    public byte DishNumOK;
    public Date AddTime;//点菜的时间
    /**
     * 如果是整单商品，则是整单名称
     */
    public String DishDesc = "";
    public float DishZKMoney;
    public float DishZFMoney;
    public float DishFTMoney;
    public float DishDeductMoney;
    public float DishXiaoShouMoney;
    public float DishYouMianMoney;
    public String Waiter_ID = "";
    public String Waiter_Name = "";
    public String Operator_ID = "";
    public String Operator_Name = "";
    public byte IfTable;
    public int DishOrder;
    public String AddDishGuid = "";
    public byte IfAddDish;
    public String TXM = "";
    public float DishTZS;
    public String OrderZTDish_BM_ID = "";
    public String OrderZTDish_BM_NAME = "";
    public String OrderZTDish_TJ_ID = "";
    public String OrderZTDish_TJ_Desc = "";
    public String DishType_Name = "";
    public String CWLX_Name = "";
    public String ZB_ID = "";
    public int Dish_IfNew;
    public byte IfDiscount;
    public float DishVIPPrice;
    public byte IfHuaCai;
    public float HuanCaiMoney;
    public float DishCBMoney;//菜品成本
    public String KTS_StatusName = "";
    public int DishShowOrder;
    public float TMLCPrice;

    public byte IfScomb;//是否套菜
    public Date KTS_ModTime;
    public int Dish_Customize;

    public String Memo_1 = "";
    public String Memo_2 = "";
    public Date ShangCaiShiJian;
    public String OrderZTDishRelation_Operator_Name = "";

    @Override
    public OrderDeskDish clone() {
        OrderDeskDish o = null;
        try {
            // Shallow copy, so the Date fields AddTime, KTS_ModTime and ShangCaiShiJian are the
            // same objects in both copies. Changing one through a Date setter changes the other,
            // while primitives and Strings copy by value.
            o = (OrderDeskDish) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public int compareTo(OrderDeskDish another) {
        // Ascending by DishShowOrder. For example, 2 against 5 gives -3, so the dish with 2 sorts
        // first, and equal values give 0.
        return this.DishShowOrder - another.DishShowOrder;
    }

    @Override
    public boolean equals(Object o) {
        OrderDeskDish orderDeskDish = (OrderDeskDish) o;
        // Only OrderZTDish_ID is compared, so two lines with the same id are equal even if their
        // quantities differ. Two lines still holding the default empty id also count as equal.
        return this.OrderZTDish_ID.equals(orderDeskDish.OrderZTDish_ID);
    }
}
