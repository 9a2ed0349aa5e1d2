/*
 * Carries one record of nine values and lets the ksoap2 library read and fill it through
 * KvmSerializable. An index from 0 to 8 picks the same field in getProperty, getPropertyInfo and
 * setProperty. getPropertyInfo gives the element name and type for an index, getProperty returns
 * the value when a message is written, and setProperty stores a parsed value when one is read. The
 * three switches and getPropertyCount must agree on index order and count, or values land under
 * the wrong element name. Incoming date text goes through parseDate.
 */
package com.pellatra.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * 收银员班次，收银员上下班
 *
 */

public class OperatorBanCi extends BaseEntity implements KvmSerializable {
    public String OperatorBanCi_ID; //值班ID（GUID）
    public String Operator_ID; //收银员ID
    public Date StartTime;
    public Date EndTime;
    public int IfJieBan;   //是否接班
    public int IfJiaoZhang;
    public String BanCiHao;
    public String MD_ID;
    public float JiaoZhangMoney;

    private static final long serialVersionUID = -1960609790447070598L;

    @Override
    public Object getProperty(int i) {
        // An index outside 0 to 8 matches no case, so null is returned.
        Object rev = null;
        switch (i) {
            case 0:
                rev = OperatorBanCi_ID;
                break;
            case 1:
                rev = Operator_ID;
                break;
            case 2:
                rev = StartTime;
                break;
            case 3:
                rev = EndTime;
                break;
            case 4:
                // The int is boxed to Integer here, just as the float at index 8 is boxed to
                // Float.
                rev = IfJieBan;
                break;
            case 5:
                rev = IfJiaoZhang;
                break;
            case 6:
                rev = BanCiHao;
                break;
            case 7:
                rev = MD_ID;
                break;
            case 8:
                rev = JiaoZhangMoney;
                break;
        }
        return rev;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of switch cases, because ksoap2 asks for indexes 0 up to this
        // count minus one.
        return 9;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
        // Any index outside 0 to 8 leaves info unchanged.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "OperatorBanCi_ID";
                info.setValue(table);
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Operator_ID";
                info.setValue(table);
                break;
            case 2:
                info.type = Date.class;
                info.name = "StartTime";
                info.setValue(table);
                break;
            case 3:
                info.type = Date.class;
                info.name = "EndTime";
                info.setValue(table);
                break;
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "IfJieBan";
                info.setValue(table);
                break;
            case 5:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "IfJiaoZhang";
                info.setValue(table);
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BanCiHao";
                info.setValue(table);
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MD_ID";
                info.setValue(table);
                break;
            case 8:
                info.type = Float.class;
                info.name = "JiaoZhangMoney";
                info.setValue(table);
                break;
        }

    }

    @Override
    public void setProperty(int index, Object value) {
        // Every case calls value.toString(), so a null value throws NullPointerException. The int
        // and float cases throw NumberFormatException on text like "abc", while "1" becomes 1 and
        // "12.5" becomes 12.5f.
        switch (index) {
            case 0:
                this.OperatorBanCi_ID = value.toString();
                break;
            case 1:
                this.Operator_ID = value.toString();
                break;
            case 2:
                // parseDate throws IllegalArgumentException on text it cannot parse.
                this.StartTime = parseDate(value.toString());
                break;
            case 3:
                this.EndTime = parseDate(value.toString());
                break;
            case 4:
                this.IfJieBan = Integer.parseInt(value.toString());
                break;
            case 5:
                this.IfJiaoZhang = Integer.parseInt(value.toString());
                break;
            case 6:
                this.BanCiHao = value.toString();
                break;
            case 7:
                this.MD_ID = value.toString();
                break;
            case 8:
                this.JiaoZhangMoney = Float.parseFloat(value.toString());
                break;
        }

    }

    /**
     * Tries the Date(String) parser first, and if it throws IllegalArgumentException, retries with
     * the pattern yyyy-MM-dd'T'HH:mm:ss in the default time zone. SimpleDateFormat.parse stops
     * after the pattern matches, so a trailing fraction of seconds or a zone suffix is dropped
     * rather than rejected.
     */
    private static Date parseDate(String text) {
        try {
            return new Date(text);
        } catch (IllegalArgumentException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(text);
            } catch (ParseException pe) {
                // Rethrows the first exception, so unparseable text reaches the caller as
                // IllegalArgumentException, never as ParseException.
                throw e;
            }
        }
    }


}
