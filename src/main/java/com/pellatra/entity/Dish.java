/*
 * Menu item record holding a dish's codes, names, prices, flags, audit fields and variant
 * identifiers. Every field is public and also has a getter/setter pair that just reads or writes
 * it, with no checks. It extends DBFlow's BaseModel, so it inherits that library's save, update
 * and delete methods. It is Serializable, so it can be written through Java serialization.
 * Ordering comes from compareTo on Dish_Code alone, and toString builds a one-line dump of the
 * fields.
 */
package com.pellatra.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.Date;

/**
 * @DESC:菜品实体
 */

public class Dish extends BaseModel implements Comparable<Dish>,Serializable {
    /**
     * Public like every field here, so callers may bypass the accessors; both routes read and
     * write the same field.
     */
    public String Dish_ID;
    public String DishType_ID;
    public String DishType_Name;
    public String Dish_CWLX_ID;
    /**
     * The only field compareTo reads, so it must be non-null on both sides of any comparison.
     */
    public String Dish_Code;
    public String Dish_Name;
    public String Dish_Unit_ID;
    public String Dish_QuickCode;
    /**
     * Prices and amounts are doubles stored exactly as given; nothing in this class rounds them.
     */
    public double Dish_SalePrice;
    public double Dish_ChengBenMoney;
    public double Dish_VIPPrice;
    public double Dish_TiChengMoney;
    /**
     * These four names start as empty strings instead of null, so a fresh Dish returns "" from
     * their getters until a setter stores something else, null included.
     */
    public String Dish_EnName="";
    public String Dish_JaName="";
    public String Dish_ZhiZuoChuShiID="";
    public String Dish_ChuShiMingCheng="";
    /**
     * Byte fields hold -128 to 127; an int forced in through a (byte) cast wraps, so 200 becomes
     * -56.
     */
    public byte Dish_PriceChange;
    public byte Dish_Weight;
    public byte Dish_MakeType;
    public byte Dish_Customize;
    public int Dish_IsPackage;
    public double Dish_QS_Day;
    public byte Dish_Sort;
    public byte Dish_Status;
    public String Dish_TXM;
    /**
     * Dish_Disp_Order, DisplayOrder and spescSort are three separate ints, each 0 until set; none
     * of them feeds compareTo.
     */
    public int Dish_Disp_Order;
    public String CP_ID;
    public String MD_ID;
    /**
     * Plain int, 0 until set; nothing in this class changes it on its own.
     */
    public int Version;
    public String AddOperater_ID;
    /**
     * AddTime and ModTime are stored and returned as the same Date object; neither getter nor
     * setter copies it.
     */
    public Date AddTime;
    public String ModOperator_ID;
    public Date ModTime;
    public String Memo;
    public String Memo_1;
    public String Memo_2;
    public String Memo_3;
    public String Dish_Stock_Condition;

    /**
     * A char that holds the zero character until set; toString prints it as the raw character, not
     * as a number.
     */
    public char Dish_Category;
    public String Dish_Specification;

    public byte Dish_Pieces;
    public byte Dish_Kind;
    public byte Dish_IfNew;
    public int Dish_NewDishDays;
    public int Dish_MinZheKou;

    public String Dish_Cost_Unit;
    public int Dish_RATE_B_C;
    public double Dish_ChuJingLv;

    public String ZB_ID;
    public String JD_NAME;
    public String DishQuickNumber;
    public String Dish_BarCode;
    public int Dish_IsPerPerson;//是否按人均销售[0-N(数量) or 1]
    /**
     * The variant fields start as empty strings, so a fresh Dish can have them compared with "" or
     * have methods called on them without a null check, until a setter stores null.
     */
    public String SelfHelpDishUID = "";
    public String SpecsDishUID = "";
    public String SpecsUID = "";
    public String SpecsName = "";
    public int IsPeiCai;
    /**
     * 0 until set; nothing in this class checks any quantity against it.
     */
    public int MaxCount;
    /**
     * Independent of Dish_SalePrice; setting one never changes the other.
     */
    public double OriginPrice;
    /**
     * A String flag that defaults to "0"; isTuiJian below has no default and stays null until set.
     */
    public String isHalf = "0";
    public String isTuiJian;
    public int spescSort;
    public int DisplayOrder;

