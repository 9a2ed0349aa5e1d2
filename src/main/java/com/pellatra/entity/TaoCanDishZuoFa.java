/*
 * Plain data holder of public fields with no behavior beyond what BaseEntity supplies; ZF_Money
 * defaults to 0.
 */
package com.pellatra.entity;

public class TaoCanDishZuoFa extends BaseEntity {
    /**
     * 套餐分类明细ID
     */
    public String ScombXDish_ID;
    /**
     * 套餐ID
     */
    public String Scomb_ID;

    public String ScombDishZF_ID;

    /**
     * 做法ID
     */
    public String ZF_ID;
    /**
     * 做法加钱
     */
    public float ZF_Money;
}
