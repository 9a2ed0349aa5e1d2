/*
 * Public-field record with no methods. Unlike the BaseEntity subclasses beside it, it does not
 * implement Serializable.
 */
package com.pellatra.entity;

public class Base_DishUnit {

    public String DishUnitID;
    public String Dish_ID;
    public String Unit_ID1;    // '单位ID 1'
    public double DishNum;    //'单位1与单位2之间数量关系，如 1瓶=500克，1瓶就是单位1，500克就是单位2，500为数量关系, 如果此项值为-1，则表示此为无限个单位，成本不计算。成本价格就等于此菜品的单价。'
    public String Unit_ID2;    //'单位ID 2'
    public double DishMoney;//  '每克2个钱，那么就是2，此价格或直接为成本价格，或直接用于控制成本价格，根据后台参数配置决定。'
    public String MD_ID;// '门店'
    public String CP_ID;// '菜谱类型'

}
