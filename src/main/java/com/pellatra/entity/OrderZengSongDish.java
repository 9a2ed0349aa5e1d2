/*
 * Plain data holder for one gift record against a dish line, ordered by AddTime. AddTime is
 * java.sql.Date, not java.util.Date.
 */
package com.pellatra.entity;

import java.sql.Date;

/**
 * 商品赠送表
 *
 */
public class OrderZengSongDish implements Comparable<OrderZengSongDish> {
    public String OrderZS_ID;
    public String OrderZTDishRelation_ID;
    public String ScombDishDetail_ID;
    public String OrderZTRelation_ID;
    public float DishNum;
    public Date AddTime;
    public String ZengSongDesc;
    public int IfScomb = 0;// 套菜的子菜赠送时，点菜关系表中套菜记录更新状态,传递参数

    @Override
    public int compareTo(OrderZengSongDish o) {
        // An earlier AddTime sorts first. A null AddTime on either side throws
        // NullPointerException.
        return this.AddTime.compareTo(o.AddTime);
    }
}
