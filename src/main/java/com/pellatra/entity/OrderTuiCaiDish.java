/*
 * Plain data holder for one return record against a dish line, ordered by AddTime. AddTime is
 * java.sql.Date, not java.util.Date.
 */
package com.pellatra.entity;

import java.sql.Date;

public class OrderTuiCaiDish implements Comparable<OrderTuiCaiDish> {
    public String OrderTC_ID;
    public String OrderZTDishRelation_ID;
    public String ScombDishDetail_ID;
    public String OrderZTRelation_ID;
    public float DishNum;
    public Date AddTime;
    public String TuiCaiDesc;
    public int IfScomb = 0;// 套菜子菜退换菜时，点菜关系表中套菜记录更新状态,传递参数

    @Override
    public int compareTo(OrderTuiCaiDish another) {
        // An earlier AddTime sorts first. A null AddTime on either side throws
        // NullPointerException.
        return this.AddTime.compareTo(another.AddTime);
    }
}
