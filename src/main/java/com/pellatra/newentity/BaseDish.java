/*
 * Holds one dish record in flat public fields and maps it onto a Dish entity whose field names
 * differ, through convert. Most values are copied one to one. The int store number becomes text,
 * spec fields that CommonTool.isNull reports become empty strings, and the spare BAK2 and BAK3
 * slots feed isHalf and isTuiJian. QuickCode2, WebPrice, BAK1 and IsCommodity are never read by
 * convert. The getters and setters cover only the self-help and spec fields.
 */
package com.pellatra.newentity;

import com.pellatra.entity.Dish;
import com.pellatra.lib.CommonTool;

import java.util.Date;

public class BaseDish implements IConvertEntity {
    public String UID = "";
    public String TypeID = "";
    public String TypeName = "";
    public String DishCode = "";
    public String DishName = "";
    public String UnitID = "";
    public String UnitName = "";
    public String QuickCode1 = "";
    public String QuickCode2 = "";
    public String BarCode;
    public double OriginPrice;
    public double SalePrice;
    public double CostMoney;
    public double MemberPrice;
    public double WebPrice;
    public byte ChangePrice;
    public byte ChangeWeight;
    public int StoreID;
    public byte ChangeZuofa;
    public byte IsTemp;
    public int DisplayOrder;
    public String BAK1;
    public String BAK2;
    public String BAK3;
    public Date AddTime;
    public String AddUser = "";
    public Date UpdateTime;
    public String UpdateUser = "";
    public int IsPackage;
    public int IsCommodity;
    public String Memo;
    public int IsPerPerson;
    public String StatisticsTypeID = "";
    public String SelfHelpDishUID = "";
    public String SpecsDishUID = "";
    public String SpecsUID = "";
    public String SpecsName = "";
    public int IsPeiCai;
    public int MaxCount;
    public double startCount;

    @Override
    public Object convert() {

        // A new Dish is built on every call, so each caller gets its own object; this record's
        // fields are only read, not changed.
        Dish dish = new Dish();
        dish.Dish_ID = this.UID;
        dish.Dish_Name = this.DishName;
        dish.Dish_Code = this.DishCode;
        dish.DishType_ID = this.TypeID;
        dish.DishType_Name = this.TypeName;

        dish.Dish_CWLX_ID = this.StatisticsTypeID;
        dish.Dish_Unit_ID = this.UnitID;
        dish.JD_NAME = this.UnitName;
        // Only QuickCode1 reaches Dish_QuickCode; QuickCode2 has no target.
        dish.Dish_QuickCode = this.QuickCode1;
        dish.Dish_SalePrice = this.SalePrice;
        dish.Dish_ChengBenMoney = this.CostMoney;
        dish.Dish_VIPPrice = this.MemberPrice;
        dish.Dish_PriceChange = this.ChangePrice;
        dish.Dish_Weight = this.ChangeWeight;
        dish.Dish_MakeType = this.ChangeZuofa;
        dish.Dish_Customize = this.IsTemp;
        dish.Dish_IsPackage = this.IsPackage;
        // MD_ID is text, so the int store number is joined with an empty string; a StoreID of 12
        // becomes "12".
        dish.MD_ID = this.StoreID + "";
        dish.AddTime = this.AddTime;
        dish.AddOperater_ID = this.AddUser;
        dish.ModTime = this.UpdateTime;
        dish.ModOperator_ID = this.UpdateUser;
        dish.Dish_BarCode = this.BarCode;
        dish.Dish_IsPerPerson = this.IsPerPerson;
        dish.Memo = this.Memo;
        dish.SelfHelpDishUID = this.SelfHelpDishUID;
        dish.startCount = this.startCount;

        // When CommonTool.isNull reports the spec dish UID, Dish receives an empty string in its
        // place.
        if (CommonTool.isNull(this.SpecsDishUID)) {
            dish.SpecsDishUID = "";
        } else {
            dish.SpecsDishUID = this.SpecsDishUID;
        }
        if (CommonTool.isNull(this.SpecsDishUID)) {
            dish.SpecsUID = "";
        } else {
            dish.SpecsUID = this.SpecsUID;
        }
        dish.DisplayOrder = this.DisplayOrder;
        dish.SpecsName = this.SpecsName;

        dish.IsPeiCai = this.IsPeiCai;
        dish.MaxCount = this.MaxCount;
        dish.OriginPrice = this.OriginPrice;
        // BAK2 feeds isHalf; when CommonTool.isNull reports it, isHalf defaults to "0".
        if (CommonTool.isNull(this.BAK2)) {
            dish.isHalf = "0";
        } else {
            dish.isHalf = this.BAK2;
        }
        // BAK3 is copied with no default, and it has no initializer, so isTuiJian is null unless
        // BAK3 was set.
        dish.isTuiJian = this.BAK3;
        return dish;
    }

    /**
     * Bean accessors exist only for the self-help and spec fields; all other fields are reached
     * directly.
     */
    public String getSelfHelpDishUID() {
        return SelfHelpDishUID;
    }

    public void setSelfHelpDishUID(String selfHelpDishUID) {
        SelfHelpDishUID = selfHelpDishUID;
    }

    public String getSpecsDishUID() {
        return SpecsDishUID;
    }

    public void setSpecsDishUID(String specsDishUID) {
        SpecsDishUID = specsDishUID;
    }

    public String getSpecsUID() {
        return SpecsUID;
    }

    public void setSpecsUID(String specsUID) {
        SpecsUID = specsUID;
    }

    public String getSpecsName() {
        return SpecsName;
    }

    public void setSpecsName(String specsName) {
        SpecsName = specsName;
    }
}
