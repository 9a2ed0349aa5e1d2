/*
 * Maps a ZuoFa record onto a ZuoFa entity in convert. AddPriceTypeID and AddMoneyPer are copied as
 * they are, and ZuoFaTypeID goes into ZFLX_ID. The int store number becomes its decimal text for
 * MD_ID.
 */
package com.pellatra.newentity;

import com.pellatra.entity.ZuoFa;

import java.util.Date;

public class BaseZuoFa implements IConvertEntity {
    public String UID = "";
    public String ZuoFaName = "";
    public String QuickCode = "";
    public int StoreID;
    public int AddPriceTypeID;
    /**
     * Stored as float and passed through unchanged, with no rounding.
     */
    public float AddMoneyPer;
    public String AddUser = "";
    public Date AddTime;
    public String UpdateUser = "";
    public Date UpdateTime;
    public String ZuoFaTypeID = "";

    @Override
    public Object convert() {
        ZuoFa entity = new ZuoFa();
        entity.ZF_ID = this.UID;
        entity.ZF_Name = this.ZuoFaName;
        entity.ZF_QuickCode = this.QuickCode;
        entity.MD_ID = this.StoreID + "";
        entity.AddPriceTypeID = this.AddPriceTypeID;
        entity.AddMoneyPer = this.AddMoneyPer;
        entity.AddTime = this.AddTime;
        entity.AddOperater_ID = this.AddUser;
        entity.ModTime = this.UpdateTime;
        entity.ModOperator_ID = this.UpdateUser;
        entity.ZFLX_ID = this.ZuoFaTypeID;
        return entity;
    }
}
