/*
 * Serializable data holder that ties one Dish_ID to a TMLC_ID and carries its price, VIP price,
 * TiCheng amount and a CP_ID reference. Fields are public and also have getters and setters, so
 * values can be set either way, and nothing checks them. Java serialization derives the stream
 * form from these fields, so renaming or retyping one can make objects serialized earlier
 * unreadable.
 */
package com.pellatra.entity;

import java.io.Serializable;

/**
 * 阶梯价格商品信息表
 */
public class TMLCDish implements Serializable {

    /**
     * 阶梯价格商品信息ID
     */
    public String TMLCDish_ID;

    /**
     * 阶梯价格ID
     */
    public String TMLC_ID;

    /**
     * 商品ID
     */
    public String Dish_ID;

    /**
     * 商品价格
     */
    public float TMLCDish_DishPrice;

    /**
     * 会员价格
     */
    public float TMLCDish_VipPrice;

    /**
     * 提成标准
     */
    public float TMLCDish_TiCheng;

    /**
     * 关联中间表UID
     */
    public String CP_ID;

    /**
     * 1:商品；2：套餐
     */
    public byte TMLCDish_DishOrScomb;


    /**
     * Leaves the IDs null, the three float amounts at 0.0 and TMLCDish_DishOrScomb at 0, which is
     * neither of the two listed codes.
     */
    public TMLCDish() {
    }

    /**
     * Arguments follow field order. The three floats come in sequence as dish price, VIP price and
     * TiCheng, so passing them in the wrong order compiles without error.
     */
    public TMLCDish(String TMLCDish_ID, String TMLC_ID, String dish_ID, float TMLCDish_DishPrice, float TMLCDish_VipPrice, float TMLCDish_TiCheng, String CP_ID, byte TMLCDish_DishOrScomb) {
        this.TMLCDish_ID = TMLCDish_ID;
        this.TMLC_ID = TMLC_ID;
        Dish_ID = dish_ID;
        this.TMLCDish_DishPrice = TMLCDish_DishPrice;
        this.TMLCDish_VipPrice = TMLCDish_VipPrice;
        this.TMLCDish_TiCheng = TMLCDish_TiCheng;
        this.CP_ID = CP_ID;
        this.TMLCDish_DishOrScomb = TMLCDish_DishOrScomb;
    }




    public String getTMLCDish_ID() {
        return TMLCDish_ID;
    }

    public void setTMLCDish_ID(String TMLCDish_ID) {
        this.TMLCDish_ID = TMLCDish_ID;
    }


    public String getTMLC_ID() {
        return TMLC_ID;
    }

    public void setTMLC_ID(String TMLC_ID) {
        this.TMLC_ID = TMLC_ID;
    }


    public String getDish_ID() {
        return Dish_ID;
    }

    public void setDish_ID(String dish_ID) {
        Dish_ID = dish_ID;
    }


    public float getTMLCDish_DishPrice() {
        return TMLCDish_DishPrice;
    }

    public void setTMLCDish_DishPrice(float TMLCDish_DishPrice) {
        this.TMLCDish_DishPrice = TMLCDish_DishPrice;
    }


    public float getTMLCDish_VipPrice() {
        return TMLCDish_VipPrice;
    }

    public void setTMLCDish_VipPrice(float TMLCDish_VipPrice) {
        this.TMLCDish_VipPrice = TMLCDish_VipPrice;
    }


    public float getTMLCDish_TiCheng() {
        return TMLCDish_TiCheng;
    }

    public void setTMLCDish_TiCheng(float TMLCDish_TiCheng) {
        this.TMLCDish_TiCheng = TMLCDish_TiCheng;
    }


    public String getCP_ID() {
        return CP_ID;
    }

    public void setCP_ID(String CP_ID) {
        this.CP_ID = CP_ID;
    }


    /**
     * The setter stores any byte unchanged, so values other than the two listed codes can appear
     * here.
     */
    public byte getTMLCDish_DishOrScomb() {
        return TMLCDish_DishOrScomb;
    }

    public void setTMLCDish_DishOrScomb(byte TMLCDish_DishOrScomb) {
        this.TMLCDish_DishOrScomb = TMLCDish_DishOrScomb;
    }



}