    public double startCount;//起点数量

    /**
     * startCount defaults to 0.0 until setStartCount is called.
     */
    public double getStartCount() {
        return startCount;
    }

    /**
     * Stores the value as given, with no check for negatives or against MaxCount.
     */
    public void setStartCount(double startCount) {
        this.startCount = startCount;
    }

    @Override
    public int compareTo(Dish another) {
        // Uses String.compareTo on Dish_Code, character by character, so "A10" sorts before "A9"
        // because '1' is below '9'. A null Dish_Code on either dish throws NullPointerException.
        // Equal codes compare as 0 even when every other field differs.
        return this.Dish_Code.compareTo(another.Dish_Code);
    }
    public String getDish_ID() {
        return Dish_ID;
    }

    public void setDish_ID(String dish_ID) {
        Dish_ID = dish_ID;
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

    public String getDish_CWLX_ID() {
        return Dish_CWLX_ID;
    }

    public void setDish_CWLX_ID(String dish_CWLX_ID) {
        Dish_CWLX_ID = dish_CWLX_ID;
    }

    public String getDish_Code() {
        return Dish_Code;
    }

    public void setDish_Code(String dish_Code) {
        Dish_Code = dish_Code;
    }

    public String getDish_Name() {
        return Dish_Name;
    }

    public void setDish_Name(String dish_Name) {
        Dish_Name = dish_Name;
    }

    public String getDish_Unit_ID() {
        return Dish_Unit_ID;
    }

    public void setDish_Unit_ID(String dish_Unit_ID) {
        Dish_Unit_ID = dish_Unit_ID;
    }

    public String getDish_QuickCode() {
        return Dish_QuickCode;
    }

    public void setDish_QuickCode(String dish_QuickCode) {
        Dish_QuickCode = dish_QuickCode;
    }

    public double getDish_SalePrice() {
        return Dish_SalePrice;
    }

    /**
     * Overwrites only the sale price; OriginPrice, Dish_VIPPrice and the other amounts are
     * separate fields.
     */
    public void setDish_SalePrice(double dish_SalePrice) {
        Dish_SalePrice = dish_SalePrice;
    }

    public double getDish_ChengBenMoney() {
        return Dish_ChengBenMoney;
    }

    public void setDish_ChengBenMoney(double dish_ChengBenMoney) {
        Dish_ChengBenMoney = dish_ChengBenMoney;
    }

    public double getDish_VIPPrice() {
        return Dish_VIPPrice;
    }

    public void setDish_VIPPrice(double dish_VIPPrice) {
        Dish_VIPPrice = dish_VIPPrice;
    }

    public double getDish_TiChengMoney() {
        return Dish_TiChengMoney;
    }

    public void setDish_TiChengMoney(double dish_TiChengMoney) {
        Dish_TiChengMoney = dish_TiChengMoney;
    }

    /**
     * Returns "" for a fresh Dish because of the field initializer, not null.
     */
    public String getDish_EnName() {
        return Dish_EnName;
    }

    public void setDish_EnName(String dish_EnName) {
        Dish_EnName = dish_EnName;
    }

    public String getDish_JaName() {
        return Dish_JaName;
    }

    public void setDish_JaName(String dish_JaName) {
        Dish_JaName = dish_JaName;
    }

    public String getDish_ZhiZuoChuShiID() {
        return Dish_ZhiZuoChuShiID;
    }

    public void setDish_ZhiZuoChuShiID(String dish_ZhiZuoChuShiID) {
        Dish_ZhiZuoChuShiID = dish_ZhiZuoChuShiID;
    }

    public String getDish_ChuShiMingCheng() {
        return Dish_ChuShiMingCheng;
    }

    public void setDish_ChuShiMingCheng(String dish_ChuShiMingCheng) {
        Dish_ChuShiMingCheng = dish_ChuShiMingCheng;
    }

    public byte getDish_PriceChange() {
        return Dish_PriceChange;
    }

    /**
     * Takes a byte, so a caller holding an int must cast it and gets the wrap described at the
     * byte fields.
     */
    public void setDish_PriceChange(byte dish_PriceChange) {
        Dish_PriceChange = dish_PriceChange;
    }

    public byte getDish_Weight() {
        return Dish_Weight;
    }

    public void setDish_Weight(byte dish_Weight) {
        Dish_Weight = dish_Weight;
    }

    public byte getDish_MakeType() {
        return Dish_MakeType;
    }

    public void setDish_MakeType(byte dish_MakeType) {
        Dish_MakeType = dish_MakeType;
    }

    public byte getDish_Customize() {
        return Dish_Customize;
    }

    public void setDish_Customize(byte dish_Customize) {
        Dish_Customize = dish_Customize;
    }

    public int getDish_IsPackage() {
        return Dish_IsPackage;
    }

    public void setDish_IsPackage(int dish_IsPackage) {
        Dish_IsPackage = dish_IsPackage;
    }

    public double getDish_QS_Day() {
        return Dish_QS_Day;
    }

    public void setDish_QS_Day(double dish_QS_Day) {
        Dish_QS_Day = dish_QS_Day;
    }

    public byte getDish_Sort() {
        return Dish_Sort;
    }

    public void setDish_Sort(byte dish_Sort) {
        Dish_Sort = dish_Sort;
    }

    public byte getDish_Status() {
        return Dish_Status;
    }

    public void setDish_Status(byte dish_Status) {
        Dish_Status = dish_Status;
    }

    public String getDish_TXM() {
        return Dish_TXM;
    }

    public void setDish_TXM(String dish_TXM) {
        Dish_TXM = dish_TXM;
    }

    public int getDish_Disp_Order() {
        return Dish_Disp_Order;
    }

    public void setDish_Disp_Order(int dish_Disp_Order) {
        Dish_Disp_Order = dish_Disp_Order;
    }

    public String getCP_ID() {
        return CP_ID;
    }

    /**
     * this. is needed because the parameter has the field's name; without it the field would never
     * change.
     */
    public void setCP_ID(String CP_ID) {
        this.CP_ID = CP_ID;
    }

    public String getMD_ID() {
        return MD_ID;
    }

    public void setMD_ID(String MD_ID) {
        this.MD_ID = MD_ID;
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

    /**
     * Returns the stored Date itself, so changing it through this reference changes the dish's
     * AddTime too.
     */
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

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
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

    public String getDish_Stock_Condition() {
        return Dish_Stock_Condition;
    }

    public void setDish_Stock_Condition(String dish_Stock_Condition) {
        Dish_Stock_Condition = dish_Stock_Condition;
    }

    /**
     * Returns the zero character when the category was never set.
     */
    public char getDish_Category() {
        return Dish_Category;
    }

    public void setDish_Category(char dish_Category) {
        Dish_Category = dish_Category;
    }

    public String getDish_Specification() {
        return Dish_Specification;
    }

    public void setDish_Specification(String dish_Specification) {
        Dish_Specification = dish_Specification;
    }

    public byte getDish_Pieces() {
        return Dish_Pieces;
    }

    public void setDish_Pieces(byte dish_Pieces) {
        Dish_Pieces = dish_Pieces;
    }

    public byte getDish_Kind() {
        return Dish_Kind;
    }

    public void setDish_Kind(byte dish_Kind) {
        Dish_Kind = dish_Kind;
    }

    public byte getDish_IfNew() {
        return Dish_IfNew;
    }

    public void setDish_IfNew(byte dish_IfNew) {
        Dish_IfNew = dish_IfNew;
    }

    public int getDish_NewDishDays() {
        return Dish_NewDishDays;
    }

    public void setDish_NewDishDays(int dish_NewDishDays) {
        Dish_NewDishDays = dish_NewDishDays;
    }

    public int getDish_MinZheKou() {
        return Dish_MinZheKou;
    }

    public void setDish_MinZheKou(int dish_MinZheKou) {
        Dish_MinZheKou = dish_MinZheKou;
    }

    public String getDish_Cost_Unit() {
        return Dish_Cost_Unit;
    }

    public void setDish_Cost_Unit(String dish_Cost_Unit) {
        Dish_Cost_Unit = dish_Cost_Unit;
    }

    public int getDish_RATE_B_C() {
        return Dish_RATE_B_C;
    }

    public void setDish_RATE_B_C(int dish_RATE_B_C) {
        Dish_RATE_B_C = dish_RATE_B_C;
    }

    public double getDish_ChuJingLv() {
        return Dish_ChuJingLv;
    }

    public void setDish_ChuJingLv(double dish_ChuJingLv) {
        Dish_ChuJingLv = dish_ChuJingLv;
    }

    public String getZB_ID() {
        return ZB_ID;
    }

    /**
     * Same shadowing as setCP_ID, hence this.
     */
    public void setZB_ID(String ZB_ID) {
        this.ZB_ID = ZB_ID;
    }

    public String getJD_NAME() {
        return JD_NAME;
    }

    public void setJD_NAME(String JD_NAME) {
        this.JD_NAME = JD_NAME;
    }

    public String getDishQuickNumber() {
        return DishQuickNumber;
    }

    public void setDishQuickNumber(String dishQuickNumber) {
        DishQuickNumber = dishQuickNumber;
    }

    public String getDish_BarCode() {
        return Dish_BarCode;
    }

    public void setDish_BarCode(String dish_BarCode) {
        Dish_BarCode = dish_BarCode;
    }

    public int getDish_IsPerPerson() {
        return Dish_IsPerPerson;
    }

    public void setDish_IsPerPerson(int dish_IsPerPerson) {
        Dish_IsPerPerson = dish_IsPerPerson;
    }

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

    public int getIsPeiCai() {
        return IsPeiCai;
    }

    public void setIsPeiCai(int isPeiCai) {
        IsPeiCai = isPeiCai;
    }

    public int getMaxCount() {
        return MaxCount;
    }

    public void setMaxCount(int maxCount) {
        MaxCount = maxCount;
    }

    public double getOriginPrice() {
        return OriginPrice;
    }

    public void setOriginPrice(double originPrice) {
        OriginPrice = originPrice;
    }

    /**
     * Returns "0" for a fresh Dish because of the field default.
     */
    public String getIsHalf() {
        return isHalf;
    }

    /**
     * The lowercase field name matches the parameter, so this. is required here.
     */
    public void setIsHalf(String isHalf) {
        this.isHalf = isHalf;
    }

    /**
     * Returns null for a fresh Dish, unlike getIsHalf.
     */
    public String getIsTuiJian() {
        return isTuiJian;
    }

    public void setIsTuiJian(String isTuiJian) {
        this.isTuiJian = isTuiJian;
    }

    public int getSpescSort() {
        return spescSort;
    }

    public void setSpescSort(int spescSort) {
        this.spescSort = spescSort;
    }

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        DisplayOrder = displayOrder;
    }

    @Override
    public String toString() {
        // Builds one line naming each field followed by its value. String fields are wrapped in
        // single quotes, except isHalf and isTuiJian. Dates print through Date.toString, and null
        // fields print as null. spescSort and startCount do not appear, so a new field shows up
        // only if it is added here as well.
        return "Dish{" +
                "Dish_ID='" + Dish_ID + '\'' +
                ", DishType_ID='" + DishType_ID + '\'' +
                ", DishType_Name='" + DishType_Name + '\'' +
                ", Dish_CWLX_ID='" + Dish_CWLX_ID + '\'' +
                ", Dish_Code='" + Dish_Code + '\'' +
                ", Dish_Name='" + Dish_Name + '\'' +
                ", Dish_Unit_ID='" + Dish_Unit_ID + '\'' +
                ", Dish_QuickCode='" + Dish_QuickCode + '\'' +
                ", Dish_SalePrice=" + Dish_SalePrice +
                ", Dish_ChengBenMoney=" + Dish_ChengBenMoney +
                ", Dish_VIPPrice=" + Dish_VIPPrice +
                ", Dish_TiChengMoney=" + Dish_TiChengMoney +
                ", Dish_EnName='" + Dish_EnName + '\'' +
                ", Dish_JaName='" + Dish_JaName + '\'' +
                ", Dish_ZhiZuoChuShiID='" + Dish_ZhiZuoChuShiID + '\'' +
                ", Dish_ChuShiMingCheng='" + Dish_ChuShiMingCheng + '\'' +
                ", Dish_PriceChange=" + Dish_PriceChange +
                ", Dish_Weight=" + Dish_Weight +
                ", Dish_MakeType=" + Dish_MakeType +
                ", Dish_Customize=" + Dish_Customize +
                ", Dish_IsPackage=" + Dish_IsPackage +
                ", Dish_QS_Day=" + Dish_QS_Day +
                ", Dish_Sort=" + Dish_Sort +
                ", Dish_Status=" + Dish_Status +
                ", Dish_TXM='" + Dish_TXM + '\'' +
                ", Dish_Disp_Order=" + Dish_Disp_Order +
                ", CP_ID='" + CP_ID + '\'' +
                ", MD_ID='" + MD_ID + '\'' +
                ", Version=" + Version +
                ", AddOperater_ID='" + AddOperater_ID + '\'' +
                ", AddTime=" + AddTime +
                ", ModOperator_ID='" + ModOperator_ID + '\'' +
                ", ModTime=" + ModTime +
                ", Memo='" + Memo + '\'' +
                ", Memo_1='" + Memo_1 + '\'' +
                ", Memo_2='" + Memo_2 + '\'' +
                ", Memo_3='" + Memo_3 + '\'' +
                ", Dish_Stock_Condition='" + Dish_Stock_Condition + '\'' +
                ", Dish_Category=" + Dish_Category +
                ", Dish_Specification='" + Dish_Specification + '\'' +
                ", Dish_Pieces=" + Dish_Pieces +
                ", Dish_Kind=" + Dish_Kind +
                ", Dish_IfNew=" + Dish_IfNew +
                ", Dish_NewDishDays=" + Dish_NewDishDays +
                ", Dish_MinZheKou=" + Dish_MinZheKou +
                ", Dish_Cost_Unit='" + Dish_Cost_Unit + '\'' +
                ", Dish_RATE_B_C=" + Dish_RATE_B_C +
                ", Dish_ChuJingLv=" + Dish_ChuJingLv +
                ", ZB_ID='" + ZB_ID + '\'' +
                ", JD_NAME='" + JD_NAME + '\'' +
                ", DishQuickNumber='" + DishQuickNumber + '\'' +
                ", Dish_BarCode='" + Dish_BarCode + '\'' +
                ", Dish_IsPerPerson=" + Dish_IsPerPerson +
                ", SelfHelpDishUID='" + SelfHelpDishUID + '\'' +
                ", SpecsDishUID='" + SpecsDishUID + '\'' +
                ", SpecsUID='" + SpecsUID + '\'' +
                ", SpecsName='" + SpecsName + '\'' +
                ", IsPeiCai=" + IsPeiCai +
                ", MaxCount=" + MaxCount +
                ", OriginPrice=" + OriginPrice +
                ", isHalf=" + isHalf +
                ", isTuiJian=" + isTuiJian +
                ", DisplayOrder=" + DisplayOrder +
                '}';
    }
}
