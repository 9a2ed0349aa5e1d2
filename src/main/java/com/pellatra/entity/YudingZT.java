/*
 * Carries one reservation's status together with table, package and contact details as public
 * fields with no behaviour of its own; callers read and write them directly, ints start at 0 and
 * every String field starts as null.
 */
package com.pellatra.entity;

/**
 * 总部预订状态
 */

public class YudingZT extends BaseEntity {
    public String YDZT_ID;
    public String CB_ID;
    /**
     *YD_Guid+Version
     */
    public String YD_Code;
    /**
     * 0:等待就餐 1进入队列 2已解除锁定
     */
    public int IsEnterPayQueue;
    /**
     * 就餐日期,无时间部分
     */
    public String YD_EatTime;
    public String YD_Guid;
    /**
     * 数据版本
     */
    public String YD_Version;
    /**
     * 0:关闭 1:开启 2:就餐占用
     */
    public String YDStatus;
    /**
     * 传0
     */
    public String ZT_ID;
    public String Memo_1;

    public String Memo_3;
    public int MaxPeopleNum;
    public String ZT_Code;
    public String ZT_Name;
    public String ZT_ShortName;
    public String ZT_JKStatus;
    public int ZT_OrderInfo;
    public String TMLC_ID;
    public String TMLC_Name;
    public String TMLC_Desc;
    public String TMLC_ZhuoTaiShu;
    public String ZT_Type_Name;
    //*****以下Ext
    /**
     * 联系人
     */
    public String LianXiRen;
    public String LianXiDianHua;
    /**
     * 预订人数
     */
    public int PeopleNum;
    /**
     * 手机
     */
    public String ContactPhone;
    public String ContactUser;
}
