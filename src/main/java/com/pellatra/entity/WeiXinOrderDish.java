/*
 * Holds one ordered dish line as sixty plain fields, each read and written through its own getter
 * and setter, with no behavior beyond storing and printing values. An instance is filled either
 * all at once through the sixty-argument constructor or field by field after the no-argument
 * constructor. Nothing here checks, derives or links values, so quantities and money amounts are
 * only as consistent as the caller makes them. toString renders every field for logging. equals
 * and hashCode are not overridden, so two instances with identical fields are still unequal and
 * occupy separate entries in sets and maps.
 */
package com.pellatra.entity;

public class WeiXinOrderDish {
    /**
     * This is the only field whose name matches its constructor parameter exactly, which is why
     * the constructor assigns it through this. Under the JavaBeans naming rule, getUID and setUID
     * expose the property as UID, because a name whose first two letters are capitals is not
     * lower-cased.
     */
    private String UID;
    /**
     * This is a long, unlike the other identifiers in this class, which are Strings, and it reads
     * 0 until set.
     */
    private long StoreID;
    private String OrderID;
    private String OrderZhuoTaiID;//订单就餐桌台ID
    private String DishID;  //菜谱ID
    private String DishName; //菜品名
    private String DishTypeID; //菜谱类别ID
    private String DishTypeName; //菜谱类别名称
    private String UnitID; //计量单位ID
    private String UnitName; //计量单位名
    /**
     * Quantities are doubles, so fractional amounts such as 0.5 can be stored. Nothing here
     * relates DishNum to DishTuiCaiNum, DishZengSongNum or DishTZS, so any arithmetic among them
     * happens in callers.
     */
    private double DishNum; //数量
    private double DishTuiCaiNum; //退菜数量
    private double DishZengSongNum;//赠送数量
    /**
     * The class only stores this flag, and no setter here consults it, so the rule in its comment
     * is kept by callers. A fresh no-argument instance starts at false.
     */
    private boolean DishNumOK;//数量确定之后才能进行做法等操作.就隐藏数量调整等按钮
    private double DishTZS; //菜的退赠送字段
    /**
     * Prices and money amounts are binary doubles, so decimal values are held approximately: 0.1 +
     * 0.2 evaluates to 0.30000000000000004, and any rounding to cents is up to the caller.
     */
    private double DishPrice; //单价
    private double DishVIPPrice; //会员价
    private double DishWebPrice; //小网站价
    private double DishZuoFaMoney;// 做法金额
    /**
     * DishTotalMoney, DishZheKouMoney and DishPaidMoney are independent fields, and no setter
     * recomputes one from the others. After changing DishPrice or DishNum, a caller must update
     * the totals itself.
     */
    private double DishTotalMoney;//合计金额
    private double DishZheKouMoney; //折扣金额
    private double DishPaidMoney;//实付金额
    private double DishCostMoney; // 成本
    private String DishStatusDesc;//点菜状态描述
    /**
     * Status is kept twice, as this numeric ID and as the DishStatusDesc text. They are set
     * separately and nothing here keeps them in step.
     */
    private int DishStatusID; //点菜状态ID
    private String WaiterID;
    private String WaiterName;//点单员工
    private boolean IsPackage; //是否套餐
    /**
     * BatchID and DishDisplayOrder are ints, so a fresh no-argument instance has both at 0.
     */
    private int BatchID;//第几次点菜
    private int DishDisplayOrder;//序号显示
    private boolean IsHuaCai;//是否划菜
    /**
     * This is held as a String although the quantity fields above are doubles, so it is compared
     * and printed as text and is null until set.
     */
    private String HuaCaiNum;//划菜数量
    private boolean IsTemp; //是否是临时菜品
    /**
     * The ID list is kept as one String. ZuoFaNames and the KouWei pair below are separate
     * Strings, and none of them is split, counted or matched against the others here.
     */
    private String ZuoFaIDs; //做法ID 多个使用逗号隔开
    private String ZuoFaNames;//做法名称
    private String KouWeiIDS;//口味ID 多个使用逗号隔开
    private String KouWeiNames;//口味名称
    /**
     * These are free String slots with no format enforced, like Memo5 to Memo8 further down, and
     * all of them appear in toString.
     */
    private String Memo1; //备用字段
    private String Memo2; //备用字段
    private String Memo3; //备用字段
    private String Memo4; //备用字段
    private String AddUser; //添加员工用户名
    private String UpdateUser;//修改人的用户名
    private String SongDanUserName; //送单员用户名
    /**
     * This is stored as text, unlike the double money fields, so it defaults to null rather than
     * 0, and summing it needs parsing first.
     */
    private String DishTiChengMoney; //提成金额
    private boolean IsTeJia; //是否特价
    private String Memo5;//标签
    private String Memo6;//菜谱图片地址
    /**
     * FenTanDishPrice and FenTanDishPaidMoney are ints, so they hold whole numbers only. Storing a
     * double amount here needs a cast that drops the fraction; for example, (int) 8.88 gives 8.
     */
    private int FenTanDishPrice;//分摊金额
    private int FenTanDishPaidMoney; //分摊实付金额
    /**
     * This is only an ID String that stays null unless set; the class holds no reference to any
     * parent object.
     */
    private String ParentID; //为套餐子菜品时,所对应的父菜品ID
    /**
     * This is held as raw text. The example in the trailing comment joins two parts with a
     * vertical bar and ends each entry with a comma, but nothing in this class parses or checks
     * that layout.
     */
    private String ShiTeJiaParam; // '1006|5.00,B17-08980060|8.88,'
    /**
     * The value is an int stored as given; its setter accepts any value, including negatives, with
     * no range check.
     */
    private int ZheKouParam; //点此菜可折扣?0 : 可折扣 ; '-1;'  表示不能打折
    /**
     * ActivityParam and the two activity ints are stored as given, with none parsed or
     * cross-checked here, and the ints start at 0.
     */
    private String ActivityParam;//'活动参数'
    private int ActivityMode;//'活动模式 ? :  满X重Y'
    private int ActivityTimes; //'当前活动参数?'
    /**
     * This is independent of DishPrice, DishVIPPrice and DishWebPrice, and no accessor chooses
     * between them.
     */
    private double OriginPrice; //原价
    private String Memo7;//备注7
    private String Memo8;//''备注8
    private String Spec;//规格名称

