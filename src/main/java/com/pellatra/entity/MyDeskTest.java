/*
 * Holds one flat record that mixes several groups of data. The groups are dining-table fields (the
 * ZT_ prefix), table-area fields (TMLC_), consumption-type fields (XFLX_) and reservation fields
 * (YD_ and the contact, memo and operator values). Every field is public and has no initializer,
 * so callers may fill an instance either through the setters or by assigning fields directly, with
 * the same effect. No accessor validates, converts or links one field to another. toString renders
 * most of the values in declaration-like order for logging or display.
 */
package com.pellatra.entity;

/**
 * Reference fields start as null and int fields start as 0 until a caller assigns them, so a
 * freshly constructed instance reports null or 0 for every value.
 */
public class MyDeskTest {

    /**
     * ID is reached only as a public field: there is no getter or setter for it, and toString
     * leaves it out.
     */
    public int ID;
    /**
     * CP_ID is declared here, but its accessors sit after ZT_Num, and toString prints it after
     * ZT_Num as well.
     */
    public String CP_ID;
	public String ZT_ID;//台位编码
	public String ZT_Code;//台号编码
	public String ZT_Name;//台号名称
	public String ZT_Type_ID;//台位类型编号
	public String TMLC_ID;//台面编号
	public String ZTXZ_ID;//台位性质编号
	public String XFLX_ID;//消费类型编号
	/**
	 * MaxPeopleNum and MinPeopleNum are ints that default to 0, and nothing checks that the
	 * minimum stays at or below the maximum. Setting Min to 8 and Max to 4 is stored exactly as
	 * given.
	 */
	public int MaxPeopleNum;//最多人数
	public int MinPeopleNum;//最小人数
	/**
	 * ZT_Status and ZT_Temp_Status are independent strings, so writing one never changes the
	 * other.
	 */
	public String ZT_Status; //台位状态
	public String ZT_ButtonCode;
	public String ZT_IFSmoke; //台位是否吸烟
	public String ZT_IFWindow;//台位是否靠窗
	public String ZT_Location;//台位所在地
	public String ZT_Size;
	public String ZT_OrderInfo;
	public String ZT_IfDo;
	/**
	 * LockOperatorID is a plain string with no locking behaviour of its own; any coordination
	 * around it is up to the code that reads and writes it.
	 */
	public String LockOperatorID;
	public String ZT_ID_Parent;
	public String ZT_Temp_Status; //台位临时状态
	/**
	 * ZT_Num is kept as a String even though its comment calls it a count, so arithmetic on it
	 * needs parsing first. A null or non-numeric value makes Integer.parseInt throw.
	 */
	public String ZT_Num; //台位计数
	public String MD_ID;
	public String Version;
    public String AddOperater_ID;
    public String AddTime;
	public String ModOperator_ID;
	public String ModTime;
	/**
	 * MD_ID1 is a separate field from MD_ID. Assigning one leaves the other unchanged, so callers
	 * must decide which of the two they populate.
	 */
	public String MD_ID1;
	public String XFLX_Name;
    /**
     * ZDXFMoney is a String rather than a numeric type. A caller comparing amounts must parse it,
     * and a null value fails in new BigDecimal or Double.parseDouble.
     */
    public String ZDXFMoney;
    public String XiaoFeiObject;
    public String FJF_ID;
    public String IfDingE;
    public String XFLX_CWLX_ID;
    public String XFLX_Status;
    /**
     * The TMLC_ fields describe the area referenced by TMLC_ID, but nothing here keeps TMLC_ID and
     * these values consistent with each other.
     */
    public String TMLC_Name;
    public String TMLC_Desc;
    public String TMLC_Type;
    public String TMLC_Manager_ID;
    public String TMLC_Parent_ID;//父级位置ID
    /**
     * TMLC_ZhuoTaiShu is one of the few int fields, so an unset value reads as 0 rather than null.
     */
    public int TMLC_ZhuoTaiShu;//台面桌台数
    public String TMLC_ZhuoTaiType;//台面桌台类型
    public String TMLC_Status;//台面状态
    public String ZT_Type_Name;//台位类型名称
    public String ZT_Type_Status;//台位类型状态
    /**
     * YdAble is a String flag rather than a boolean, so callers compare its text. A null value is
     * distinct from any flag text and prints as null in toString.
     */
    public String YdAble;//是否可预定
    public String ZT_ShortName;
    public String ZT_No;
    public String ZT_JKStatus;
    /**
     * The reservation group starts here. Its values sit beside the table's own fields on the same
     * object without any link enforced between them.
     */
    public String YD_Guid;
    /**
     * ZT_ID1 is independent of ZT_ID, and both appear separately in toString, so a mismatch
     * between them stays visible there.
     */
    public String ZT_ID1;
    public String Operator;
    public String YD_Code;
    public String HY_Guid;
    public String YD_EatTime;
    public String YD_JinE;
    /**
     * RenShu and PeopleNum are Strings, whereas MaxPeopleNum and MinPeopleNum are ints. Comparing
     * them needs parsing, for example Integer.parseInt("6") <= 8.
     */
    public String RenShu;
    public String LianXiRen;
    public String LianXiDianHua;
    public String JiuShuiYaoQiu;
    public String CaiPinYaoQiu;
    public String IfPeiCai;
    public String PeiCaiDo;
    public String YDStatus;
    public String YD_Version;
    /**
     * AddTime1 and ModTime1 are kept apart from AddTime and ModTime, and all four are plain
     * Strings with no date parsing or format check.
     */
    public String AddTime1; 
    public String ModTime1;
    public String Memo_1;
    public String Memo_2;
    public String Memo_3;
    public String KeepTime;
    /**
     * This field starts with a lowercase letter, unlike most fields here; its accessors are
     * getDeposit and setDeposit.
     */
    public String deposit;
    public String customSource;
    public String ztCount;
    public String xfbz;
    public String yqdx;
    public String IsOrderDish;
    public String CB_ID;
    public String YDLX_ID;
    public String IsNoZT;
    public String YDZT_ID;
    public String Modify_Time;
    public String InnerID;
    public String xfbztype;
    public String ContactUser;
    public String ContactPhone;
    public String SecondConfirm;
    public String Decorate_File;
    public String Contract_File;
    public String PrepareZT_Count;
    public String YDZT_Name;
    public String Operator_Name;
    /**
     * PeopleNum is a String, unlike MaxPeopleNum, which is an int.
     */
    public String PeopleNum;
    public String Operator_Id;
    public String Operator_Name1;
    public String Order_Time;
    /**
     * QuickNum, like ID, has no accessors and is not printed by toString.
     */
    public String QuickNum;
    /**
     * section is an int that defaults to 0. It has a getter and setter but is not included in
     * toString.
     */
    public int section;

