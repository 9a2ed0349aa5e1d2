/*
 * Holds one dish record as a plain mutable object: each of its 35 private fields has a getter and
 * a setter, and nothing validates a value or derives one field from another. Its field names
 * follow the keys of the sample record in the class comment. The no-argument constructor leaves
 * every field at its Java default (null, 0, 0.0 or false), while the long constructor sets all of
 * them at once. Details holds the record's YuDingPackageDetail entries, and toString prints that
 * list through each entry's own toString.
 */
package com.pellatra.entity;

import java.util.List;

/**
 * equals and hashCode are not overridden, so two dishes with identical fields are different keys
 * in a Set or map, and list.contains finds only the same instance.
 */
public class YuDingDish {
    //    [{"UID":"327c4a15-9151-4f6c-98f6-e05c07a07797","PreorderID":"201708160002","DishID":"89C49508-8A02-4944-82AE-90F5C9083009",
    // "DishName":"AAA","DishNum":2,"UnitID":"RET","UnitName":"份","ZuoFaIDs":"","ZuoFaNames":"","KouWeiIDs":"","KouWeiNames":"",
    // "IsPackage":false,"IsTemp":false,"DishPrice":9.0000,"DishTotalMoney":18.000000,"DishZuoFaMoney":0.000000,"DishStatusDesc":"-1",
    // "AddUser":"","AddTime":"2017-08-16 10:36:38","Memo1":"","Memo2":"","Memo3":"","PeiLiaoNames":"","ParentID":"00000000-0000-0000-0000-000000000000",
    // "GroupID":1,"StoreID":714,"TypeID":"76AA7144-C4ED-40A7-84E7-1C39EBE66B60","ChangeWeight":false,"ChangeZuofa":false,"TiChengPrice":0.00
    // 0000,"MemberPrice":9.000000,"CostMoney":0.000000,"WebPrice":0.000000,"TypeName":"田七",
    // "Details":[]}]

    private String UID;
    private String PreorderID;
    private String DishID;
    private String DishName;
    /**
     * An int, so fractional quantities cannot be held here; it is 0 on a new object.
     */
    private int DishNum;
    private String UnitID;
    private String UnitName;
    private String ZuoFaIDs;
    private String ZuoFaNames;
    private String KouWeiIDs;
    private String KouWeiNames;

    /**
     * Parameters follow the key order of the sample record rather than the order the fields are
     * declared in; many neighbouring parameters share a type, such as the four ZuoFa and KouWei
     * strings or the four price doubles near the end, so swapped arguments compile without error.
     */
    public YuDingDish(String UID, String preorderID, String dishID, String dishName, int dishNum, String unitID, String unitName, String zuoFaIDs, String zuoFaNames, String kouWeiIDs, String kouWeiNames, boolean isPackage, boolean isTemp, double dishPrice, double dishTotalMoney, double dishZuoFaMoney, String dishStatusDesc, String addUser, String addTime, String memo1, String memo2, String memo3, String peiLiaoNames, String parentID, int groupID, int storeID, String typeID, boolean changeWeight, boolean changeZuofa, double tiChengPrice, double memberPrice, double costMoney, double webPrice, String typeName, List<YuDingPackageDetail> details) {
        this.UID = UID;
        PreorderID = preorderID;
        DishID = dishID;
        DishName = dishName;
        DishNum = dishNum;
        UnitID = unitID;
        UnitName = unitName;
        ZuoFaIDs = zuoFaIDs;
        ZuoFaNames = zuoFaNames;
        KouWeiIDs = kouWeiIDs;
        KouWeiNames = kouWeiNames;
        IsPackage = isPackage;
        IsTemp = isTemp;
        DishPrice = dishPrice;
        DishTotalMoney = dishTotalMoney;
        DishZuoFaMoney = dishZuoFaMoney;
        DishStatusDesc = dishStatusDesc;
        AddUser = addUser;
        AddTime = addTime;
        Memo1 = memo1;
        Memo2 = memo2;
        Memo3 = memo3;
        PeiLiaoNames = peiLiaoNames;
        ParentID = parentID;
        GroupID = groupID;
        StoreID = storeID;
        TypeID = typeID;
        ChangeWeight = changeWeight;
        ChangeZuofa = changeZuofa;
        TiChengPrice = tiChengPrice;
        MemberPrice = memberPrice;
        CostMoney = costMoney;
        WebPrice = webPrice;
        TypeName = typeName;
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // getDetails.
        Details = details;
    }

    /**
     * Fields are split above, between and below the methods; declaration order has no effect, so
     * the full field list is only seen by reading the whole class.
     */
    private boolean IsPackage;

