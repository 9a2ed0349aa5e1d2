/*
 * Holds one dish line with public fields mirrored by getter and setter pairs, so code may read or
 * write either way and reach the same storage. Instances sort by ScombXDish_DishOrderNum through
 * compareTo, carry a list of TaoCanItemZuofa entries that starts empty, and render most of their
 * fields through toString. Nothing here validates or links the values; callers fill and read them
 * as a plain record.
 */
package com.pellatra.entity;

import java.util.ArrayList;
import java.util.List;

public class TaoCanDish extends BaseEntity implements Comparable<TaoCanDish> {
    public String ScombXDish_ID;
    public String Scomb_ID;
    public String ScombXDish_Dish_ID;
    public String ScombXDish_Dish_Name;
    public String ScombXDish_Dish_Price;
    /**
     * Quantity is a float while the price above it is kept as a String, so any arithmetic on the
     * price needs parsing by the caller.
     */
    public float ScombXDish_Dish_Num;
    public String ScombXDish_Unit_ID;
    /**
     * ScombXDish_Unit_Name, ScombXDish_ZuoFaName, ScombXDish_ZuoFaID, Memo_3, quickCode and
     * dishCode start as empty strings, while the other String fields start null, so only these six
     * print as empty text on a fresh object.
     */
    public String ScombXDish_Unit_Name="";
    public float ScombXDish_Dish_TZS;
    /**
     * Sort key read by compareTo; smaller values come first.
     */
    public int ScombXDish_DishOrderNum;
    public int ScombXDish_IfZuoFa;
    public String ScombXDish_ZuoFaName="";
    public String ScombXDish_ZuoFaID="";
    public int ScombXDish_IfSelect;
    public String Memo_1;
    public String Memo_2;
    public String Memo_3="";
    public String CP_ID;
    public String MD_ID;
    /**
     * The boolean check is kept apart from the int selectNum and from ScombXDish_IfSelect; nothing
     * here keeps the three in step.
     */
    public boolean check;
    public int selectNum;//选中标志
    /**
     * quickCode, dispalyOrder and dishCode have accessors and appear in toString but take no part
     * in ordering.
     */
    public String quickCode="";
    public int dispalyOrder;

    public String dishCode="";