    /**
     * Returns the stored section value, which is 0 if setSection was never called.
     */
    public int getSection() {
        return section;
    }

    /**
     * Stores the value as given; there is no range check, so negative numbers are accepted.
     */
    public void setSection(int section) {
        this.section = section;
    }
    /**
     * Returns the field as stored, which is null if nothing was assigned.
     */
    public String getZT_ID() {
        return ZT_ID;
    }

    /**
     * Like every setter in this class, it only overwrites the field. Passing null clears the
     * field, and there is no validation and no effect on any other field.
     */
    public void setZT_ID(String value) {
        this.ZT_ID = value;
    }

    public String getZT_Code() {
        return ZT_Code;
    }

    public void setZT_Code(String value) {
        this.ZT_Code = value;
    }

    public String getZT_Name() {
        return ZT_Name;
    }

    public void setZT_Name(String value) {
        this.ZT_Name = value;
    }

    public String getZT_Type_ID() {
        return ZT_Type_ID;
    }

    public void setZT_Type_ID(String value) {
        this.ZT_Type_ID = value;
    }

    public String getTMLC_ID() {
        return TMLC_ID;
    }

    public void setTMLC_ID(String value) {
        this.TMLC_ID = value;
    }

    public String getZTXZ_ID() {
        return ZTXZ_ID;
    }

    public void setZTXZ_ID(String value) {
        this.ZTXZ_ID = value;
    }

