/*
 * Holds one entry of a dish's Details list as a plain mutable object: each of its 34 private
 * fields has a getter and a setter, and nothing validates them or derives one from another.
 * Compared with YuDingDish it adds PreorderDishID, PackageID, IsSelect and BasePackageDishUID and
 * lacks DishZuoFaMoney, PeiLiaoNames, ParentID, IsPackage and Details, so it nests no further. The
 * no-argument constructor leaves every field at its Java default, and the long constructor sets
 * all of them. toString prints every field on one line.
 */
package com.pellatra.entity;

/**
 * equals and hashCode are not overridden; the sample list holds two entries with the same DishID
 * and BasePackageDishUID, and as objects they stay distinct, so finding or removing one needs the
 * same instance.
 */
public class YuDingPackageDetail {
    //[{"UID":"00000000-0000-0000-0000-000000000000","PreorderID":"","PreorderDishID":"","PackageID":"","DishID":"99A85F27-C92B-464E-897F-2327A3188E07",
    // "DishName":"AA","DishNum":1,"UnitID":"RET","UnitName":"份","IsSelect":false,"ZuoFaIDs":"","ZuoFaNames":"","KouWeiIDs":"","KouWeiNames":"",
    // "IsTemp":false,"DishPrice":10.00,"DishTotalMoney":10.00,"DishStatusDesc":"-1","AddUser":"","AddTime":"2017-08-16 10:29:59",
    // "Memo1":"","Memo2":"","Memo3":"","BasePackageDishUID":"19e8d9af-b8ef-4b67-952b-6165305ef1fa","GroupID":0,"StoreID":0,"TypeID":"",
    // "ChangeWeight":false,"ChangeZuofa":false,"TiChengPrice":0.000000,"MemberPrice":0.000000,"CostMoney":0.000000,"WebPrice":0.000000,
    // "TypeName":""},
    // {"UID":"00000000-0000-0000-0000-000000000000","PreorderID":"","PreorderDishID":"","PackageID":"","DishID":"99A85F27-C92B-464E-897F-2327A3188E07",
    // "DishName":"AA","DishNum":1,"UnitID":"RET","UnitName":"份","IsSelect":false,"ZuoFaIDs":"","ZuoFaNames":"","KouWeiIDs":"","KouWeiNames":"",
    // "IsTemp":false,"DishPrice":10.00,"DishTotalMoney":10.00,"DishStatusDesc":"-1","AddUser":"","AddTime":"2017-08-16 10:29:59","Memo1":"","Memo2":"",
    // "Memo3":"","BasePackageDishUID":"19e8d9af-b8ef-4b67-952b-6165305ef1fa","GroupID":0,"StoreID":0,"TypeID":"","ChangeWeight":false,"ChangeZuofa":false,
    // "TiChengPrice":0.000000,"MemberPrice":0.000000,"CostMoney":0.000000,"WebPrice":0.000000,"TypeName":""},
    // {"UID":"00000000-0000-0000-0000-000000000000","PreorderID":"","PreorderDishID":"","PackageID":"","DishID":"8E77EA15-98A9-4FEA-9AA0-9F97C7FDE48E",
    // "DishName":"Abc","DishNum":1,"UnitID":"RET","UnitName":"份","IsSelect":false,"ZuoFaIDs":"","ZuoFaNames":"","KouWeiIDs":"","KouWeiNames":"",
    // "IsTemp":false,"DishPrice":65.00,"DishTotalMoney":65.00,"DishStatusDesc":"-1","AddUser":"","AddTime":"2017-08-16 10:29:59","Memo1":"","Memo2":"",
    // "Memo3":"","BasePackageDishUID":"32aecfef-e3d0-48f3-9df7-49cf823d6693","GroupID":0,"StoreID":0,"TypeID":"","ChangeWeight":false,"ChangeZuofa":false,
    // "TiChengPrice":0.000000,"MemberPrice":0.000000,"CostMoney":0.000000,"WebPrice":0.000000,"TypeName":""}]


    private String UID;
    private String PreorderID;
    /**
     * Present here but not in YuDingDish; nothing in either class links this value to a dish's own
     * UID.
     */
    private String PreorderDishID;
    private String PackageID;
    private String DishID;
    private String DishName;
    /**
     * An int; every sample entry has 1, and a new object starts at 0.
     */
    private int DishNum;
    private String UnitID;
    private String UnitName;
    /**
     * A boolean defaulting to false; the sample entries all carry false, and only setSelect and
     * the long constructor change it.
     */
    private boolean IsSelect;
    private String ZuoFaIDs;
    private String ZuoFaNames;
    private String KouWeiIDs;
    private String KouWeiNames;
    private boolean IsTemp;
    /**
     * DishTotalMoney is not computed from this and DishNum; in the sample 10 × 1 and 65 × 1 match
     * their totals, but any pair can be set.
     */
    private double DishPrice;
    private double DishTotalMoney;
    /**
     * Held as text, so codes compare as strings, e.g. "-1"; any string can be stored.
     */
    private String DishStatusDesc;        // 菜品状态(-1:已点但未确认操作;0:已落单;1:已上菜;2:已下界面)
    private String AddUser;               // 添加人
    /**
     * Text, not a date; nothing here parses it.
     */
    private String AddTime;               // 添加时间
    private String Memo1;                 // 表1备注
    private String Memo2;                 // 备注2
    private String Memo3;                 // 备注3
    /**
     * Two entries may share this value, as in the sample, so it cannot serve as a unique key for a
     * list of details.
     */
    private String BasePackageDishUID;    // 套餐套餐中的catalog检索ID
    /**
     * GroupID and StoreID are ints, so 0, the value in every sample entry, reads the same as
     * unset.
     */
    private int GroupID;                 // 分组

