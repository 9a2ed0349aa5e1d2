/*
 * DBFlow model for a selected dish, stored as a table in CaiMMDatabase. Each annotated field is
 * one column, and SelectDishGuid is the primary key, so saving a second object with the same GUID
 * updates that row instead of adding one. The other fields hold the dish id, name, count, money
 * and its bar, quick and plain codes, reached through plain getters and setters. toString lists
 * every field for logging.
 */
package com.pellatra.order;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

@Table(database = CaiMMDatabase.class)
public class PcDish extends  BaseModel {
    /**
     * Row identity. Objects that share this value map to the same database row.
     */
    @PrimaryKey
    private String SelectDishGuid;
    @Column
    private String SelectDishID;
    @Column
    private String SelectDishName;
    /**
     * The count is stored as text, not as a number.
     */
    @Column
    private String SelectDishNum ;
    /**
     * A boxed Double, so the column can hold null, and unboxing a null value throws
     * NullPointerException.
     */
    @Column
    private Double SelectDishMoney ;
    @Column
    private String Dish_BarCode;
    @Column
    private String Dish_QuickCode;
    @Column
    private String Dish_Code;

    /**
     * DBFlow needs this no-argument constructor to build objects when loading rows.
     */
    public PcDish() {
    }

    public String getSelectDishGuid() {
        return SelectDishGuid;
    }

    public void setSelectDishGuid(String selectDishGuid) {
        SelectDishGuid = selectDishGuid;
    }

    public String getSelectDishID() {
        return SelectDishID;
    }

    public void setSelectDishID(String selectDishID) {
        SelectDishID = selectDishID;
    }

    public String getSelectDishName() {
        return SelectDishName;
    }

    public void setSelectDishName(String selectDishName) {
        SelectDishName = selectDishName;
    }

    public String getSelectDishNum() {
        return SelectDishNum;
    }

    public void setSelectDishNum(String selectDishNum) {
        SelectDishNum = selectDishNum;
    }

    public Double getSelectDishMoney() {
        return SelectDishMoney;
    }

    public void setSelectDishMoney(Double selectDishMoney) {
        SelectDishMoney = selectDishMoney;
    }

    public String getDish_BarCode() {
        return Dish_BarCode;
    }

    public void setDish_BarCode(String dish_BarCode) {
        Dish_BarCode = dish_BarCode;
    }

    public String getDish_QuickCode() {
        return Dish_QuickCode;
    }

    public void setDish_QuickCode(String dish_QuickCode) {
        Dish_QuickCode = dish_QuickCode;
    }

    public String getDish_Code() {
        return Dish_Code;
    }

    public void setDish_Code(String dish_Code) {
        Dish_Code = dish_Code;
    }

    /**
     * Strings are shown in quotes and the money value without them, so a missing string shows as
     * 'null' and a missing amount as null.
     */
    @Override
    public String toString() {
        return "PcDish{" +
                "SelectDishGuid='" + SelectDishGuid + '\'' +
                ", SelectDishID='" + SelectDishID + '\'' +
                ", SelectDishName='" + SelectDishName + '\'' +
                ", SelectDishNum='" + SelectDishNum + '\'' +
                ", SelectDishMoney=" + SelectDishMoney +
                ", Dish_BarCode='" + Dish_BarCode + '\'' +
                ", Dish_QuickCode='" + Dish_QuickCode + '\'' +
                ", Dish_Code='" + Dish_Code + '\'' +
                '}';
    }


}
