package com.pellatra.entity;

// 附加费用
public class Base_FuJiaFei  extends BaseEntity {

    public String FJF_ID;
    public String FJF_Code;    // '附加费用代码  1：服务费 2：送餐费 3：接餐费'
    public String FJF_Name;    // '附加费用名称'
    public String FJF_CWLX_ID;   // '财务类型ID'
    public String FJF_JSDX;    // ''计算基数 1.单项：按照菜品项目计算（比如菜品成本）  2.多项：按照菜品成本+菜品服务费+菜品毛利之和计算。 3.订单：按照整单价格计算。''
    /**
     * A boxed Float, so it can be null when unset. Unboxing without a check would throw
     * NullPointerException.
     */
    public Float FJF_CanShu;   //'参数 如果为比例 为 0.1 如果为价格为设定的价格'
    public String FJF_Status;  // '状态'
    /**
     * A String rather than a number. "0" marks a live record and any other value marks a deleted
     * one.
     */
    public String Version;  // 默认0'逻辑删除判断 如果status=N,version=当前系统时间ticks，如果status=Y ,version = 0'
    public String MD_ID;  // '门店'
    public String CP_ID;  // '菜谱类型'
    public String AddOperater_ID;  // '新增人员'
    public String AddTime;  // '新增时间'
    public String ModOperator_ID;  // '修改人员'
    public String ModTime;  // '修改时间'
    public String Memo_1;   //'备用字段'
    public String Memo_2;   //'备用字段'
    public String Memo_3;   //'备用字段'

}
