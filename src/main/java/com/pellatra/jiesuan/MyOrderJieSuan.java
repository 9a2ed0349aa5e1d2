/*
 * A settlement record that ksoap2 can write and read as a SOAP object. The 18 public fields are
 * reached by index 0 to 17. getProperty, getPropertyInfo and setProperty all use the same
 * index-to-field order, and getPropertyCount returns that count. Adding or moving a field means
 * changing all four in step.
 */
package com.pellatra.jiesuan;

import com.pellatra.entity.BaseEntity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class MyOrderJieSuan extends BaseEntity implements KvmSerializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public String JSOrder_ID;// 流水号
	public String MD_ID;// 门店标识
	public String Order_ID;// 订单id
	public String Order_Code;// 订单Code

	public String Operator_ID;// 操作员id
	public String Operator_Name;// 操作员姓名

	public String CWKM_ID;// 付款方式id
	public String CWKM_Name;// 付款方式名称

	public float ShouDaoMoney;// 应收金额
	public float ZhaoLingMoney;// 找零金额

	public float ShiShouMoney;// 实收金额

	public int JieSuanType;// 结算类型：1：点菜结算方式（堂签模式直接结算）；\n2：点菜订单结算方式；3：点菜退款处理

	public String JieSuanDesc;// 结算描述

	public int IfYuFu;// 是否属于预付0：否，1：是

	public String ZhanDian;// 展点标识

	public int JSOrder;// 同一个流水结算的

	public String Memo_1;// 自定义字段

	public String Memo_2;// 自定义字段

	/**
	 * Returns the field at the index, with the float and int fields boxed. An index outside 0 to
	 * 17 returns null.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return JSOrder_ID;
		case 1:
			return MD_ID;
		case 2:
			return Order_ID;
		case 3:
			return Order_Code;
		case 4:
			return Operator_ID;
		case 5:
			return Operator_Name;
		case 6:
			return CWKM_ID;
		case 7:
			return CWKM_Name;
		case 8:
			return ShouDaoMoney;
		case 9:
			return ZhaoLingMoney;
		case 10:
			return ShiShouMoney;
		case 11:
			return JieSuanType;
		case 12:
			return JieSuanDesc;
		case 13:
			return IfYuFu;
		case 14:
			return ZhanDian;
		case 15:
			return JSOrder;
		case 16:
			return Memo_1;
		case 17:
			return Memo_2;
		}
		return null;
	}

	/**
	 * Must equal the number of cases handled in the three switch methods.
	 */
	@Override
	public int getPropertyCount() {
		return 18;
	}

	/**
	 * Sets the SOAP name and type for each index. The names match the field names exactly. An
	 * index outside 0 to 17 leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "JSOrder_ID";
			info.setValue(table);
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MD_ID";
			info.setValue(table);
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Order_ID";
			info.setValue(table);
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Order_Code";
			info.setValue(table);
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Operator_ID";
			info.setValue(table);
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Operator_Name";
			info.setValue(table);
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CWKM_ID";
			info.setValue(table);
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CWKM_Name";
			info.setValue(table);
			break;
		// The three money fields are described as Float, matching the boxed floats that
		// getProperty returns.
		case 8:
			info.type = Float.class;
			info.name = "ShouDaoMoney";
			info.setValue(table);
			break;
		case 9:
			info.type = Float.class;
			info.name = "ZhaoLingMoney";
			info.setValue(table);
			break;
		case 10:
			info.type = Float.class;
			info.name = "ShiShouMoney";
			info.setValue(table);
			break;
		case 11:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "JieSuanType";
			info.setValue(table);
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "JieSuanDesc";
			info.setValue(table);
			break;
		case 13:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "IfYuFu";
			info.setValue(table);
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ZhanDian";
			info.setValue(table);
			break;
		case 15:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "JSOrder";
			info.setValue(table);
			break;
		case 16:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Memo_1";
			info.setValue(table);
			break;
		case 17:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Memo_2";
			info.setValue(table);
			break;
		}
	}

	/**
	 * Fills a field from the incoming value's toString(), so a null value throws
	 * NullPointerException. An index outside 0 to 17 is ignored.
	 */
	@Override
	public void setProperty(int index, Object info) {
		switch (index) {
		case 0:
			JSOrder_ID = info.toString();
			break;
		case 1:
			MD_ID = info.toString();
			break;
		case 2:
			Order_ID = info.toString();
			break;
		case 3:
			Order_Code = info.toString();
			break;
		case 4:
			Operator_ID = info.toString();
			break;
		case 5:
			Operator_Name = info.toString();
			break;
		case 6:
			CWKM_ID = info.toString();
			break;
		case 7:
			CWKM_Name = info.toString();
			break;
		case 8:
			// Float.parseFloat accepts text like "12.5". Text that is not a number throws
			// NumberFormatException.
			ShouDaoMoney = Float.parseFloat(info.toString());
			break;
		case 9:
			ZhaoLingMoney = Float.parseFloat(info.toString());
			break;
		case 10:
			ShiShouMoney = Float.parseFloat(info.toString());
			break;
		case 11:
			// Parsed as a byte, so only -128 to 127 is accepted. For example, "2" gives 2, while
			// "300" throws NumberFormatException.
			JieSuanType = Byte.parseByte(info.toString());
			break;
		case 12:
			JieSuanDesc = info.toString();
			break;
		case 13:
			// Also parsed as a byte, so only -128 to 127 is accepted.
			IfYuFu = Byte.parseByte(info.toString());
			break;
		case 14:
			ZhanDian = info.toString();
			break;
		case 15:
			// Parsed with Integer.parseInt, so the full int range is accepted here.
			JSOrder = Integer.parseInt(info.toString());
			break;
		case 16:
			Memo_1 = info.toString();
			break;
		case 17:
			Memo_2 = info.toString();
			break;
		}
	}

}
