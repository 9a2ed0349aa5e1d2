/*
 * Plain data holder for one table's state: IDs, names, floor and type fields, a bill ID and a
 * reservation status, each reached through a getter/setter pair that does no checks. Instances
 * sort by DisplayID alone, in ascending order, through compareTo. A list passed to
 * Collections.sort therefore comes out in display order, and every other field is ignored for
 * ordering. Tables with equal DisplayID compare as 0 and keep their relative order.
 */
package com.pellatra.entity;

/**
 * @DESC: 桌台状态
 */

public class DeskStatus implements Comparable<DeskStatus> {
    private String TableID;
    private String Status;
    private String BillID;  //账单号
    private String ZTName;  //桌台名

    /**
     * The only field compareTo reads; as an int it is 0 until set.
     */
    private int DisplayID; //排序

    private String TMLCID;//楼层ID
    private String TMLCName; //楼层名称
    private String ZhuoTaiTypeID;//餐桌类型ID
    /**
     * Typed Object rather than String, so any value can be stored; toString prints it through its
     * own toString, without the quotes the String fields get.
     */
    private Object ZhuoTaiTypeName;//餐桌类型名称
    private int YuDingStatus;
    public String getTableID ( ) {
        return TableID;
    }

    public void setTableID ( String tableID ) {
        TableID = tableID;
    }

    public String getStatus ( ) {
        return Status;
    }

    public void setStatus ( String status ) {
        Status = status;
    }

    public String getBillID ( ) {
        return BillID;
    }

    public void setBillID ( String billID ) {
        BillID = billID;
    }

    public String getZTName ( ) {
        return ZTName;
    }

    public void setZTName ( String ZTName ) {
        // this. is needed because the parameter has the field's name; without it the parameter
        // would be assigned to itself and the field left unchanged.
        this.ZTName = ZTName;
    }

    public int getDisplayID ( ) {
        return DisplayID;
    }

    public void setDisplayID ( int displayID ) {
        DisplayID = displayID;
    }

    public String getTMLCID ( ) {
        return TMLCID;
    }

    public void setTMLCID ( String TMLCID ) {
        // Same shadowing as setZTName, hence this.
        this.TMLCID = TMLCID;
    }

    public String getTMLCName ( ) {
        return TMLCName;
    }

    public void setTMLCName ( String TMLCName ) {
        this.TMLCName = TMLCName;
    }

    public String getZhuoTaiTypeID ( ) {
        return ZhuoTaiTypeID;
    }

    public void setZhuoTaiTypeID ( String zhuoTaiTypeID ) {
        ZhuoTaiTypeID = zhuoTaiTypeID;
    }

    public Object getZhuoTaiTypeName ( ) {
        return ZhuoTaiTypeName;
    }

    public void setZhuoTaiTypeName ( Object zhuoTaiTypeName ) {
        ZhuoTaiTypeName = zhuoTaiTypeName;
    }



    public int getYuDingStatus() {
        return YuDingStatus;
    }

    public void setYuDingStatus(int yuDingStatus) {
        YuDingStatus = yuDingStatus;
    }

    @Override
    public String toString ( ) {
        return "DeskStatus{" +
                "TableID='" + TableID + '\'' +
                ", Status='" + Status + '\'' +
                ", BillID='" + BillID + '\'' +
                ", ZTName='" + ZTName + '\'' +
                ", DisplayID=" + DisplayID +
                ", TMLCID='" + TMLCID + '\'' +
                ", TMLCName='" + TMLCName + '\'' +
                ", ZhuoTaiTypeID='" + ZhuoTaiTypeID + '\'' +
                ", ZhuoTaiTypeName=" + ZhuoTaiTypeName +
                ", YuDingStatus=" + YuDingStatus +
                '}';
    }

    @Override
    public int compareTo (DeskStatus another ) {
        // Subtraction gives the order: DisplayID 3 against 7 yields -4, so this table sorts first;
        // equal IDs yield 0.
        return this.DisplayID-another.DisplayID;
    }
}
