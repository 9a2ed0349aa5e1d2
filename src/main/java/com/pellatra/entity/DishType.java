/*
 * Stores one dish category row in public fields: identity, name, code, print order, parent links,
 * status flags, company and store IDs, audit stamps and three memo slots. The paired getters and
 * setters read and write those same fields directly, with no checks. Being Comparable by
 * DishType_Code lets a list of categories be sorted with Collections.sort or kept in a TreeSet.
 * Being Serializable lets instances go through Java object streams. toString dumps every field on
 * one line.
 */
package com.pellatra.entity;

import java.io.Serializable;
import java.util.Date;

/*
菜品类别
 */
public class DishType implements Comparable<DishType>, Serializable {
    /**
     * The public fields are the real storage, so code that writes a field directly and code that
     * calls a setter change the same value, and neither route validates anything.
     */
    public String DishType_ID;
    public String DishType_Name;
    /**
     * This is the sort key for compareTo. It must be non-null on both objects being compared,
     * since String.compareTo throws NullPointerException otherwise.
     */
    public String DishType_Code;
    /**
     * PrintOrder, Status, the If flags, Type, ZheKou and Version are ints that read 0 until they
     * are set.
     */
    public int DishType_PrintOrder;
    /**
     * Desc, ParentID, CP_ID, MD_ID, the three memos and ParentIDS start as empty strings, while
     * Name, Code, the operator IDs and both dates start null, so code reading a fresh instance
     * must handle both cases.
     */
    public String DishType_Desc = "";
    public String DishType_ParentID = "";
    public int DishType_Status;//1启用，0停用，2删除
    public int DishType_IfFenTan;
    public int DishType_IfScomb;
    public int DishType_Type;//1：电子礼金卡，0：无
    public int DishType_ZheKou;
    public String CP_ID = "";
    public String MD_ID = "";
    public int Version;
    public String AddOperater_ID;
    /**
     * The Date accessors store and return the same Date instance, so mutating a Date taken from
     * getAddTime or getModTime changes this object's value too.
     */
    public Date AddTime;
    public String ModOperator_ID;
    public Date ModTime;
    public String Memo_1 = "";
    public String Memo_2 = "";
    public String Memo_3 = "";
    public String DishType_ParentIDS = "";


    /**
     * 按类别编码排序
     */
    @Override
    public int compareTo(DishType another) {
        // Ordering is plain character-by-character String order, not numeric: for codes "10" and
        // "9" the first characters '1' and '9' decide, so "10" sorts first. Two different
        // categories with equal codes compare as 0, so a TreeSet or TreeMap ordered this way keeps
        // only one of them.
        return this.DishType_Code.compareTo(another.DishType_Code);
    }

    public String getDishType_ID() {
        return DishType_ID;
    }

    public void setDishType_ID(String dishType_ID) {
        DishType_ID = dishType_ID;
    }

    public String getDishType_Name() {
        return DishType_Name;
    }

    public void setDishType_Name(String dishType_Name) {
        DishType_Name = dishType_Name;
    }

    public String getDishType_Code() {
        return DishType_Code;
    }

    public void setDishType_Code(String dishType_Code) {
        DishType_Code = dishType_Code;
    }

    public int getDishType_PrintOrder() {
        return DishType_PrintOrder;
    }

    public void setDishType_PrintOrder(int dishType_PrintOrder) {
        DishType_PrintOrder = dishType_PrintOrder;
    }

    public String getDishType_Desc() {
        return DishType_Desc;
    }

    public void setDishType_Desc(String dishType_Desc) {
        DishType_Desc = dishType_Desc;
    }

    public String getDishType_ParentID() {
        return DishType_ParentID;
    }

    public void setDishType_ParentID(String dishType_ParentID) {
        DishType_ParentID = dishType_ParentID;
    }

    public int getDishType_Status() {
        return DishType_Status;
    }

    public void setDishType_Status(int dishType_Status) {
        DishType_Status = dishType_Status;
    }

    public int getDishType_IfFenTan() {
        return DishType_IfFenTan;
    }

    public void setDishType_IfFenTan(int dishType_IfFenTan) {
        DishType_IfFenTan = dishType_IfFenTan;
    }

    public int getDishType_IfScomb() {
        return DishType_IfScomb;
    }

    public void setDishType_IfScomb(int dishType_IfScomb) {
        DishType_IfScomb = dishType_IfScomb;
    }

    public int getDishType_ZheKou() {
        return DishType_ZheKou;
    }

    public void setDishType_ZheKou(int dishType_ZheKou) {
        DishType_ZheKou = dishType_ZheKou;
    }

    public String getCP_ID() {
        return CP_ID;
    }

    public void setCP_ID(String cP_ID) {
        CP_ID = cP_ID;
    }

    public String getMD_ID() {
        return MD_ID;
    }

    public void setMD_ID(String mD_ID) {
        MD_ID = mD_ID;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public String getAddOperater_ID() {
        return AddOperater_ID;
    }

    public void setAddOperater_ID(String addOperater_ID) {
        AddOperater_ID = addOperater_ID;
    }

    public Date getAddTime() {
        return AddTime;
    }

    public void setAddTime(Date addTime) {
        AddTime = addTime;
    }

    public String getModOperator_ID() {
        return ModOperator_ID;
    }

    public void setModOperator_ID(String modOperator_ID) {
        ModOperator_ID = modOperator_ID;
    }

    public Date getModTime() {
        return ModTime;
    }

    public void setModTime(Date modTime) {
        ModTime = modTime;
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

    public int getDishType_Type() {
        return DishType_Type;
    }

    public void setDishType_Type(int dishType_Type) {
        DishType_Type = dishType_Type;
    }

    public String getDishType_ParentIDS() {
        return DishType_ParentIDS;
    }

    public void setDishType_ParentIDS(String dishType_ParentIDS) {
        DishType_ParentIDS = dishType_ParentIDS;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as 'null'. Numbers and
        // Dates are unquoted, and Dates print via Date.toString. Type and ParentIDS come last,
        // after Memo_3.
        return "DishType{" +
                "DishType_ID='" + DishType_ID + '\'' +
                ", DishType_Name='" + DishType_Name + '\'' +
                ", DishType_Code='" + DishType_Code + '\'' +
                ", DishType_PrintOrder=" + DishType_PrintOrder +
                ", DishType_Desc='" + DishType_Desc + '\'' +
                ", DishType_ParentID='" + DishType_ParentID + '\'' +
                ", DishType_Status=" + DishType_Status +
                ", DishType_IfFenTan=" + DishType_IfFenTan +
                ", DishType_IfScomb=" + DishType_IfScomb +
                ", DishType_ZheKou=" + DishType_ZheKou +
                ", CP_ID='" + CP_ID + '\'' +
                ", MD_ID='" + MD_ID + '\'' +
                ", Version=" + Version +
                ", AddOperater_ID='" + AddOperater_ID + '\'' +
                ", AddTime=" + AddTime +
                ", ModOperator_ID='" + ModOperator_ID + '\'' +
                ", ModTime=" + ModTime +
                ", Memo_1='" + Memo_1 + '\'' +
                ", Memo_2='" + Memo_2 + '\'' +
                ", Memo_3='" + Memo_3 + '\'' +
                ", DishType_Type=" + DishType_Type +
                ", DishType_ParentIDS='" + DishType_ParentIDS + '\'' +
                '}';
    }
}