    /**
     * Every field is left at its Java default (null, 0, 0.0 or false). This constructor must be
     * declared explicitly because the class also declares one with parameters, which removes the
     * implicit no-argument constructor.
     */
    public WeiXinOrderDish() {
    }

    /**
     * Each of the sixty arguments is copied into the field of the same name, in declaration order,
     * with no checks or defaults. Many neighboring parameters share a type, such as the eight
     * doubles from dishPrice to dishCostMoney, so two of them passed in swapped order still
     * compile and are silently stored in each other's fields.
     */
    public WeiXinOrderDish(String UID, long storeID, String orderID, String orderZhuoTaiID, String dishID,
                           String dishName, String dishTypeID, String dishTypeName, String unitID, String unitName,
                           double dishNum, double dishTuiCaiNum, double dishZengSongNum, boolean dishNumOK, double dishTZS,
                           double dishPrice, double dishVIPPrice, double dishWebPrice, double dishZuoFaMoney,
                           double dishTotalMoney, double dishZheKouMoney, double dishPaidMoney, double dishCostMoney,
                           String dishStatusDesc, int dishStatusID, String waiterID, String waiterName, boolean isPackage,
                           int batchID, int dishDisplayOrder, boolean isHuaCai, String huaCaiNum, boolean isTemp,
                           String zuoFaIDs, String zuoFaNames, String kouWeiIDS, String kouWeiNames, String memo1, String memo2,
                           String memo3, String memo4, String addUser, String updateUser, String songDanUserName,
                           String dishTiChengMoney, boolean isTeJia, String memo5, String memo6, int fenTanDishPrice,
                           int fenTanDishPaidMoney, String parentID, String shiTeJiaParam, int zheKouParam,
                           String activityParam, int activityMode, int activityTimes, double originPrice, String memo7,
                           String memo8, String spec) {
        // The parameter UID shadows the field, so this. is required here. The later lines need no
        // qualifier because Java is case-sensitive and each of those parameters starts lower-case;
        // for example, storeID is distinct from the field StoreID.
        this.UID = UID;
        StoreID = storeID;
        OrderID = orderID;
        OrderZhuoTaiID = orderZhuoTaiID;
        DishID = dishID;
        DishName = dishName;
        DishTypeID = dishTypeID;
        DishTypeName = dishTypeName;
        UnitID = unitID;
        UnitName = unitName;
        DishNum = dishNum;
        DishTuiCaiNum = dishTuiCaiNum;
        DishZengSongNum = dishZengSongNum;
        DishNumOK = dishNumOK;
        DishTZS = dishTZS;
        DishPrice = dishPrice;
        DishVIPPrice = dishVIPPrice;
        DishWebPrice = dishWebPrice;
        DishZuoFaMoney = dishZuoFaMoney;
        DishTotalMoney = dishTotalMoney;
        DishZheKouMoney = dishZheKouMoney;
        DishPaidMoney = dishPaidMoney;
        DishCostMoney = dishCostMoney;
        DishStatusDesc = dishStatusDesc;
        DishStatusID = dishStatusID;
        WaiterID = waiterID;
        WaiterName = waiterName;
        IsPackage = isPackage;
        BatchID = batchID;
        DishDisplayOrder = dishDisplayOrder;
        IsHuaCai = isHuaCai;
        HuaCaiNum = huaCaiNum;
        IsTemp = isTemp;
        ZuoFaIDs = zuoFaIDs;
        ZuoFaNames = zuoFaNames;
        KouWeiIDS = kouWeiIDS;
        KouWeiNames = kouWeiNames;
        Memo1 = memo1;
        Memo2 = memo2;
        Memo3 = memo3;
        Memo4 = memo4;
        AddUser = addUser;
        UpdateUser = updateUser;
        SongDanUserName = songDanUserName;
        DishTiChengMoney = dishTiChengMoney;
        IsTeJia = isTeJia;
        Memo5 = memo5;
        Memo6 = memo6;
        FenTanDishPrice = fenTanDishPrice;
        FenTanDishPaidMoney = fenTanDishPaidMoney;
        ParentID = parentID;
        ShiTeJiaParam = shiTeJiaParam;
        ZheKouParam = zheKouParam;
        ActivityParam = activityParam;
        ActivityMode = activityMode;
        ActivityTimes = activityTimes;
        OriginPrice = originPrice;
        Memo7 = memo7;
        Memo8 = memo8;
        Spec = spec;
    }