    public String getXFLX_ID() {
        return XFLX_ID;
    }

    public void setXFLX_ID(String value) {
        this.XFLX_ID = value;
    }

    /**
     * Returns 0 when unset, which a caller cannot tell apart from an explicit 0.
     */
    public int getMaxPeopleNum() {
        return MaxPeopleNum;
    }

    public void setMaxPeopleNum(int value) {
        this.MaxPeopleNum = value;
    }

    public int getMinPeopleNum() {
        return MinPeopleNum;
    }

    public void setMinPeopleNum(int value) {
        this.MinPeopleNum = value;
    }

    public String getZT_Status() {
        return ZT_Status;
    }

    public void setZT_Status(String value) {
        this.ZT_Status = value;
    }

    public String getZT_ButtonCode() {
        return ZT_ButtonCode;
    }

    public void setZT_ButtonCode(String value) {
        this.ZT_ButtonCode = value;
    }

    public String getZT_IFSmoke() {
        return ZT_IFSmoke;
    }

    public void setZT_IFSmoke(String value) {
        this.ZT_IFSmoke = value;
    }

    public String getZT_IFWindow() {
        return ZT_IFWindow;
    }

    public void setZT_IFWindow(String value) {
        this.ZT_IFWindow = value;
    }

    public String getZT_Location() {
        return ZT_Location;
    }

    public void setZT_Location(String value) {
        this.ZT_Location = value;
    }

    public String getZT_Size() {
        return ZT_Size;
    }

    public void setZT_Size(String value) {
        this.ZT_Size = value;
    }

    public String getZT_OrderInfo() {
        return ZT_OrderInfo;
    }

    public void setZT_OrderInfo(String value) {
        this.ZT_OrderInfo = value;
    }

    public String getZT_IfDo() {
        return ZT_IfDo;
    }

    public void setZT_IfDo(String value) {
        this.ZT_IfDo = value;
    }

    /**
     * Returns whatever string was last stored, or null.
     */
    public String getLockOperatorID() {
        return LockOperatorID;
    }

    public void setLockOperatorID(String value) {
        this.LockOperatorID = value;
    }

    public String getZT_ID_Parent() {
        return ZT_ID_Parent;
    }

    public void setZT_ID_Parent(String value) {
        this.ZT_ID_Parent = value;
    }

    public String getZT_Temp_Status() {
        return ZT_Temp_Status;
    }

    public void setZT_Temp_Status(String value) {
        this.ZT_Temp_Status = value;
    }

    public String getZT_Num() {
        return ZT_Num;
    }

    public void setZT_Num(String value) {
        this.ZT_Num = value;
    }

    /**
     * CP_ID's accessors sit here, among the table fields, even though the field is declared near
     * the top.
     */
    public String getCP_ID() {
        return CP_ID;
    }

    public void setCP_ID(String value) {
        this.CP_ID = value;
    }

    public String getMD_ID() {
        return MD_ID;
    }

    public void setMD_ID(String value) {
        this.MD_ID = value;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String value) {
        this.Version = value;
    }

    public String getAddOperater_ID() {
        return AddOperater_ID;
    }

    public void setAddOperater_ID(String value) {
        this.AddOperater_ID = value;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String value) {
        this.AddTime = value;
    }

    public String getModOperator_ID() {
        return ModOperator_ID;
    }

    public void setModOperator_ID(String value) {
        this.ModOperator_ID = value;
    }

    public String getModTime() {
        return ModTime;
    }

    public void setModTime(String value) {
        this.ModTime = value;
    }

    /**
     * XFLX_Name is stored alongside XFLX_ID with no lookup between them, so the name reflects only
     * what the caller set.
     */
    public String getXFLX_Name() {
        return XFLX_Name;
    }

    public void setXFLX_Name(String value) {
        this.XFLX_Name = value;
    }

    public String getZDXFMoney() {
        return ZDXFMoney;
    }

    public void setZDXFMoney(String value) {
        this.ZDXFMoney = value;
    }

    public String getXiaoFeiObject() {
        return XiaoFeiObject;
    }