    /**
     * Leaves Details null rather than an empty list, so callers iterating getDetails on an object
     * built this way must check for null first.
     */
    public YuDingDish() {
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getPreorderID() {
        return PreorderID;
    }

    public void setPreorderID(String preorderID) {
        PreorderID = preorderID;
    }

    public String getDishID() {
        return DishID;
    }

    public void setDishID(String dishID) {
        DishID = dishID;
    }

    public String getDishName() {
        return DishName;
    }

    public void setDishName(String dishName) {
        DishName = dishName;
    }

    public int getDishNum() {
        return DishNum;
    }

    public void setDishNum(int dishNum) {
        DishNum = dishNum;
    }

    public String getUnitID() {
        return UnitID;
    }

    public void setUnitID(String unitID) {
        UnitID = unitID;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getZuoFaIDs() {
        return ZuoFaIDs;
    }

    public void setZuoFaIDs(String zuoFaIDs) {
        ZuoFaIDs = zuoFaIDs;
    }

    public String getZuoFaNames() {
        return ZuoFaNames;
    }

    public void setZuoFaNames(String zuoFaNames) {
        ZuoFaNames = zuoFaNames;
    }

    public String getKouWeiIDs() {
        return KouWeiIDs;
    }

    public void setKouWeiIDs(String kouWeiIDs) {
        KouWeiIDs = kouWeiIDs;
    }

    public String getKouWeiNames() {
        return KouWeiNames;
    }

    public void setKouWeiNames(String kouWeiNames) {
        KouWeiNames = kouWeiNames;
    }

    /**
     * Accessors drop the Is prefix: IsPackage is read by isPackage() and written by setPackage(),
     * so accessor-based bean tools see a property named package while the field keeps its own
     * name.
     */
    public boolean isPackage() {
        return IsPackage;
    }

    public void setPackage(boolean aPackage) {
        IsPackage = aPackage;
    }

    /**
     * Same naming: IsTemp maps to isTemp() and setTemp(), seen by bean tools as temp.
     */
    public boolean isTemp() {
        return IsTemp;
    }

    public void setTemp(boolean temp) {
        IsTemp = temp;
    }

    public double getDishPrice() {
        return DishPrice;
    }

    public void setDishPrice(double dishPrice) {
        DishPrice = dishPrice;
    }

    /**
     * Nothing here computes this from DishPrice and DishNum; in the sample record 9 × 2 gives 18,
     * but any combination can be set.
     */
    public double getDishTotalMoney() {
        return DishTotalMoney;
    }

    public void setDishTotalMoney(double dishTotalMoney) {
        DishTotalMoney = dishTotalMoney;
    }

    public double getDishZuoFaMoney() {
        return DishZuoFaMoney;
    }

    public void setDishZuoFaMoney(double dishZuoFaMoney) {
        DishZuoFaMoney = dishZuoFaMoney;
    }

    public String getDishStatusDesc() {
        return DishStatusDesc;
    }

    public void setDishStatusDesc(String dishStatusDesc) {
        DishStatusDesc = dishStatusDesc;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String addUser) {
        AddUser = addUser;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getMemo1() {
        return Memo1;
    }

    public void setMemo1(String memo1) {
        Memo1 = memo1;
    }

    public String getMemo2() {
        return Memo2;
    }

    public void setMemo2(String memo2) {
        Memo2 = memo2;
    }

    public String getMemo3() {
        return Memo3;
    }

    public void setMemo3(String memo3) {
        Memo3 = memo3;
    }

    public String getPeiLiaoNames() {
        return PeiLiaoNames;
    }

    public void setPeiLiaoNames(String peiLiaoNames) {
        PeiLiaoNames = peiLiaoNames;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
    }

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int groupID) {
        GroupID = groupID;
    }

    public int getStoreID() {
        return StoreID;
    }

    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public boolean isChangeWeight() {
        return ChangeWeight;
    }

    public void setChangeWeight(boolean changeWeight) {
        ChangeWeight = changeWeight;
    }

    public boolean isChangeZuofa() {
        return ChangeZuofa;
    }

    public void setChangeZuofa(boolean changeZuofa) {
        ChangeZuofa = changeZuofa;
    }

    public double getTiChengPrice() {
        return TiChengPrice;
    }

    public void setTiChengPrice(double tiChengPrice) {
        TiChengPrice = tiChengPrice;
    }

    public double getMemberPrice() {
        return MemberPrice;
    }

    public void setMemberPrice(double memberPrice) {
        MemberPrice = memberPrice;
    }

    public double getCostMoney() {
        return CostMoney;
    }

    public void setCostMoney(double costMoney) {
        CostMoney = costMoney;
    }

    public double getWebPrice() {
        return WebPrice;
    }

    public void setWebPrice(double webPrice) {
        WebPrice = webPrice;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    /**
     * Returns the stored list itself, which may be null; changes made through it alter this
     * object.
     */
    public List<YuDingPackageDetail> getDetails() {
        return Details;
    }

    public void setDetails(List<YuDingPackageDetail> details) {
        Details = details;
    }

    /**
     * These start null, unlike the memo fields of YudingInfo, which start as empty strings.
     */
    private String Memo1;                    // 表1备注
    private String Memo2;                    // 备注2
    private String Memo3;                    // 备注3
    private String PeiLiaoNames;                        // 配料所属分类(基础资料分类)
    private String ParentID;                             // 父菜品UID(点自由搭配套餐时里面的菜要等于套餐的ID)
    /**
     * GroupID and StoreID are primitive ints, so a missing value reads as 0 and cannot be told
     * apart from a real 0.
     */
    private int GroupID;                                // 分组

    private int StoreID;                   // 门店ID
    private String TypeID;                  // 菜品类别ID


    /**
     * Held as text, so status codes compare as strings, e.g. "-1" rather than the number -1; any
     * string can be stored.
     */
    private String DishStatusDesc;        // 菜品状态(-1:已点但未确认操作;0:已落单;1:已上菜;2:已下界面;3:已下后台;)

    private boolean ChangeWeight;        // 是否可时价称重(True时，将从菜品信息表获取称重信息)
    private boolean ChangeZuofa;         // 是否可调整做法费用(True时，将从菜品信息表获取做法费用调整信息)

    private double TiChengPrice;          // 提成价格
    private double MemberPrice;           // 会员价
    private double CostMoney;             // 成本价
    private double WebPrice;              // 微信价格(线上价格)

    private String TypeName;            // 类别名称(CMM_DishType表中)
    /**
     * Null unless set through the long constructor or setDetails; the sample record carries an
     * empty list, which differs from null.
     */
    private List<YuDingPackageDetail> Details;

    @Override
    public String toString() {
        // String fields appear in single quotes, so a null shows as 'null'; Details is printed by
        // List.toString, which calls each YuDingPackageDetail.toString, giving one long line per
        // dish.
        return "YuDingDish{" +
                "UID='" + UID + '\'' +
                ", PreorderID='" + PreorderID + '\'' +
                ", DishID='" + DishID + '\'' +
                ", DishName='" + DishName + '\'' +
                ", DishNum=" + DishNum +
                ", UnitID='" + UnitID + '\'' +
                ", UnitName='" + UnitName + '\'' +
                ", ZuoFaIDs='" + ZuoFaIDs + '\'' +
                ", ZuoFaNames='" + ZuoFaNames + '\'' +
                ", KouWeiIDs='" + KouWeiIDs + '\'' +
                ", KouWeiNames='" + KouWeiNames + '\'' +
                ", IsPackage=" + IsPackage +
                ", IsTemp=" + IsTemp +
                ", DishPrice=" + DishPrice +
                ", DishTotalMoney=" + DishTotalMoney +
                ", DishZuoFaMoney=" + DishZuoFaMoney +
                ", DishStatusDesc='" + DishStatusDesc + '\'' +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", Memo1='" + Memo1 + '\'' +
                ", Memo2='" + Memo2 + '\'' +
                ", Memo3='" + Memo3 + '\'' +
                ", PeiLiaoNames='" + PeiLiaoNames + '\'' +
                ", ParentID='" + ParentID + '\'' +
                ", GroupID=" + GroupID +
                ", StoreID=" + StoreID +
                ", TypeID='" + TypeID + '\'' +
                ", ChangeWeight=" + ChangeWeight +
                ", ChangeZuofa=" + ChangeZuofa +
                ", TiChengPrice=" + TiChengPrice +
                ", MemberPrice=" + MemberPrice +
                ", CostMoney=" + CostMoney +
                ", WebPrice=" + WebPrice +
                ", TypeName='" + TypeName + '\'' +
                ", Details=" + Details +
                '}';
    }

    private boolean IsTemp;
    /**
     * Money values are doubles, so decimal prices may carry binary rounding once added or
     * multiplied; keep that in mind when comparing totals.
     */
    private double DishPrice;
    private double DishTotalMoney;
    /**
     * Kept apart from DishPrice and DishTotalMoney; in the sample record it is 0 while the total
     * is 18, and no code here adds it into the total.
     */
    private double DishZuoFaMoney;
    private String AddUser;                    // 添加人
    /**
     * Kept as text, not a date; nothing here parses or checks its form.
     */
    private String AddTime;
}
