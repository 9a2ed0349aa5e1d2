/*
 * Per-store dish setting record holding a UID, group and store IDs, the dish's UID, enable and
 * sort values, fees, related dish UIDs, sales figures and spare fields. All fields are private and
 * reached through getter/setter pairs that do no checks. The 27-argument constructor fills
 * everything in field declaration order. Otherwise the no-arg constructor gives an empty record
 * that setters then fill. Times and dates stay raw strings and are never parsed here, and unlike
 * Dish the class is neither Serializable nor Comparable.
 */
package com.pellatra.entity;

public class DishSortFormWeiXin {
    private String UID;
    private int GroupID;
    private int StoreID;
    private String DishUID;
    private int IsEnable;
    /**
     * Times are Strings, so no format is checked; whatever text arrives is stored and returned
     * unchanged.
     */
    private String AddTime;
    private String AddUser;
    private String UpdateTime;
    private String UpadteUser;
    private int IsTuiJian;
    private int Sort;
    private int IsWaiMai;
    private double Mealfee;
    /**
     * An int unit beside the double Mealfee; the two are stored independently.
     */
    private int MealfeeUnit;
    private String RelateDishUID;
    private String RelatePSFDishUID;
    /**
     * A double, so fractional counts such as 2.5 are kept as given.
     */
    private double SalesCount;
    private String TongJiDate;
    private String Bak1;
    private String Bak2;
    private String Bak3;
    private String IFIsOnlyShow;
    /**
     * Memo1 is a double while Memo2 to Memo5 are Strings, so it defaults to 0.0 and the others to
     * null.
     */
    private double Memo1;
    private String Memo2;
    private String Memo3;
    private String Memo4;
    private String Memo5;

    /**
     * Assigns each argument to its field in declaration order. Many neighbouring parameters share
     * a type, so swapping, for example, addTime and addUser still compiles and stores each value
     * in the other's field.
     */
    public DishSortFormWeiXin ( String UID, int groupID, int storeID, String dishUID, int isEnable, String addTime, String addUser, String updateTime, String upadteUser, int isTuiJian, int sort, int isWaiMai, double mealfee, int mealfeeUnit, String relateDishUID, String relatePSFDishUID, double salesCount, String tongJiDate, String bak1, String bak2, String bak3, String IFIsOnlyShow, double memo1, String memo2, String memo3, String memo4, String memo5 ) {
        // this. is needed because the parameter UID shadows the field; without it the field would
        // stay null.
        this.UID = UID;
        GroupID = groupID;
        StoreID = storeID;
        DishUID = dishUID;
        IsEnable = isEnable;
        AddTime = addTime;
        AddUser = addUser;
        UpdateTime = updateTime;
        UpadteUser = upadteUser;
        IsTuiJian = isTuiJian;
        Sort = sort;
        IsWaiMai = isWaiMai;
        Mealfee = mealfee;
        MealfeeUnit = mealfeeUnit;
        RelateDishUID = relateDishUID;
        RelatePSFDishUID = relatePSFDishUID;
        SalesCount = salesCount;
        TongJiDate = tongJiDate;
        Bak1 = bak1;
        Bak2 = bak2;
        Bak3 = bak3;
        // Same shadowing as UID, so this. selects the field.
        this.IFIsOnlyShow = IFIsOnlyShow;
        Memo1 = memo1;
        Memo2 = memo2;
        Memo3 = memo3;
        Memo4 = memo4;
        Memo5 = memo5;
    }

    /**
     * Leaves ints at 0, doubles at 0.0 and Strings at null until setters fill them.
     */
    public DishSortFormWeiXin ( ) {
    }

    public String getUID ( ) {
        return UID;
    }

    public void setUID ( String UID ) {
        this.UID = UID;
    }

    public int getGroupID ( ) {
        return GroupID;
    }

    public void setGroupID ( int groupID ) {
        GroupID = groupID;
    }

    public int getStoreID ( ) {
        return StoreID;
    }

    public void setStoreID ( int storeID ) {
        StoreID = storeID;
    }

    public String getDishUID ( ) {
        return DishUID;
    }

