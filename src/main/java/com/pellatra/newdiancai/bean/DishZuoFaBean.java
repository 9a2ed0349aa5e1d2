/*
 * Holds one ZuoFa option as a plain mutable record. The dialog builds lists of it from JSON and
 * flips isChecked as the user taps grid cells. Its field names match the JSON keys the dialog
 * produces, so QuickCode and quickcode both exist: one is the source key and the other is the
 * lowercase copy written beside it.
 */
package com.pellatra.newdiancai.bean;

public class DishZuoFaBean {

    private String ZF_Name;
    private String ZF_Code;
    private String ZF_ID;
    /**
     * Same key that getAddPriceValue1 reads from ZuoFa entries, where 1 adds a flat amount, 2 a
     * percentage of count times price and 3 a multiple of price; any other value adds nothing.
     */
    private int AddPriceTypeID;
    private String Dish_ID;
    /**
     * Its meaning depends on AddPriceTypeID, e.g. 10 under type 2 means 10 percent.
     */
    private double AddMoneyPer;
    private int IfZuoFa;
    private String DishZF_ID;
    private String QuickCode;

    /**
     * quickcode, money and type are the lowercase keys that dishzuofa adds to each JSON entry;
     * money and type are held as strings here.
     */
    private String quickcode;
    private String money;
    private String type;
    /**
     * UI selection state that starts unchecked; the dialog's item click toggles it, and the
     * confirm step reads it to collect the chosen IDs.
     */
    private boolean isChecked = false;

    public void setDishZF_ID(String DishZF_ID) {
        this.DishZF_ID = DishZF_ID;
    }

    public String getDishZF_ID() {
        return DishZF_ID;
    }

    public void setZF_ID(String ZF_ID) {
        this.ZF_ID = ZF_ID;
    }

    public String getZF_ID() {
        return ZF_ID;
    }

    public void setDish_ID(String Dish_ID) {
        this.Dish_ID = Dish_ID;
    }

    public String getDish_ID() {
        return Dish_ID;
    }

    public void setZF_Name(String ZF_Name) {
        this.ZF_Name = ZF_Name;
    }

    public String getZF_Name() {
        return ZF_Name;
    }

    public void setZF_Code(String ZF_Code) {
        this.ZF_Code = ZF_Code;
    }

    public String getZF_Code() {
        return ZF_Code;
    }


    public void setAddPriceTypeID(int AddPriceTypeID) {
        this.AddPriceTypeID = AddPriceTypeID;
    }

    public int getAddPriceTypeID() {
        return AddPriceTypeID;
    }

    public void setAddMoneyPer(double AddMoneyPer) {
        this.AddMoneyPer = AddMoneyPer;
    }

    public double getAddMoneyPer() {
        return AddMoneyPer;
    }

    public void setIfZuoFa(int IfZuoFa) {
        this.IfZuoFa = IfZuoFa;
    }

    public int getIfZuoFa() {
        return IfZuoFa;
    }

    public void setQuickCode(String QuickCode) {
        this.QuickCode = QuickCode;
    }

    public String getQuickCode() {
        return QuickCode;
    }

    public void setQuickcode(String quickcode) {
        this.quickcode = quickcode;
    }

    public String getQuickcode() {
        return quickcode;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