    public void setXiaoFeiObject(String value) {
        this.XiaoFeiObject = value;
    }

    public String getFJF_ID() {
        return FJF_ID;
    }

    public void setFJF_ID(String value) {
        this.FJF_ID = value;
    }

    public String getIfDingE() {
        return IfDingE;
    }

    public void setIfDingE(String value) {
        this.IfDingE = value;
    }

    public String getXFLX_CWLX_ID() {
        return XFLX_CWLX_ID;
    }

    public void setXFLX_CWLX_ID(String value) {
        this.XFLX_CWLX_ID = value;
    }

    public String getXFLX_Status() {
        return XFLX_Status;
    }

    public void setXFLX_Status(String value) {
        this.XFLX_Status = value;
    }

    public String getTMLC_Name() {
        return TMLC_Name;
    }

    public void setTMLC_Name(String value) {
        this.TMLC_Name = value;
    }

    public String getTMLC_Desc() {
        return TMLC_Desc;
    }

    public void setTMLC_Desc(String value) {
        this.TMLC_Desc = value;
    }

    public String getTMLC_Type() {
        return TMLC_Type;
    }

    public void setTMLC_Type(String value) {
        this.TMLC_Type = value;
    }

    public String getTMLC_Manager_ID() {
        return TMLC_Manager_ID;
    }

    public void setTMLC_Manager_ID(String value) {
        this.TMLC_Manager_ID = value;
    }

    public String getTMLC_Parent_ID() {
        return TMLC_Parent_ID;
    }

    public void setTMLC_Parent_ID(String value) {
        this.TMLC_Parent_ID = value;
    }

    /**
     * Returns an int, so an unset area count reads as 0.
     */
    public int getTMLC_ZhuoTaiShu() {
        return TMLC_ZhuoTaiShu;
    }

    public void setTMLC_ZhuoTaiShu(int value) {
        this.TMLC_ZhuoTaiShu = value;
    }

    public String getTMLC_ZhuoTaiType() {
        return TMLC_ZhuoTaiType;
    }

    public void setTMLC_ZhuoTaiType(String value) {
        this.TMLC_ZhuoTaiType = value;
    }

    public String getTMLC_Status() {
        return TMLC_Status;
    }

    public void setTMLC_Status(String value) {
        this.TMLC_Status = value;
    }

    public String getZT_Type_Name() {
        return ZT_Type_Name;
    }

    public void setZT_Type_Name(String value) {
        this.ZT_Type_Name = value;
    }

    public String getZT_Type_Status() {
        return ZT_Type_Status;
    }

    public void setZT_Type_Status(String value) {
        this.ZT_Type_Status = value;
    }



    /**
     * Under standard JavaBeans naming rules, java.beans.Introspector derives the property "ydAble"
     * from getYdAble, while a getter like getZT_ID keeps "ZT_ID" because its first two letters are
     * uppercase. Code that matches property names to field names must allow for this.
     */
    public String getYdAble() {
        return YdAble;
    }

    public void setYdAble(String value) {
        this.YdAble = value;
    }

    public String getZT_ShortName() {
        return ZT_ShortName;
    }

    public void setZT_ShortName(String value) {
        this.ZT_ShortName = value;
    }

    public String getZT_No() {
        return ZT_No;
    }

    public void setZT_No(String value) {
        this.ZT_No = value;
    }

    public String getZT_JKStatus() {
        return ZT_JKStatus;
    }

    public void setZT_JKStatus(String value) {
        this.ZT_JKStatus = value;
    }


    public String getYD_Guid() {
        return YD_Guid;
    }

    public void setYD_Guid(String value) {
        this.YD_Guid = value;
    }

    /**
     * Reads MD_ID1, not MD_ID; the two values are stored separately.
     */
    public String getMD_ID1() {
        return MD_ID1;
    }

    public void setMD_ID1(String value) {
        this.MD_ID1 = value;
    }


    /**
     * Reads ZT_ID1, which is kept apart from ZT_ID.
     */
    public String getZT_ID1() {
        return ZT_ID1;
    }

