/*
 * Serializable data holder for one record with Scomb-prefixed fields, extending BaseEntity. Each
 * Scomb field is public and also has a getter/setter pair. The setters store values as given, so
 * any rule for Scomb_PriceChange, or any relation between the sale, VIP and total amounts, is left
 * to callers. The check flag sits alongside the record data with its own accessors.
 */
package com.pellatra.entity;

import java.io.Serializable;

/**
 * 套餐
 */
public class TaoCan extends BaseEntity implements Serializable {

    /**
     * 套餐组ID
     **/
    public String Scomb_ID;

    /**
     * 套餐类别ID
     **/
    public String DishType_ID;

    /**
     * 套餐代码
     **/
    public String Scomb_Code;

    /**
     * 助记码
     **/
    public String Scomb_QuickCode;

    /**
     * 套餐名称
     **/
    public String Scomb_Name;

    /**
     * 改价方式 1不让 2只降不升 3只升不降 4都可以
     **/
    public byte Scomb_PriceChange;


    /**
     * 单位
     **/
    public String Unit_ID;


    /**
     * 套餐价格
     **/
    public float Scomb_SalePrice;

    /**
     * 套餐会员价格
     **/
    public float Scomb_VIPPrice;

    /**
     * 套餐总价（原价）
     **/
    public float Scomb_TotalMoney;

    /**
     * 是否同步到后台，默认同步
     **/
    public int Scomb_IsTemp;

    /**
     * 套餐对应打印类别
     **/
    public int Scomb_IsPackage;

    /**
     * 套餐条形码
     **/
    public String Scomb_BarCode;

    /**
     * Not part of the Scomb data and not printed by toString; it is a plain boolean that starts
     * false and is read through isCheck and set through setCheck.
     */
    public boolean check;

    public String getScomb_ID() {
        return Scomb_ID;
    }

    public void setScomb_ID(String scomb_ID) {
        Scomb_ID = scomb_ID;
    }

    public String getDishType_ID() {
        return DishType_ID;
    }

    public void setDishType_ID(String dishType_ID) {
        DishType_ID = dishType_ID;
    }

    public String getScomb_Code() {
        return Scomb_Code;
    }

    public void setScomb_Code(String scomb_Code) {
        Scomb_Code = scomb_Code;
    }

    public String getScomb_QuickCode() {
        return Scomb_QuickCode;
    }

    public void setScomb_QuickCode(String scomb_QuickCode) {
        Scomb_QuickCode = scomb_QuickCode;
    }

    public String getScomb_Name() {
        return Scomb_Name;
    }

    public void setScomb_Name(String scomb_Name) {
        Scomb_Name = scomb_Name;
    }

    /**
     * The setter accepts any byte, so a value outside the codes listed on the field is stored as
     * is, and a new TaoCan starts at 0.
     */
    public byte getScomb_PriceChange() {
        return Scomb_PriceChange;
    }

    public void setScomb_PriceChange(byte scomb_PriceChange) {
        Scomb_PriceChange = scomb_PriceChange;
    }

    public String getUnit_ID() {
        return Unit_ID;
    }

    public void setUnit_ID(String unit_ID) {
        Unit_ID = unit_ID;
    }

    /**
     * Sale, VIP and total amounts are independent floats. No method here derives one from another,
     * so updating Scomb_SalePrice leaves Scomb_TotalMoney unchanged.
     */
    public float getScomb_SalePrice() {
        return Scomb_SalePrice;
    }

    public void setScomb_SalePrice(float scomb_SalePrice) {
        Scomb_SalePrice = scomb_SalePrice;
    }

    public float getScomb_VIPPrice() {
        return Scomb_VIPPrice;
    }

    public void setScomb_VIPPrice(float scomb_VIPPrice) {
        Scomb_VIPPrice = scomb_VIPPrice;
    }

    public float getScomb_TotalMoney() {
        return Scomb_TotalMoney;
    }

    public void setScomb_TotalMoney(float scomb_TotalMoney) {
        Scomb_TotalMoney = scomb_TotalMoney;
    }

    /**
     * Scomb_IsTemp and Scomb_IsPackage are ints with no range check, and a new object starts with
     * both at 0.
     */
    public int getScomb_IsTemp() {
        return Scomb_IsTemp;
    }

    public void setScomb_IsTemp(int scomb_IsTemp) {
        Scomb_IsTemp = scomb_IsTemp;
    }

    public int getScomb_IsPackage() {
        return Scomb_IsPackage;
    }

    public void setScomb_IsPackage(int scomb_IsPackage) {
        Scomb_IsPackage = scomb_IsPackage;
    }

    public String getScomb_BarCode() {
        return Scomb_BarCode;
    }

    public void setScomb_BarCode(String scomb_BarCode) {
        Scomb_BarCode = scomb_BarCode;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Prints the twelve fields from Scomb_ID through Scomb_IsPackage in declaration order.
     * Scomb_BarCode, check and anything inherited from BaseEntity are not included, so log output
     * will not show them.
     */
    @Override
    public String toString() {
        return "TaoCan{" +
                "Scomb_ID='" + Scomb_ID + '\'' +
                ", DishType_ID='" + DishType_ID + '\'' +
                ", Scomb_Code='" + Scomb_Code + '\'' +
                ", Scomb_QuickCode='" + Scomb_QuickCode + '\'' +
                ", Scomb_Name='" + Scomb_Name + '\'' +
                ", Scomb_PriceChange=" + Scomb_PriceChange +
                ", Unit_ID='" + Unit_ID + '\'' +
                ", Scomb_SalePrice=" + Scomb_SalePrice +
                ", Scomb_VIPPrice=" + Scomb_VIPPrice +
                ", Scomb_TotalMoney=" + Scomb_TotalMoney +
                ", Scomb_IsTemp=" + Scomb_IsTemp +
                ", Scomb_IsPackage=" + Scomb_IsPackage +
                '}';
    }
}
