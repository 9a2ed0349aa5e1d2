/*
 * Lazily created shared factory that builds DishOrTc wrappers. The Dish overload clears the TaoCan
 * and the isTC flag, and the TaoCan overload sets the flag and clears the Dish. When the argument
 * is non-null, only the reference matching the flag is set.
 */
package com.pellatra.order;

import com.pellatra.entity.Dish;
import com.pellatra.entity.TaoCan;

//将菜品状态和套菜状态结合在一起自定义
public class DishOrTcUtils {

    public static DishOrTcUtils dishOrTcUtils;

    public static DishOrTcUtils getInstance() {
        if (dishOrTcUtils == null) {
            dishOrTcUtils = new DishOrTcUtils();
        }
        return dishOrTcUtils;
    }

    //适配菜品
    public DishOrTc addDisOrTc(Dish dish) {
        DishOrTc dishOrTc = new DishOrTc();
        dishOrTc.setTC(false);
        dishOrTc.setTaoCan(null);
        dishOrTc.setDish(dish);
        return dishOrTc;
    }

    //适配套菜
    public DishOrTc addDisOrTc(TaoCan taoCan) {
        DishOrTc dishOrTc = new DishOrTc();
        dishOrTc.setTC(true);
        dishOrTc.setTaoCan(taoCan);
        dishOrTc.setDish(null);
        return dishOrTc;
    }
}
