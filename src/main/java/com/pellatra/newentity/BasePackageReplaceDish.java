/*
 * Maps a replacement-dish record of a package onto a TaoCanSelectDish entity, and prints its
 * fields through toString. The package dish it belongs to comes from ShiPackageDishID.
 * PackageDishID is never read by convert.
 */
package com.pellatra.newentity;

import com.pellatra.entity.TaoCanSelectDish;

public class BasePackageReplaceDish implements IConvertEntity {
    public String UID = "";
    public String PackageID = "";
    public String PackageDishID = "";
    public String ReplaceDishID = "";
    public String ShiPackageDishID = "";
    public String Memo = "";
    public String ZuoFaName = "";
    public String ZuoFaID = "";
    public double DishNumber;

    @Override
    public Object convert() {
        TaoCanSelectDish entity = new TaoCanSelectDish();
        entity.ScombSelectDish_ID = UID;
        entity.Scomb_ID = PackageID;
        entity.ScombXDish_ID = ShiPackageDishID;
        entity.StandByDish_ID = ReplaceDishID;
        // Memo is the source of Markup_price and is passed through as the same String.
        entity.Markup_price = Memo;
        entity.Scomb_zuofaname = ZuoFaName;
        entity.Scomb_zuofa_ID = ZuoFaID;
        entity.StandByDish_ID = ReplaceDishID;
        entity.DishNumber = DishNumber;
        return entity;
    }

    @Override
    public String toString() {
        // String values appear in single quotes. DishNumber is printed unquoted, in
        // Double.toString form.
        return "BasePackageReplaceDish{" +
                "UID='" + UID + '\'' +
                ", PackageID='" + PackageID + '\'' +
                ", PackageDishID='" + PackageDishID + '\'' +
                ", ReplaceDishID='" + ReplaceDishID + '\'' +
                ", ShiPackageDishID='" + ShiPackageDishID + '\'' +
                ", Memo='" + Memo + '\'' +
                ", ZuoFaName='" + ZuoFaName + '\'' +
                ", ZuoFaID='" + ZuoFaID + '\'' +
                ", DishNumber=" + DishNumber +
                '}';
    }
}
