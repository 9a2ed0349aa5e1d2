/*
 * Serializable record of one chosen item, with public fields and no accessors; instances order by
 * ScombSelectDish_ID and toString prints every field.
 */
package com.pellatra.entity;

import java.io.Serializable;

public class TaoCanSelectDish implements Comparable<TaoCanSelectDish>, Serializable {
    public String ScombSelectDish_ID;//主键

    public String Scomb_ID;

    public String ScombXDish_ID;

    public String StandByDish_ID;//选择的备选Id

    public String Markup_price;//加钱的钱数

    public String Scomb_zuofaname;//做法内容

    public String Scomb_zuofa_ID;//做法内容id

    /**
     * Held as a double, unlike Markup_price, which is kept as a String.
     */
    public double DishNumber;//分量

    /**
     * Compares the IDs as text, character by character, so "10" sorts before "9"; a null ID on
     * either side throws NullPointerException.
     */
    @Override
    public int compareTo(TaoCanSelectDish taoCanSelectDish) {
        return this.ScombSelectDish_ID.compareTo(taoCanSelectDish.ScombSelectDish_ID);
    }

    @Override
    public String toString() {
        return "TaoCanSelectDish{" +
                "ScombSelectDish_ID='" + ScombSelectDish_ID + '\'' +
                ", Scomb_ID='" + Scomb_ID + '\'' +
                ", ScombXDish_ID='" + ScombXDish_ID + '\'' +
                ", StandByDish_ID='" + StandByDish_ID + '\'' +
                ", Markup_price='" + Markup_price + '\'' +
                ", Scomb_zuofaname='" + Scomb_zuofaname + '\'' +
                ", Scomb_zuofa_ID='" + Scomb_zuofa_ID + '\'' +
                ", DishNumber=" + DishNumber +
                '}';
    }
}
