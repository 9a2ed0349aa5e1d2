/*
 * Maps one dish inside a package onto a TaoCanDish entity. Values change form on the way: the sale
 * price becomes text, the count and TZS values narrow from double to float, and the store number
 * becomes decimal text. A ZuoFaID of "0" is stored as empty.
 */
package com.pellatra.newentity;

import com.pellatra.entity.TaoCanDish;

public class BasePackageDish implements IConvertEntity {
    public int StoreID;
    public String UID = "";
    public String PackageID = "";
    public String DishID = "";
    public String TypeID = "";
    public String TypeName = "";
    public String DishCode = "";
    public String DishName = "";
    public String UnitID = "";
    public String UnitName = "";
    public double SalePrice;
    public double DishNumber;
    public double DishTZS;
    public int DisplayID;
    public int IsPackage;
    public byte ChangeZuofa;
    public byte IfSelect;
    public String Memo = "";
    public String ZuoFaID;
    public String ZuoFaName;

    @Override
    public Object convert() {
        TaoCanDish entity = new TaoCanDish();
        entity.ScombXDish_ID = this.UID;
        entity.Scomb_ID = this.PackageID;
        entity.ScombXDish_Dish_ID = this.DishID;
        entity.ScombXDish_Dish_Name = this.DishName;
        // The concatenation uses Double.toString, so a price of 12 becomes "12.0", not "12".
        entity.ScombXDish_Dish_Price = this.SalePrice+"";
        // The float cast keeps only about seven significant digits.
        entity.ScombXDish_Dish_Num = (float) this.DishNumber;
        entity.ScombXDish_Unit_ID = this.UnitID;
        entity.ScombXDish_Dish_TZS = (float) this.DishTZS;
        entity.ScombXDish_DishOrderNum = this.DisplayID;
        entity.Memo_1 = this.Memo;
        entity.ScombXDish_IfZuoFa = this.ChangeZuofa;
        entity.ScombXDish_IfSelect = this.IfSelect;
        entity.MD_ID = this.StoreID + "";
        // The literal comes first, so a null ZuoFaID does not throw; it goes to the else branch
        // and is copied as null.
        if ("0" .equals (ZuoFaID)) {
            entity.ScombXDish_ZuoFaID = "";
        } else {
            entity.ScombXDish_ZuoFaID = this.ZuoFaID;
        }
        entity.ScombXDish_ZuoFaName = this.ZuoFaName;
        entity.ScombXDish_Unit_Name = this.UnitName;
        return entity;
    }
}
