/*
 * Maps a package record onto a TaoCan entity in convert. The sale and member prices narrow from
 * double to float, and the sale price fills both Scomb_SalePrice and Scomb_TotalMoney. TypeName,
 * UnitName, QuickCode2, CostMoney, WebPrice, StoreID and DisplayOrder are not copied.
 */
package com.pellatra.newentity;

import com.pellatra.entity.TaoCan;

public class BaseTaoCan implements IConvertEntity {
    public String UID = "";
    public String TypeID = "";
    public String TypeName = "";
    public String DishCode = "";
    public String DishName = "";
    public String UnitID = "";
    public String UnitName = "";
    public String QuickCode1 = "";
    public String QuickCode2 = "";
    public String BarCode = "";
    public double SalePrice;
    public double CostMoney;
    public double MemberPrice;
    public double WebPrice;
    public byte ChangePrice;
    public int StoreID;
    public int IsTemp;
    public int DisplayOrder;
    public int IsPackage;

    @Override
    public Object convert() {
        TaoCan entity = new TaoCan();
        entity.Scomb_ID = this.UID;
        entity.DishType_ID = this.TypeID;
        entity.Scomb_Code = this.DishCode;
        entity.Scomb_QuickCode = this.QuickCode1;
        entity.Scomb_Name = this.DishName;
        entity.Scomb_PriceChange = ChangePrice;
        entity.Unit_ID = this.UnitID;
        entity.Scomb_SalePrice = (float) this.SalePrice;
        entity.Scomb_VIPPrice = (float) this.MemberPrice;
        // TotalMoney is set equal to the sale price; nothing here adds up the package contents.
        entity.Scomb_TotalMoney = (float) this.SalePrice;
        entity.Scomb_IsTemp = this.IsTemp;
        entity.Scomb_IsPackage = this.IsPackage;
        entity.Scomb_BarCode = this.BarCode;

        return entity;
    }
}