    public String getUID() {
        return UID;
    }

    /**
     * This is a plain assignment, as in every setter of this class: no null check, trimming or
     * validation happens, so the matching getter returns exactly what was passed.
     */
    public void setUID(String UID) {
        this.UID = UID;
    }

    public long getStoreID() {
        return StoreID;
    }

    public void setStoreID(long storeID) {
        StoreID = storeID;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getOrderZhuoTaiID() {
        return OrderZhuoTaiID;
    }

    public void setOrderZhuoTaiID(String orderZhuoTaiID) {
        OrderZhuoTaiID = orderZhuoTaiID;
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

    public String getDishTypeID() {
        return DishTypeID;
    }

    public void setDishTypeID(String dishTypeID) {
        DishTypeID = dishTypeID;
    }

    public String getDishTypeName() {
        return DishTypeName;
    }

    public void setDishTypeName(String dishTypeName) {
        DishTypeName = dishTypeName;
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

    public double getDishNum() {
        return DishNum;
    }

    public void setDishNum(double dishNum) {
        DishNum = dishNum;
    }

    public double getDishTuiCaiNum() {
        return DishTuiCaiNum;
    }

    public void setDishTuiCaiNum(double dishTuiCaiNum) {
        DishTuiCaiNum = dishTuiCaiNum;
    }

    public double getDishZengSongNum() {
        return DishZengSongNum;
    }

    public void setDishZengSongNum(double dishZengSongNum) {
        DishZengSongNum = dishZengSongNum;
    }

    public boolean isDishNumOK() {
        return DishNumOK;
    }

    public void setDishNumOK(boolean dishNumOK) {
        DishNumOK = dishNumOK;
    }

    public double getDishTZS() {
        return DishTZS;
    }

    public void setDishTZS(double dishTZS) {
        DishTZS = dishTZS;
    }

    public double getDishPrice() {
        return DishPrice;
    }

    public void setDishPrice(double dishPrice) {
        DishPrice = dishPrice;
    }

    public double getDishVIPPrice() {
        return DishVIPPrice;
    }

    public void setDishVIPPrice(double dishVIPPrice) {
        DishVIPPrice = dishVIPPrice;
    }

    public double getDishWebPrice() {
        return DishWebPrice;
    }

    public void setDishWebPrice(double dishWebPrice) {
        DishWebPrice = dishWebPrice;
    }

    public double getDishZuoFaMoney() {
        return DishZuoFaMoney;
    }

    public void setDishZuoFaMoney(double dishZuoFaMoney) {
        DishZuoFaMoney = dishZuoFaMoney;
    }

    public double getDishTotalMoney() {
        return DishTotalMoney;
    }

    public void setDishTotalMoney(double dishTotalMoney) {
        DishTotalMoney = dishTotalMoney;
    }

    public double getDishZheKouMoney() {
        return DishZheKouMoney;
    }

    public void setDishZheKouMoney(double dishZheKouMoney) {
        DishZheKouMoney = dishZheKouMoney;
    }

    public double getDishPaidMoney() {
        return DishPaidMoney;
    }

    public void setDishPaidMoney(double dishPaidMoney) {
        DishPaidMoney = dishPaidMoney;
    }

    public double getDishCostMoney() {
        return DishCostMoney;
    }

    public void setDishCostMoney(double dishCostMoney) {
        DishCostMoney = dishCostMoney;
    }

    public String getDishStatusDesc() {
        return DishStatusDesc;
    }

    public void setDishStatusDesc(String dishStatusDesc) {
        DishStatusDesc = dishStatusDesc;
    }

    public int getDishStatusID() {
        return DishStatusID;
    }

    public void setDishStatusID(int dishStatusID) {
        DishStatusID = dishStatusID;
    }

    public String getWaiterID() {
        return WaiterID;
    }

    public void setWaiterID(String waiterID) {
        WaiterID = waiterID;
    }

    public String getWaiterName() {
        return WaiterName;
    }

    public void setWaiterName(String waiterName) {
        WaiterName = waiterName;
    }

    /**
     * The accessor names follow the JavaBeans boolean pattern, so introspection-based tools see
     * this pair as a property named package rather than IsPackage. The same holds for huaCai, temp
     * and teJia below and for dishNumOK above.
     */
    public boolean isPackage() {
        return IsPackage;
    }

    public void setPackage(boolean aPackage) {
        IsPackage = aPackage;
    }

    public int getBatchID() {
        return BatchID;
    }

    public void setBatchID(int batchID) {
        BatchID = batchID;
    }

    public int getDishDisplayOrder() {
        return DishDisplayOrder;
    }

    public void setDishDisplayOrder(int dishDisplayOrder) {
        DishDisplayOrder = dishDisplayOrder;
    }

    public boolean isHuaCai() {
        return IsHuaCai;
    }

    public void setHuaCai(boolean huaCai) {
        IsHuaCai = huaCai;
    }

    public String getHuaCaiNum() {
        return HuaCaiNum;
    }

    public void setHuaCaiNum(String huaCaiNum) {
        HuaCaiNum = huaCaiNum;
    }

    public boolean isTemp() {
        return IsTemp;
    }

    public void setTemp(boolean temp) {
        IsTemp = temp;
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

    public String getKouWeiIDS() {
        return KouWeiIDS;
    }

    public void setKouWeiIDS(String kouWeiIDS) {
        KouWeiIDS = kouWeiIDS;
    }

    public String getKouWeiNames() {
        return KouWeiNames;
    }

    public void setKouWeiNames(String kouWeiNames) {
        KouWeiNames = kouWeiNames;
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

    public String getMemo4() {
        return Memo4;
    }

    public void setMemo4(String memo4) {
        Memo4 = memo4;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String addUser) {
        AddUser = addUser;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String updateUser) {
        UpdateUser = updateUser;
    }

    public String getSongDanUserName() {
        return SongDanUserName;
    }

    public void setSongDanUserName(String songDanUserName) {
        SongDanUserName = songDanUserName;
    }

    public String getDishTiChengMoney() {
        return DishTiChengMoney;
    }

    public void setDishTiChengMoney(String dishTiChengMoney) {
        DishTiChengMoney = dishTiChengMoney;
    }

    public boolean isTeJia() {
        return IsTeJia;
    }

    public void setTeJia(boolean teJia) {
        IsTeJia = teJia;
    }

    public String getMemo5() {
        return Memo5;
    }

    public void setMemo5(String memo5) {
        Memo5 = memo5;
    }

    public String getMemo6() {
        return Memo6;
    }

    public void setMemo6(String memo6) {
        Memo6 = memo6;
    }

    public int getFenTanDishPrice() {
        return FenTanDishPrice;
    }

    public void setFenTanDishPrice(int fenTanDishPrice) {
        FenTanDishPrice = fenTanDishPrice;
    }

    public int getFenTanDishPaidMoney() {
        return FenTanDishPaidMoney;
    }

    public void setFenTanDishPaidMoney(int fenTanDishPaidMoney) {
        FenTanDishPaidMoney = fenTanDishPaidMoney;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
    }

    public String getShiTeJiaParam() {
        return ShiTeJiaParam;
    }

    public void setShiTeJiaParam(String shiTeJiaParam) {
        ShiTeJiaParam = shiTeJiaParam;
    }

    public int getZheKouParam() {
        return ZheKouParam;
    }

    public void setZheKouParam(int zheKouParam) {
        ZheKouParam = zheKouParam;
    }

    public String getActivityParam() {
        return ActivityParam;
    }

    public void setActivityParam(String activityParam) {
        ActivityParam = activityParam;
    }

    public int getActivityMode() {
        return ActivityMode;
    }

    public void setActivityMode(int activityMode) {
        ActivityMode = activityMode;
    }

    public int getActivityTimes() {
        return ActivityTimes;
    }

    public void setActivityTimes(int activityTimes) {
        ActivityTimes = activityTimes;
    }

    public double getOriginPrice() {
        return OriginPrice;
    }

    public void setOriginPrice(double originPrice) {
        OriginPrice = originPrice;
    }

    public String getMemo7() {
        return Memo7;
    }

    public void setMemo7(String memo7) {
        Memo7 = memo7;
    }

    public String getMemo8() {
        return Memo8;
    }

    public void setMemo8(String memo8) {
        Memo8 = memo8;
    }

    public String getSpec() {
        return Spec;
    }

    public void setSpec(String spec) {
        Spec = spec;
    }

    @Override
    public String toString() {
        // All sixty fields are concatenated in declaration order, with String fields wrapped in
        // single quotes and primitives left bare. A DishNum of 2 prints as DishNum=2.0 through
        // Double.toString, and a null DishName prints as DishName='null', which reads the same as
        // the text null.
        return "WeiXinOrderDish{" +
                "UID='" + UID + '\'' +
                ", StoreID=" + StoreID +
                ", OrderID='" + OrderID + '\'' +
                ", OrderZhuoTaiID='" + OrderZhuoTaiID + '\'' +
                ", DishID='" + DishID + '\'' +
                ", DishName='" + DishName + '\'' +
                ", DishTypeID='" + DishTypeID + '\'' +
                ", DishTypeName='" + DishTypeName + '\'' +
                ", UnitID='" + UnitID + '\'' +
                ", UnitName='" + UnitName + '\'' +
                ", DishNum=" + DishNum +
                ", DishTuiCaiNum=" + DishTuiCaiNum +
                ", DishZengSongNum=" + DishZengSongNum +
                ", DishNumOK=" + DishNumOK +
                ", DishTZS=" + DishTZS +
                ", DishPrice=" + DishPrice +
                ", DishVIPPrice=" + DishVIPPrice +
                ", DishWebPrice=" + DishWebPrice +
                ", DishZuoFaMoney=" + DishZuoFaMoney +
                ", DishTotalMoney=" + DishTotalMoney +
                ", DishZheKouMoney=" + DishZheKouMoney +
                ", DishPaidMoney=" + DishPaidMoney +
                ", DishCostMoney=" + DishCostMoney +
                ", DishStatusDesc='" + DishStatusDesc + '\'' +
                ", DishStatusID=" + DishStatusID +
                ", WaiterID='" + WaiterID + '\'' +
                ", WaiterName='" + WaiterName + '\'' +
                ", IsPackage=" + IsPackage +
                ", BatchID=" + BatchID +
                ", DishDisplayOrder=" + DishDisplayOrder +
                ", IsHuaCai=" + IsHuaCai +
                ", HuaCaiNum='" + HuaCaiNum + '\'' +
                ", IsTemp=" + IsTemp +
                ", ZuoFaIDs='" + ZuoFaIDs + '\'' +
                ", ZuoFaNames='" + ZuoFaNames + '\'' +
                ", KouWeiIDS='" + KouWeiIDS + '\'' +
                ", KouWeiNames='" + KouWeiNames + '\'' +
                ", Memo1='" + Memo1 + '\'' +
                ", Memo2='" + Memo2 + '\'' +
                ", Memo3='" + Memo3 + '\'' +
                ", Memo4='" + Memo4 + '\'' +
                ", AddUser='" + AddUser + '\'' +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", SongDanUserName='" + SongDanUserName + '\'' +
                ", DishTiChengMoney='" + DishTiChengMoney + '\'' +
                ", IsTeJia=" + IsTeJia +
                ", Memo5='" + Memo5 + '\'' +
                ", Memo6='" + Memo6 + '\'' +
                ", FenTanDishPrice=" + FenTanDishPrice +
                ", FenTanDishPaidMoney=" + FenTanDishPaidMoney +
                ", ParentID='" + ParentID + '\'' +
                ", ShiTeJiaParam='" + ShiTeJiaParam + '\'' +
                ", ZheKouParam=" + ZheKouParam +
                ", ActivityParam='" + ActivityParam + '\'' +
                ", ActivityMode=" + ActivityMode +
                ", ActivityTimes=" + ActivityTimes +
                ", OriginPrice=" + OriginPrice +
                ", Memo7='" + Memo7 + '\'' +
                ", Memo8='" + Memo8 + '\'' +
                ", Spec='" + Spec + '\'' +
                '}';
    }
}
