/*
 * Maps a package, dish and ZuoFa link onto a TaoCanDishZuoFa entity. DishID fills ScombXDish_ID,
 * DishName is dropped, and ZF_Money is set to 0.
 */
package com.pellatra.newentity;

import com.pellatra.entity.TaoCanDishZuoFa;

public class BasePackageDishZuoFa implements IConvertEntity {
    public String UID = "";
    public String PackageID = "";
    public String DishID = "";
    public String DishName = "";
    public String ZuoFaID = "";

    @Override
    public Object convert() {
        TaoCanDishZuoFa entity = new TaoCanDishZuoFa();
        entity.ScombDishZF_ID = UID;
        entity.Scomb_ID = PackageID;
        entity.ScombXDish_ID = DishID;
        entity.ZF_ID = ZuoFaID;
        entity.ZF_Money = 0;
        return entity;
    }
}
