/*
 * Wraps either a TaoCan or a single Dish in one list item, with isTC telling which reference to
 * read. The setters do not stop both references being set.
 */
package com.pellatra.order;

import com.pellatra.entity.Dish;
import com.pellatra.entity.TaoCan;

//用于区分套餐和菜品
public class DishOrTc {
    private boolean isTC;
    //保存套菜选择的菜品
    private TaoCan taoCan;
    //保存非套菜选择的菜品
    private Dish dish;

    public TaoCan getTaoCan() {
        return taoCan;
    }

    public void setTaoCan(TaoCan taoCan) {
        this.taoCan = taoCan;
    }

    public Dish getDish() {
        return dish;
    }

    public void setDish(Dish dish) {
        this.dish = dish;
    }

    public boolean isTC() {
        return isTC;
    }

    public void setTC(boolean TC) {
        isTC = TC;
    }
}