    /**
     * Returns the live list, not a copy, so adding or removing entries through the result changes
     * this object.
     */
    public List<TaoCanItemZuofa> getTaoCanItemZuofaList() {
        return taoCanItemZuofaList;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default, and later calls
     * on the getter's result would then throw NullPointerException.
     */
    public void setTaoCanItemZuofaList(List<TaoCanItemZuofa> taoCanItemZuofaList) {
        this.taoCanItemZuofaList = taoCanItemZuofaList;
    }

    /**
     * Created empty with each instance so a fresh object hands back a usable list rather than
     * null.
     */
    private List<TaoCanItemZuofa> taoCanItemZuofaList = new ArrayList<>();

    /**
     * Orders by the sign of the difference in ScombXDish_DishOrderNum: 3 against 5 gives -2, so
     * the first sorts earlier; equal numbers give 0, and a stable sort such as List.sort then
     * keeps their prior order. A null argument throws NullPointerException.
     */
    @Override
    public int compareTo(TaoCanDish taoCanDish) {
        return this.ScombXDish_DishOrderNum - taoCanDish.ScombXDish_DishOrderNum;
    }

    /**
     * The getters and setters below only read or assign the matching public field with no checks,
     * so direct field access behaves the same.
     */
    public String getScombXDish_ID() {
        return ScombXDish_ID;
    }

    public void setScombXDish_ID(String scombXDish_ID) {
        ScombXDish_ID = scombXDish_ID;
    }

    public String getScomb_ID() {
        return Scomb_ID;
    }

    public void setScomb_ID(String scomb_ID) {
        Scomb_ID = scomb_ID;
    }

    public String getScombXDish_Dish_ID() {
        return ScombXDish_Dish_ID;
    }

    public void setScombXDish_Dish_ID(String scombXDish_Dish_ID) {
        ScombXDish_Dish_ID = scombXDish_Dish_ID;
    }

    public String getScombXDish_Dish_Name() {
        return ScombXDish_Dish_Name;
    }

    public void setScombXDish_Dish_Name(String scombXDish_Dish_Name) {
        ScombXDish_Dish_Name = scombXDish_Dish_Name;
    }

    public String getScombXDish_Dish_Price() {
        return ScombXDish_Dish_Price;
    }

    public void setScombXDish_Dish_Price(String scombXDish_Dish_Price) {
        ScombXDish_Dish_Price = scombXDish_Dish_Price;
    }

    public float getScombXDish_Dish_Num() {
        return ScombXDish_Dish_Num;
    }

    public void setScombXDish_Dish_Num(float scombXDish_Dish_Num) {
        ScombXDish_Dish_Num = scombXDish_Dish_Num;
    }

    public String getScombXDish_Unit_ID() {
        return ScombXDish_Unit_ID;
    }

    public void setScombXDish_Unit_ID(String scombXDish_Unit_ID) {
        ScombXDish_Unit_ID = scombXDish_Unit_ID;
    }

    public float getScombXDish_Dish_TZS() {
        return ScombXDish_Dish_TZS;
    }

    public void setScombXDish_Dish_TZS(float scombXDish_Dish_TZS) {
        ScombXDish_Dish_TZS = scombXDish_Dish_TZS;
    }

    public int getScombXDish_DishOrderNum() {
        return ScombXDish_DishOrderNum;
    }

    public void setScombXDish_DishOrderNum(int scombXDish_DishOrderNum) {
        ScombXDish_DishOrderNum = scombXDish_DishOrderNum;
    }

    public int getScombXDish_IfZuoFa() {
        return ScombXDish_IfZuoFa;
    }

    public void setScombXDish_IfZuoFa(int scombXDish_IfZuoFa) {
        ScombXDish_IfZuoFa = scombXDish_IfZuoFa;
    }

    public int getScombXDish_IfSelect() {
        return ScombXDish_IfSelect;
    }

    public void setScombXDish_IfSelect(int scombXDish_IfSelect) {
        ScombXDish_IfSelect = scombXDish_IfSelect;
    }

    public String getMemo_1() {
        return Memo_1;
    }

    public void setMemo_1(String memo_1) {
        Memo_1 = memo_1;
    }

    public String getMemo_2() {
        return Memo_2;
    }

    public void setMemo_2(String memo_2) {
        Memo_2 = memo_2;
    }

    public String getMemo_3() {
        return Memo_3;
    }

    public void setMemo_3(String memo_3) {
        Memo_3 = memo_3;
    }

    public String getCP_ID() {
        return CP_ID;
    }

    public void setCP_ID(String CP_ID) {
        this.CP_ID = CP_ID;
    }

    public String getMD_ID() {
        return MD_ID;
    }

    public void setMD_ID(String MD_ID) {
        this.MD_ID = MD_ID;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getScombXDish_ZuoFaName() {
        return ScombXDish_ZuoFaName;
    }

    public void setScombXDish_ZuoFaName(String scombXDish_ZuoFaName) {
        ScombXDish_ZuoFaName = scombXDish_ZuoFaName;
    }

    public String getScombXDish_ZuoFaID() {
        return ScombXDish_ZuoFaID;
    }

    public void setScombXDish_ZuoFaID(String scombXDish_ZuoFaID) {
        ScombXDish_ZuoFaID = scombXDish_ZuoFaID;
    }

    public String getScombXDish_Unit_Name() {
        return ScombXDish_Unit_Name;
    }

    public void setScombXDish_Unit_Name(String scombXDish_Unit_Name) {
        ScombXDish_Unit_Name = scombXDish_Unit_Name;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public String getQuickCode() {
        return quickCode;
    }

    public void setQuickCode(String quickCode) {
        this.quickCode = quickCode;
    }

    public int getDispalyOrder() {
        return dispalyOrder;
    }

    public void setDispalyOrder(int dispalyOrder) {
        this.dispalyOrder = dispalyOrder;
    }

    public String getDishCode() {
        return dishCode;
    }

    public void setDishCode(String dishCode) {
        this.dishCode = dishCode;
    }

    /**
     * Builds a one-line text of the fields for logging; ScombXDish_Unit_Name and the zuofa list
     * are not included.
     */
    @Override
    public String toString() {
        return "TaoCanDish{" +
                "ScombXDish_ID='" + ScombXDish_ID + '\'' +
                ", Scomb_ID='" + Scomb_ID + '\'' +
                ", ScombXDish_Dish_ID='" + ScombXDish_Dish_ID + '\'' +
                ", ScombXDish_Dish_Name='" + ScombXDish_Dish_Name + '\'' +
                ", ScombXDish_Dish_Price='" + ScombXDish_Dish_Price + '\'' +
                ", ScombXDish_Dish_Num=" + ScombXDish_Dish_Num +
                ", ScombXDish_Unit_ID='" + ScombXDish_Unit_ID + '\'' +
                ", ScombXDish_Dish_TZS=" + ScombXDish_Dish_TZS +
                ", ScombXDish_DishOrderNum=" + ScombXDish_DishOrderNum +
                ", ScombXDish_IfZuoFa=" + ScombXDish_IfZuoFa +
                ", ScombXDish_ZuoFaName='" + ScombXDish_ZuoFaName + '\'' +
                ", ScombXDish_ZuoFaID=" + ScombXDish_ZuoFaID +
                ", ScombXDish_IfSelect=" + ScombXDish_IfSelect +
                ", Memo_1='" + Memo_1 + '\'' +
                ", Memo_2='" + Memo_2 + '\'' +
                ", Memo_3='" + Memo_3 + '\'' +
                ", CP_ID='" + CP_ID + '\'' +
                ", MD_ID='" + MD_ID + '\'' +
                ", check=" + check +
                "', quickCode=" + quickCode +
                "', dishCode=" + dishCode +
                "', dispalyOrder=" + dispalyOrder +
                "', selectNum=" + selectNum +
                '}';
    }
}
