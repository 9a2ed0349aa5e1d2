/*
 * Plain entity of order and table-card fields, with amounts as float and status flags as byte.
 */
package com.pellatra.jiesuan;

import com.pellatra.entity.BaseEntity;

public class OrerZTRelationQuery extends BaseEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Order_CB_ID starts as an empty string. Every other String field starts null.
	 */
	public OrerZTRelationQuery() {
		Order_CB_ID = "";
	}

	/**
	 * 流水号
	 */
	public String Order_ID;
	/**
	 * 台卡名称
	 */
	public String ZT_Name; // 台卡名称
	// / 台卡编号
	public String ZT_Code;

	public String Order_Code;

	// / 订单类型, 工作流ID
	public String OrderZT_ID;

	// / 台卡编号
	public String ZT_ID;

	// / 合并订单标志
	public String MergeTag;

	public float OrderDishYouMianMoney;

	// / 单据状态
	public byte OrderStatus;

	public String TMLC_ID;

	public String ZTPeopleNum;

	// / 订单实际金额
	public float OrderShiJiMoney;

	// /订单成本总金额
	public float OrderChengBenMoney;

	// /附加费总金额
	public float OrderFuJiaFeiMoney;

	// /整单折扣总金额
	public float OrderZheKouMoney;

	public float OrderYouMianMoney;

	// /抹零金额
	public float OrderMoLingMoney;

	// / 订单原始总金额
	public float OrderYuanShiMoney;

	public byte IsMerge;

	public String Order_CB_ID;

}