    public void setZT_ID1(String value) {
        this.ZT_ID1 = value;
    }

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String value) {
        this.Operator = value;
    }

    public String getYD_Code() {
        return YD_Code;
    }

    public void setYD_Code(String value) {
        this.YD_Code = value;
    }

    public String getHY_Guid() {
        return HY_Guid;
    }

    public void setHY_Guid(String value) {
        this.HY_Guid = value;
    }

    public String getYD_EatTime() {
        return YD_EatTime;
    }

    public void setYD_EatTime(String value) {
        this.YD_EatTime = value;
    }

    /**
     * YD_JinE is returned as a String, so callers parse it before doing any arithmetic.
     */
    public String getYD_JinE() {
        return YD_JinE;
    }

    public void setYD_JinE(String value) {
        this.YD_JinE = value;
    }

    public String getRenShu() {
        return RenShu;
    }

    public void setRenShu(String value) {
        this.RenShu = value;
    }

    public String getLianXiRen() {
        return LianXiRen;
    }

    public void setLianXiRen(String value) {
        this.LianXiRen = value;
    }

    public String getLianXiDianHua() {
        return LianXiDianHua;
    }

    public void setLianXiDianHua(String value) {
        this.LianXiDianHua = value;
    }

    public String getJiuShuiYaoQiu() {
        return JiuShuiYaoQiu;
    }

    public void setJiuShuiYaoQiu(String value) {
        this.JiuShuiYaoQiu = value;
    }

    public String getCaiPinYaoQiu() {
        return CaiPinYaoQiu;
    }

    public void setCaiPinYaoQiu(String value) {
        this.CaiPinYaoQiu = value;
    }

    public String getIfPeiCai() {
        return IfPeiCai;
    }

    public void setIfPeiCai(String value) {
        this.IfPeiCai = value;
    }

    public String getPeiCaiDo() {
        return PeiCaiDo;
    }

    public void setPeiCaiDo(String value) {
        this.PeiCaiDo = value;
    }

    public String getYDStatus() {
        return YDStatus;
    }

    public void setYDStatus(String value) {
        this.YDStatus = value;
    }

    public String getYD_Version() {
        return YD_Version;
    }

    public void setYD_Version(String value) {
        this.YD_Version = value;
    }

    public String getAddTime1() {
        return AddTime1;
    }

    public void setAddTime1(String value) {
        this.AddTime1 = value;
    }

    public String getModTime1() {
        return ModTime1;
    }

    public void setModTime1(String value) {
        this.ModTime1 = value;
    }

    public String getMemo_1() {
        return Memo_1;
    }

    public void setMemo_1(String value) {
        this.Memo_1 = value;
    }

    public String getMemo_2() {
        return Memo_2;
    }

    public void setMemo_2(String value) {
        this.Memo_2 = value;
    }

    public String getMemo_3() {
        return Memo_3;
    }

    public void setMemo_3(String value) {
        this.Memo_3 = value;
    }

    public String getKeepTime() {
        return KeepTime;
    }

    public void setKeepTime(String value) {
        this.KeepTime = value;
    }

    /**
     * Returns the lowercase-named deposit field as a String; any amount handling is left to the
     * caller.
     */
    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getCustomSource() {
        return customSource;
    }

    public void setCustomSource(String customSource) {
        this.customSource = customSource;
    }

    /**
     * ztCount is a String, so callers must parse it before comparing it with numeric fields such
     * as TMLC_ZhuoTaiShu.
     */
    public String getZtCount() {
        return ztCount;
    }

    public void setZtCount(String ztCount) {
        this.ztCount = ztCount;
    }

    public String getXfbz() {
        return xfbz;
    }

    public void setXfbz(String xfbz) {
        this.xfbz = xfbz;
    }

    public String getYqdx() {
        return yqdx;
    }

    public void setYqdx(String yqdx) {
        this.yqdx = yqdx;
    }

    public String getIsOrderDish() {
        return IsOrderDish;
    }

    public void setIsOrderDish(String value) {
        this.IsOrderDish = value;
    }

    public String getCB_ID() {
        return CB_ID;
    }

    public void setCB_ID(String value) {
        this.CB_ID = value;
    }

    public String getYDLX_ID() {
        return YDLX_ID;
    }

    public void setYDLX_ID(String value) {
        this.YDLX_ID = value;
    }

    public String getIsNoZT() {
        return IsNoZT;
    }

    public void setIsNoZT(String value) {
        this.IsNoZT = value;
    }

    public String getYDZT_ID() {
        return YDZT_ID;
    }

    public void setYDZT_ID(String value) {
        this.YDZT_ID = value;
    }

    public String getModify_Time() {
        return Modify_Time;
    }

    public void setModify_Time(String value) {
        this.Modify_Time = value;
    }

    public String getInnerID() {
        return InnerID;
    }

    public void setInnerID(String value) {
        this.InnerID = value;
    }

    /**
     * xfbztype is stored apart from xfbz, and nothing keeps the two in step.
     */
    public String getXfbztype() {
        return xfbztype;
    }

    public void setXfbztype(String xfbztype) {
        this.xfbztype = xfbztype;
    }

    public String getContactUser() {
        return ContactUser;
    }

    public void setContactUser(String value) {
        this.ContactUser = value;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String value) {
        this.ContactPhone = value;
    }

    public String getSecondConfirm() {
        return SecondConfirm;
    }

    public void setSecondConfirm(String value) {
        this.SecondConfirm = value;
    }

    public String getDecorate_File() {
        return Decorate_File;
    }

    public void setDecorate_File(String value) {
        this.Decorate_File = value;
    }

    public String getContract_File() {
        return Contract_File;
    }

    public void setContract_File(String value) {
        this.Contract_File = value;
    }

    /**
     * PrepareZT_Count is also a String count and needs parsing before use as a number.
     */
    public String getPrepareZT_Count() {
        return PrepareZT_Count;
    }

    public void setPrepareZT_Count(String value) {
        this.PrepareZT_Count = value;
    }

    public String getYDZT_Name() {
        return YDZT_Name;
    }

    public void setYDZT_Name(String value) {
        this.YDZT_Name = value;
    }

    public String getOperator_Name() {
        return Operator_Name;
    }

    public void setOperator_Name(String value) {
        this.Operator_Name = value;
    }

    public String getPeopleNum() {
        return PeopleNum;
    }

    public void setPeopleNum(String value) {
        this.PeopleNum = value;
    }

    public String getOperator_Id() {
        return Operator_Id;
    }

    public void setOperator_Id(String value) {
        this.Operator_Id = value;
    }

    /**
     * Operator_Name1 is separate from Operator_Name and from Operator, so each must be set on its
     * own.
     */
    public String getOperator_Name1() {
        return Operator_Name1;
    }

    public void setOperator_Name1(String value) {
        this.Operator_Name1 = value;
    }

    public String getOrder_Time() {
        return Order_Time;
    }

    public void setOrder_Time(String value) {
        this.Order_Time = value;
    }

    /**
     * Builds the text with string concatenation, so null fields appear as "null" and ints appear
     * as digits. For example, an instance with only ZT_Code set to "A1" begins "MyDeskTest
     * [ZT_ID=null, ZT_Code=A1, ZT_Name=null". The output covers most fields but skips ID, QuickNum
     * and section, so a field added to the class appears here only if this expression is extended
     * too.
     */
    @Override
    public String toString(){
        return "MyDeskTest [ZT_ID=" + ZT_ID + ", ZT_Code=" + ZT_Code + ", ZT_Name=" + ZT_Name + ", ZT_Type_ID="
                + ZT_Type_ID + ", TMLC_ID=" + TMLC_ID + ", ZTXZ_ID=" + ZTXZ_ID + ", XFLX_ID=" + XFLX_ID + ", MaxPeopleNum="
                + MaxPeopleNum + ", MinPeopleNum=" + MinPeopleNum + ", ZT_Status=" + ZT_Status + ", ZT_ButtonCode="
                + ZT_ButtonCode + ", ZT_IFSmoke=" + ZT_IFSmoke + ", ZT_IFWindow=" + ZT_IFWindow + ", ZT_Location="
                + ZT_Location + ", ZT_Size=" + ZT_Size + ", ZT_OrderInfo=" + ZT_OrderInfo + ", ZT_IfDo=" + ZT_IfDo
                + ", LockOperatorID=" + LockOperatorID + ", ZT_ID_Parent=" + ZT_ID_Parent + ", ZT_Temp_Status="
                + ZT_Temp_Status + ", ZT_Num=" + ZT_Num + ", CP_ID=" + CP_ID + ", MD_ID=" + MD_ID + ", Version="
                + Version + ", AddOperater_ID=" + AddOperater_ID + ", AddTime=" + AddTime + ", ModOperator_ID="
                + ModOperator_ID + ", ModTime=" + ModTime + ", XFLX_Name=" + XFLX_Name + ", ZDXFMoney=" + ZDXFMoney
                + ", XiaoFeiObject=" + XiaoFeiObject + ", FJF_ID=" + FJF_ID + ", IfDingE=" + IfDingE + ", XFLX_CWLX_ID="
                + XFLX_CWLX_ID + ", XFLX_Status=" + XFLX_Status + ", TMLC_Name=" + TMLC_Name + ", TMLC_Desc=" + TMLC_Desc
                + ", TMLC_Type=" + TMLC_Type + ", TMLC_Manager_ID=" + TMLC_Manager_ID + ", TMLC_Parent_ID="
                + TMLC_Parent_ID + ", TMLC_ZhuoTaiShu=" + TMLC_ZhuoTaiShu + ", TMLC_ZhuoTaiType=" + TMLC_ZhuoTaiType
                + ", TMLC_Status=" + TMLC_Status + ", ZT_Type_Name=" + ZT_Type_Name + ", ZT_Type_Status="
                + ZT_Type_Status + ", YdAble=" + YdAble + ", ZT_ShortName=" + ZT_ShortName + ", ZT_No=" + ZT_No
                + ", ZT_JKStatus=" + ZT_JKStatus + ", YD_Guid=" + YD_Guid + ", MD_ID1=" + MD_ID1 + ", ZT_ID1=" + ZT_ID1
                + ", Operator=" + Operator + ", YD_Code=" + YD_Code + ", HY_Guid=" + HY_Guid + ", YD_EatTime="
                + YD_EatTime + ", YD_JinE=" + YD_JinE + ", RenShu=" + RenShu + ", LianXiRen=" + LianXiRen
                + ", LianXiDianHua=" + LianXiDianHua + ", JiuShuiYaoQiu=" + JiuShuiYaoQiu + ", CaiPinYaoQiu="
                + CaiPinYaoQiu + ", IfPeiCai=" + IfPeiCai + ", PeiCaiDo=" + PeiCaiDo + ", YDStatus=" + YDStatus
                + ", YD_Version=" + YD_Version + ", AddTime1=" + AddTime1 + ", ModTime1=" + ModTime1 + ", Memo_1="
                + Memo_1 + ", Memo_2=" + Memo_2 + ", Memo_3=" + Memo_3 + ", KeepTime=" + KeepTime + ", deposit="
                + deposit + ", customSource=" + customSource + ", ztCount=" + ztCount + ", xfbz=" + xfbz + ", yqdx="
                + yqdx + ", IsOrderDish=" + IsOrderDish + ", CB_ID=" + CB_ID + ", YDLX_ID=" + YDLX_ID + ", IsNoZT="
                + IsNoZT + ", YDZT_ID=" + YDZT_ID + ", Modify_Time=" + Modify_Time + ", InnerID=" + InnerID
                + ", xfbztype=" + xfbztype + ", ContactUser=" + ContactUser + ", ContactPhone=" + ContactPhone
                + ", SecondConfirm=" + SecondConfirm + ", Decorate_File=" + Decorate_File + ", Contract_File="
                + Contract_File + ", PrepareZT_Count=" + PrepareZT_Count + ", YDZT_Name=" + YDZT_Name
                + ", Operator_Name=" + Operator_Name + ", PeopleNum=" + PeopleNum + ", Operator_Id=" + Operator_Id
                + ", Operator_Name1=" + Operator_Name1 + ", Order_Time=" + Order_Time + "]";
    }
}
