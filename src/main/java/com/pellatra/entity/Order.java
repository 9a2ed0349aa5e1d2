/*
 * Plain data holder for one order, with public fields for ids, status, money amounts, operator,
 * times, merge flags and upload state. section is the only field wrapped by a getter and setter,
 * and nothing here validates or derives any value, so callers must keep the money fields
 * consistent with each other themselves.
 */
package com.pellatra.entity;

import java.util.Date;

/**
 * 订单信息
 */
public class Order extends BaseEntity {
    public String Order_ID;
    public String Order_Code;
    public String OrderZT_ID;
    public String TMLC_ID;
    public String TMLC_Name;
    public String YDLX_ID;
    public String YD_ID;
    public String ZT_ID;
    public String ZT_Name;
    public String ZTPeopleNum;
    public String HY_ID;
    public String TaiKaHao;
    public String MD_ID;
    public String ZhanDian;
    public byte OrderStatus;//整单状态 0:未结账 1:已结账 2:已撤消 3:已还台
    public float OrderYouMianMoney;//赠送或免单金额
    public float OrderZheKouMoney;//折扣金额
    public float OrderFuJiaFeiMoney;//附加费金额
    public float OrderMoLingMoney;//抹零金额
    public float OrderYuanShiMoney;//原始价金额
    public float OrderShiJiMoney;//实际价金额
    public float OrderDishYouMianMoney;//单品赠送或免单金额
    public String OrderDesc;//备注
    public int MaxPeopleNum;//台位上的最大人数，还台时需要
    public String Operator_ID;
    public String Operator_Name;
    public Date AddTime;
    public Date EndTime;
    public byte IsMerge;
    public String MergeTag;
    public String Memo_1;
    public String Memo_2;
    public float FaPiaoMoney;//发票价格

    public float OrderChengBenMoney;//成本
    public String HYZ_Code;//卡类型的cmdid
    public String HY_Code;//会员的cmdid
    public String Order_CB_ID;
    public String ManagerGuid;

    /**
     * Set explicitly to 0, the same value Java gives an unset int, so a new order starts with a
     * count of zero.
     */
    public int FanJieSuanNum = 0;// 反结账次数

    public int IF_UPOK; // 该订单是否已上传，1已上传；0未上传
    public int section;

    /**
     * Reads and writes the same public field directly, so the accessors and field access are
     * interchangeable.
     */
    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
