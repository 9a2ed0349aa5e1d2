/*
 * Maps a fourteen-field record to and from ksoap2 SOAP properties by numeric index, so the
 * serializer can read, describe and fill it without reflection. getProperty, getPropertyInfo and
 * setProperty share the index order 0 to 13, and getPropertyCount bounds the indexes the
 * serializer walks, so adding or reordering a field means changing all four methods together.
 */
package com.pellatra.jiesuan;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CRM_Local_ZD_Details implements KvmSerializable {
	public int	ID;
    public  String Method;
    public  String param;
    public String SN;
    public int XiaoFei_Type;
    public float XF_Money;
    public float Add_Money;
    public float ZS_Money;
    public  boolean IS_ChongZheng;
    public String CZ_SN;
    public Date Add_Time;
    public int Status;
    public String Memo_1;
    public String Memo_2;
	/**
	 * Returns the field for an index, boxing primitives into Integer, Float or Boolean.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return ID;
		case 1:
			return Method;
		case 2:
			return param;
		case 3:
			return SN;
		case 4:
			return XiaoFei_Type;
		case 5:
			return XF_Money;
		case 6:
			return Add_Money;
		case 7:
			return ZS_Money;
		case 8:
			return IS_ChongZheng;
		case 9:
			return CZ_SN;
		case 10:
			return Add_Time;
		case 11:
			return Status;
		case 12:
			return Memo_1;
		case 13:
			return Memo_2;
		}
		// Any index outside 0 to 13 falls through to null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in the three switches; a mismatch makes the serializer
		// skip fields or hit indexes that yield nothing.
		return 14;
	}

	/**
	 * Gives the wire name and type per index; names must keep their exact spelling and case to
	 * match the SOAP elements, and unknown indexes leave info untouched.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "ID";
			info.setValue(properties);
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Method";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "param";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SN";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "XiaoFei_Type";
			break;
		case 5:
			info.type = Float.class;
			info.name = "XF_Money";
			break;
		case 6:
			info.type = Float.class;
			info.name = "Add_Money";
			break;
		case 7:
			info.type = Float.class;
			info.name = "ZS_Money";
			break;
		case 8:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "IS_ChongZheng";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CZ_SN";
			break;
		case 10:
			info.type = Date.class;
			info.name = "Add_Time";
			break;
		case 11:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Status";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Memo_1";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Memo_2";
			break;
			default:break;
		}
	}

	/**
	 * Parses each value from its toString() text, so value must be non-null and its text must suit
	 * the field: "12.5" becomes 12.5f for the money fields, while Integer.parseInt throws
	 * NumberFormatException on "3.0".
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			this.ID = Integer.parseInt(value.toString());
			break;
		case 1:
			this.Method = value.toString();
			break;
		case 2:
			this.param = value.toString();
			break;
		case 3:
			this.SN = value.toString();
			break;
		case 4:
			this.XiaoFei_Type = Integer.parseInt(value.toString());
			break;
		case 5:
			this.XF_Money = Float.parseFloat(value.toString());
			break;
		case 6:
			this.Add_Money = Float.parseFloat(value.toString());
			break;
		case 7:
			this.ZS_Money = Float.parseFloat(value.toString());
			break;
		case 8:
			// Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
			// such as "1", yields false.
			this.IS_ChongZheng = Boolean.parseBoolean(value.toString());
			break;
		case 9:
			this.CZ_SN = value.toString();
			break;
		case 10:
			// Date.parse uses the legacy java.util.Date text parser and throws
			// IllegalArgumentException on text it cannot read.
			this.Add_Time =new Date(Date.parse(value.toString()));
			break;
		case 11:
			this.Status = Integer.parseInt(value.toString());
			break;
		case 12:
			this.Memo_1 = value.toString();
			break;
		case 13:
			this.Memo_2 = value.toString();
			break;

		}
	}

}
