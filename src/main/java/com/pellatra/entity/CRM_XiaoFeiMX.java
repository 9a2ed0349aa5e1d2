package com.pellatra.entity;

// 消费明细
public class CRM_XiaoFeiMX {
    public String Details_Guid;// '消费记录表'
    public String CWKM_Name;// '财务项目名称'
    public String CWKMGuid;// '财务项目标识'
    public String MD_ID;// '门店标识'
    public String AddTime;
    public String XiaoFei_Type;// ' 0：消费 1 充值'
    /**
     * Held as text; parse it before doing arithmetic.
     */
    public String XiaoFei_Money;

}
