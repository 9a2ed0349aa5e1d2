package com.pellatra.jiesuan;

import com.pellatra.entity.BaseEntity;

/**
 * Plain order data holder with public fields. Amounts are float, and the status and merge flags
 * are bytes.
 */
public class N_OrderInfo extends BaseEntity {
	public N_OrderInfo() {

	}

	public String Order_Code;// / 订单编码

	/**
	 * 订单类型, 工作流ID
	 */
	public String OrderZT_ID;

	/**
	 * Each money field holds one part of the order total, as float.
	 */
	public float OrderDishYouMianMoney;

	/**
	 * 此变量的单据状态表
	 */
	public byte OrderStatus;

	/**
	 * 流水号
	 */
	public String Order_ID;

	public float OrderShiJiMoney;// / 订单实际金额

	public String ZhanDian;// / 展点

	/**
	 * int flag. The shown code sets no value, so it starts at 0.
	 */
	public int IF_UPOK;

	// / 订单备注
	public String OrderDesc;

	// / 门店标识
	public String MD_ID;

	public String MergeTag;// / 拼单标志

	/**
	 * 创建人id
	 */
	public String Operator_ID;

	public float OrderFuJiaFeiMoney;// / 附加费总金额

	public float OrderZheKouMoney;// / 整单折扣总金额

	public float OrderYouMianMoney;

	public String AddTime;// / 订单创建时间

	// / 结束时间
	public String EndTime;

	public float OrderChengBenMoney;// / 成本价总金额

	public String ManagerGuid;

	public float OrderYuanShiMoney;// / 订单原始金额

	// / 是否为合并单 1合并单 0 非合并单
	public byte IsMerge;

	public float OrderMoLingMoney;// / 抹零金额

	// / 台卡资料表标识
	public String TaiKaHao;

	// / 订单促销ID
	public String Order_CB_ID;

	// / 会员ID
	public String HY_ID;

	public String Memo_1;

	public String HY_Code;

	public int FanJieSuanNum;

	// / 发票金额
	public float FaPiaoMoney;

	public String TMLC_ID;

	public String YD_ID;

	public String Memo_2;

	public String YDLX_ID;

	/**
	 * 操作人姓名
	 */
	public String Operator_Name;

	public String HYZ_Code;
}
