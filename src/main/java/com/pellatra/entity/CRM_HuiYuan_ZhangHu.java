/*
 * Serializable record, through BaseEntity, of one account, with public fields and no methods.
 * Balances and points are doubles, while HYZ_Type, Status and HYZ_DoMoney are single bytes.
 */
package com.pellatra.entity;

public class CRM_HuiYuan_ZhangHu  extends BaseEntity {
    public String HYZ_Guid;

    // 帐户编码/或者卡号
    public String HYZ_Code;

    /**
     * The three _Parent fields copy another account's code, id and name as plain Strings, so
     * nothing here keeps them in step with that account.
     */
    public String HYZ_Code_Parent;

    public String HYZ_Guid_Parent;

    public String HYZ_Name_Parent;

    // 帐户名称
    public String HYZ_Name;

    // 卡类型 1第三方卡类型 2 处于虚拟账户 3会员卡
    public byte HYZ_Type;

    // 状态
    public byte Status;

    public byte Synchronism;

    // 会员编码
    public String HY_Guid;

    // 用户标识
    public String ZS_Ext;

    // 帐户余额
    public double HYZ_Money;

    // 累积充值
    public double ZS_Money;


    // 帐户积分
    public double JiFen;

    // '积分类型GUID'
    public String JF_Type_Guid;


    // 累计积分
    public double JiFenTotal;

    public String HYZ_Ext;

    // 老祖宗附属
    public String AddOperater_ID;

    public String AddTime;

    public String ModOperator_ID;

    public String ModTime;

    public int Version;

    public String MD_ID;

    public String Memo_1;

    public String Memo_2;

    public String Memo_3;

    // 是否可以做 帐户交易
    public byte HYZ_DoMoney;

    // 消费次数
    public int XF_Num;

    // 累积实际消费
    public double HYZ_Money_FaPiao;

    public String CP_ID;

    /// 会员快捷
    public String HYZ_QuickCode;

    public String AddOperater_Name;

    public String ModOperator_Name;

    public String ZKGuid;

    public String HYZ_DealCode;

    public String HYZ_DealName;
    /**
     * HYZ_Credit is a double like the balance fields, so sums of money may carry floating-point
     * rounding.
     */
    public double HYZ_Credit;

    // '消费卡 有效期限（天数）(不能包括）'
    public int HYZ_Days;

    public int CZ_Num;

    /**
     * Start and end times are raw Strings; nothing here checks their format or that the start
     * comes before the end.
     */
    public String HYZ_DealStartTime;

    public String HYZ_DealEndTime;
}