    public void setDishUID ( String dishUID ) {
        DishUID = dishUID;
    }

    public int getIsEnable ( ) {
        return IsEnable;
    }

    public void setIsEnable ( int isEnable ) {
        IsEnable = isEnable;
    }

    public String getAddTime ( ) {
        return AddTime;
    }

    public void setAddTime ( String addTime ) {
        AddTime = addTime;
    }

    public String getAddUser ( ) {
        return AddUser;
    }

    public void setAddUser ( String addUser ) {
        AddUser = addUser;
    }

    public String getUpdateTime ( ) {
        return UpdateTime;
    }

    public void setUpdateTime ( String updateTime ) {
        UpdateTime = updateTime;
    }

    public String getUpadteUser ( ) {
        return UpadteUser;
    }

    public void setUpadteUser ( String upadteUser ) {
        UpadteUser = upadteUser;
    }

    public int getIsTuiJian ( ) {
        return IsTuiJian;
    }

    public void setIsTuiJian ( int isTuiJian ) {
        IsTuiJian = isTuiJian;
    }

    public int getSort ( ) {
        return Sort;
    }

    public void setSort ( int sort ) {
        Sort = sort;
    }

    public int getIsWaiMai ( ) {
        return IsWaiMai;
    }

    public void setIsWaiMai ( int isWaiMai ) {
        IsWaiMai = isWaiMai;
    }

    public double getMealfee ( ) {
        return Mealfee;
    }

    public void setMealfee ( double mealfee ) {
        Mealfee = mealfee;
    }

    public int getMealfeeUnit ( ) {
        return MealfeeUnit;
    }

    public void setMealfeeUnit ( int mealfeeUnit ) {
        MealfeeUnit = mealfeeUnit;
    }

    public String getRelateDishUID ( ) {
        return RelateDishUID;
    }

    public void setRelateDishUID ( String relateDishUID ) {
        RelateDishUID = relateDishUID;
    }

    public String getRelatePSFDishUID ( ) {
        return RelatePSFDishUID;
    }

    public void setRelatePSFDishUID ( String relatePSFDishUID ) {
        RelatePSFDishUID = relatePSFDishUID;
    }

    public double getSalesCount ( ) {
        return SalesCount;
    }

    public void setSalesCount ( double salesCount ) {
        SalesCount = salesCount;
    }

    public String getTongJiDate ( ) {
        return TongJiDate;
    }

    public void setTongJiDate ( String tongJiDate ) {
        TongJiDate = tongJiDate;
    }

    public String getBak1 ( ) {
        return Bak1;
    }

    public void setBak1 ( String bak1 ) {
        Bak1 = bak1;
    }

    public String getBak2 ( ) {
        return Bak2;
    }

    public void setBak2 ( String bak2 ) {
        Bak2 = bak2;
    }

    public String getBak3 ( ) {
        return Bak3;
    }

    public void setBak3 ( String bak3 ) {
        Bak3 = bak3;
    }

    public String getIFIsOnlyShow ( ) {
        return IFIsOnlyShow;
    }

    public void setIFIsOnlyShow ( String IFIsOnlyShow ) {
        this.IFIsOnlyShow = IFIsOnlyShow;
    }

    public double getMemo1 ( ) {
        return Memo1;
    }

    /**
     * Takes a double to match the field, unlike the String setters for Memo2 to Memo5.
     */
    public void setMemo1 ( double memo1 ) {
        Memo1 = memo1;
    }

    public String getMemo2 ( ) {
        return Memo2;
    }

    public void setMemo2 ( String memo2 ) {
        Memo2 = memo2;
    }

    public String getMemo3 ( ) {
        return Memo3;
    }

    public void setMemo3 ( String memo3 ) {
        Memo3 = memo3;
    }

    public String getMemo4 ( ) {
        return Memo4;
    }

    public void setMemo4 ( String memo4 ) {
        Memo4 = memo4;
    }

    public String getMemo5 ( ) {
        return Memo5;
    }

    public void setMemo5 ( String memo5 ) {
        Memo5 = memo5;
    }
}