    private int StoreID;                 // 门店ID
    private String TypeID;               // 菜品类别ID


    private boolean ChangeWeight;        // 是否可时价称重(True时，将从菜品信息表获取称重信息)
    private boolean ChangeZuofa;         // 是否可调整做法费用(True时，将从菜品信息表获取做法费用调整信息)

    /**
     * The four price doubles also sit side by side in the constructor, so swapping them compiles
     * silently.
     */
    private double TiChengPrice;         // 提成价格
    private double MemberPrice;          // 会员价
    private double CostMoney;            // 成本价
    private double WebPrice;             // 微信价格(线上价格)

    /**
     * In the sample this is an empty string, which differs from the null a new object holds; a
     * check for no type name may need to test both.
     */
    private String TypeName;

    /**
     * Leaves strings null and numbers 0, so an object built here prints null and 0 values in
     * toString until the setters run.
     */
    public YuDingPackageDetail() {
    }

    /**
     * Arguments follow field declaration order one to one; long runs of same-typed parameters,
     * such as the four ZuoFa and KouWei strings or memo1 to memo3, compile even when swapped.
     */
    public YuDingPackageDetail(String UID, String preorderID, String preorderDishID, String packageID,
                               String dishID, String dishName, int dishNum, String unitID, String unitName,
                               boolean isSelect, String zuoFaIDs, String zuoFaNames, String kouWeiIDs,
                               String kouWeiNames, boolean isTemp, double dishPrice, double dishTotalMoney,
                               String dishStatusDesc, String addUser, String addTime, String memo1,
                               String memo2, String memo3, String basePackageDishUID, int groupID,
                               int storeID, String typeID, boolean changeWeight, boolean changeZuofa,
                               double tiChengPrice, double memberPrice, double costMoney,
                               double webPrice, String typeName) {
        this.UID = UID;
        PreorderID = preorderID;
        PreorderDishID = preorderDishID;
        PackageID = packageID;
        DishID = dishID;
        DishName = dishName;
        DishNum = dishNum;
        UnitID = unitID;
        UnitName = unitName;
        IsSelect = isSelect;
        ZuoFaIDs = zuoFaIDs;
        ZuoFaNames = zuoFaNames;
        KouWeiIDs = kouWeiIDs;
        KouWeiNames = kouWeiNames;
        IsTemp = isTemp;
        DishPrice = dishPrice;
        DishTotalMoney = dishTotalMoney;
        DishStatusDesc = dishStatusDesc;
        AddUser = addUser;
        AddTime = addTime;
        Memo1 = memo1;
        Memo2 = memo2;
        Memo3 = memo3;
        BasePackageDishUID = basePackageDishUID;
        GroupID = groupID;
        StoreID = storeID;
        TypeID = typeID;
        ChangeWeight = changeWeight;
        ChangeZuofa = changeZuofa;
        TiChengPrice = tiChengPrice;
        MemberPrice = memberPrice;
        CostMoney = costMoney;
        WebPrice = webPrice;
        // Unlike YuDingDish there is no list to store, so apart from strings, which are immutable,
        // the object shares no reference with the caller.
        TypeName = typeName;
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

    public String getPreorderDishID() {
        return PreorderDishID;
    }

    public void setPreorderDishID(String preorderDishID) {
        PreorderDishID = preorderDishID;
    }

    public String getPackageID() {
        return PackageID;
    }

    public void setPackageID(String packageID) {
        PackageID = packageID;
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

    /**
     * Accessors drop the Is prefix, so bean tools that go by accessors see properties select and
     * temp for IsSelect and IsTemp.
     */
    public boolean isSelect() {
        return IsSelect;
    }

    public void setSelect(boolean select) {
        IsSelect = select;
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

    public double getDishTotalMoney() {
        return DishTotalMoney;
    }

    public void setDishTotalMoney(double dishTotalMoney) {
        DishTotalMoney = dishTotalMoney;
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

    public String getBasePackageDishUID() {
        return BasePackageDishUID;
    }

    public void setBasePackageDishUID(String basePackageDishUID) {
        BasePackageDishUID = basePackageDishUID;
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

    @Override
    public String toString() {
        // Strings appear in single quotes, so null prints as 'null' and an empty string as '';
        // with no nested list the output is one flat line per entry.
        return "YuDingPackageDetail{" +
                "UID='" + UID + '\'' +
                ", PreorderID='" + PreorderID + '\'' +
                ", PreorderDishID='" + PreorderDishID + '\'' +
                ", PackageID='" + PackageID + '\'' +
                ", DishID='" + DishID + '\'' +
                ", DishName='" + DishName + '\'' +
                ", DishNum=" + DishNum +
                ", UnitID='" + UnitID + '\'' +
                ", UnitName='" + UnitName + '\'' +
                ", IsSelect=" + IsSelect +
                ", ZuoFaIDs='" + ZuoFaIDs + '\'' +
                ", ZuoFaNames='" + ZuoFaNames + '\'' +
                ", KouWeiIDs='" + KouWeiIDs + '\'' +
                ", KouWeiNames='" + KouWeiNames + '\'' +
                ", IsTemp=" + IsTemp +
                ", DishPrice=" + DishPrice +
                ", DishTotalMoney=" + DishTotalMoney +
                ", DishStatusDesc='" + DishStatusDesc + '\'' +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", Memo1='" + Memo1 + '\'' +
                ", Memo2='" + Memo2 + '\'' +
                ", Memo3='" + Memo3 + '\'' +
                ", BasePackageDishUID='" + BasePackageDishUID + '\'' +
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
                '}';
    }
}
