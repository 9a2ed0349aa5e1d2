/*
 * Maps a dish-type record onto a DishType entity, field by field, in convert. The int store number
 * becomes its decimal text for MD_ID. Description is not carried over.
 */
package com.pellatra.newentity;

import com.pellatra.entity.DishType;

import java.util.Date;

public class BaseDishType implements IConvertEntity {
    public String UID = "";
    public String TypeName = "";
    public String TypeCode = "";
    public int PrintOrder = 0;
    public String Description = "";
    public int IsPackage = 0;
    public int StoreID;
    public Date AddTime;
    public String AddUser = "";
    public Date UpdateTime;
    public String UpdateUser = "";

    @Override
    public Object convert() {
        DishType entity = new DishType();
        entity.DishType_ID = this.UID;
        entity.DishType_Name = this.TypeName;
        entity.DishType_Code = this.TypeCode;
        entity.DishType_PrintOrder = this.PrintOrder;
        // The package flag of the type is stored in DishType_IfScomb.
        entity.DishType_IfScomb = this.IsPackage;
        entity.AddTime = this.AddTime;
        entity.AddOperater_ID = this.AddUser;
        entity.ModTime = this.UpdateTime;
        entity.ModOperator_ID = this.UpdateUser;
        entity.MD_ID = this.StoreID + "";
        return entity;
    }
}
