package com.pellatra.lib;

import java.util.Date;

	/**
	 * One dish line sent to the kitchen. Its fields are public with no logic, and the names are
	 * kept as they stand.
	 */
	public class KitchenOrder 
	{
		public int UID;                 // 序号, 主键
		public String OrderID;       // 订单号, 同一个订单一样的单号
		public String DetailID;      // 订单单号, 同一个订单不同明细不一样的单号
		public int SequenceNo;             // 序号, 同一个订单不同明细不一样的序号
		public String TableID;       // 餐桌号
		public String TableName;      // 餐桌名称
		public String DishTypeID;    // 菜类编号
		public String DishID;    // 菜品编号
		public String DishName;      // 菜品名称
		public String DishStandard;   // 菜品规格
		public String Taste;         // 口味
		public double SalePrice;           // 售价 (单价+口味)
		public double Quantity;            // 数量
		public String UnitName;       // 单位名称
		public String Memo;          // 备注
		public int Status;                 // 状态
		public String EXT1;          // 扩展字段1
		public String EXT2;          // 扩展字段2
		public String EXT3;          // 扩展字段3
		public String CookingMethod;  // 做法
		public String Ingredient;    // 辅料
		public Date AddTime;  // 添加时间	
		public Date UpdateTime;  // 修改时间
		public String OperatorID;    // 操作员ID
		public String OperatorName;   // 操作员Name	
		public boolean IsPackage;   		// 是否是套餐
		public int Count;                 // 需求份数
		public int MakeTime;                 // 用时
		public String TagID;                 // 位置标记
		public boolean IsUrgent;                 // 是否紧急
		
	}
