package com.pellatra.entity;

/**
 * Flag and code fields use byte, which holds -128 to 127. That covers the -1 in HY_Marry but not
 * larger codes.
 */
public class CRM_HuiYuan {
    public String HY_Guid;

    // 会员身份证号
    public String HY_Credentials;


    // 会员编码
    public String HY_Code;

    // 名称（ 即完整的姓名等）
    public String HY_Name;

    // 称呼
    public String HY_ChengHu;

    // 所属组织 结构标识
    public String GS_Guid;

    // '员工/用户标识'
    public String HY_Manager;

    // 地址
    public String HY_Address;

    // 电话1
    public String HY_Tel1;

    // 电话2
    public String HY_Tel2;

    /**
     * Kept alongside HY_Tel1 and HY_Tel2; nothing here syncs the three.
     */
    public String HY_Tel;

    // 收货人所在省份/城市/区域编码(支持三级地址)
    public String HY_Zip;

    // 车牌号
    public String HY_CarNum;

    // 状态
    public byte Status;

    /**
     * Unset bytes default to 0, the same as an explicit 0 code.
     */
    public byte Synchronism;

    // 0：女，1：男
    public byte HY_Sex;

    // 是否忌口 1：忌口 0，其它为不忌口
    public int HY_IfFK;

    // '忌口原因'
    public String HY_Desc;
    // 爱好口味 字典wewc_ID
    public String HY_Flavor;

    // 老祖宗附属
    public String AddOperater_ID;

    public String AddTime;

    public String ModOperator_ID;

    public String ModTime;

    public int Version;

    public String MD_ID;

    /**
     * Whole-number points. The account class keeps points as double, so moving values between the
     * two needs rounding.
     */
    public int JiFen;

    public String HY_Custom;

    public String HY_Email;

    public String HY_Fax;
    public String CP_ID;

    public String Memo_1;

    public String Memo_2;

    public String Memo_3;

    // 消费次数
    public int XF_Num;

    // 0 未知 1 为团购 2 美团 3 创单平台
    public int HY_From;

    // 偏爱菜型
    public String HY_LikeDishType;

    // 不喜欢的
    public String HY_NotLikeGoods;

    // 必点菜
    public String HY_MustGoods;

    // 生日
    public String HY_BirthDay;

    /// 会员快捷
    public String HY_QuickCode;

    // 是否已婚 -1 保密 0：否 1：是
    public byte HY_Marry;

}
