/*
 * Maps a ZhuoTai view record, including order and lock state, onto a ZTView object, and derives a
 * desk status code from ZT_OrderInfo. Most fields are copied straight across. The store number
 * becomes text, LianTaiMark fills ZT_ButtonCode, KaiTaiTime becomes Order_Time, and the text
 * IsLock becomes 0 or 1. ZTView is used without an import, so it lives in this package. toString
 * prints the record's fields as text.
 */
package com.pellatra.newentity;

import java.util.Date;

public class BaseZhuoTaiView implements IConvertEntity {
    public String UID = "";
    public String ZTName = "";
    public String ZTCode = "";
    public String TMLCID = "";
    public int MaxPeopleNum;
    public int MinPeopleNum;
    public int ZTPeopleNum;
    public int StoreID;
    public String AddUser = "";
    public Date AddTime;
    public String UpdateUser = "";
    public Date UpdateTime;
    public String KtOperatorID = "";
    public String ZhuoTaiType = "";
    public byte IsTemp;
    public String parentID = "";
    public String TMLCName = "";
    public String TMLCDesc = "";
    /**
     * ZT_OrderInfo drives deskStatus in convert; with the default of 0, deskStatus becomes 1.
     */
    public int ZT_OrderInfo = 0;
    public String LianTaiMark = "";
    public String KaiTaiTime = "";
    public int IsEnterPayQueue;
    /**
     * Kept as text. convert treats only "1" as locked, so "0", "" or any other value gives 0.
     */
    public String IsLock = "0";
    public int DisplayID = 0;
    /**
     * Defaults to -1 and is copied unchanged to ZTView.YuDingStatus.
     */
    public int YuDingStatus = -1;

    @Override
    public Object convert() {
        ZTView zTView = new ZTView();
        zTView.ZT_ID = this.UID;
        zTView.ZT_Code = this.ZTCode;
        zTView.ZT_Name = this.ZTName;
        zTView.TMLC_ID = this.TMLCID;
        zTView.MaxPeopleNum = this.MaxPeopleNum;
        zTView.MinPeopleNum = this.MinPeopleNum;
        zTView.MD_ID = this.StoreID + "";
        zTView.AddTime = this.AddTime;
        zTView.AddOperater_ID = this.AddUser;
        zTView.ModTime = this.UpdateTime;
        zTView.ModOperator_ID = this.UpdateUser;
        zTView.TMLC_Name = this.TMLCName;
        zTView.TMLC_Desc = this.TMLCDesc;
        zTView.ZT_OrderInfo = this.ZT_OrderInfo;
        zTView.ZT_ButtonCode = this.LianTaiMark;
        // Only three order-info values set deskStatus: 0 gives 1, and 2 or 5 gives 3. Any other
        // value, such as 1, leaves deskStatus at whatever ZTView starts with.
        if (zTView.ZT_OrderInfo == 0) {
            zTView.deskStatus = 1;
        } else if (zTView.ZT_OrderInfo == 2 || zTView.ZT_OrderInfo == 5) {
            zTView.deskStatus = 3;
        }
        zTView.Operator_Id = this.KtOperatorID;
        zTView.Order_Time = this.KaiTaiTime;
        zTView.IsEnterPayQueue = this.IsEnterPayQueue;
        // equals is called on IsLock itself, so IsLock must not be null. Its default "0" yields 0.
        zTView.IsLocked = this.IsLock.equals("1") ? 1 : 0;
        zTView.DisplayID = this.DisplayID;
        zTView.YuDingStatus = this.YuDingStatus;
        // PeopleNum comes from ZTPeopleNum, not from the max or min people counts.
        zTView.PeopleNum = this.ZTPeopleNum;
        return zTView;
    }


    @Override
    public String toString() {
        return "BaseZhuoTaiView{" +
                "UID='" + UID + '\'' +
                ", ZTName='" + ZTName + '\'' +
                ", ZTCode='" + ZTCode + '\'' +
                ", TMLCID='" + TMLCID + '\'' +
                ", MaxPeopleNum=" + MaxPeopleNum +
                ", MinPeopleNum=" + MinPeopleNum +
                ", ZTPeopleNum=" + ZTPeopleNum +
                ", StoreID=" + StoreID +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime=" + AddTime +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime=" + UpdateTime +
                ", KtOperatorID='" + KtOperatorID + '\'' +
                ", ZhuoTaiType='" + ZhuoTaiType + '\'' +
                ", IsTemp=" + IsTemp +
                ", parentID='" + parentID + '\'' +
                ", TMLCName='" + TMLCName + '\'' +
                ", TMLCDesc='" + TMLCDesc + '\'' +
                ", ZT_OrderInfo=" + ZT_OrderInfo +
                ", LianTaiMark='" + LianTaiMark + '\'' +
                ", KaiTaiTime='" + KaiTaiTime + '\'' +
                ", IsEnterPayQueue=" + IsEnterPayQueue +
                ", IsLock='" + IsLock + '\'' +
                ", DisplayID=" + DisplayID +
                '}';
    }
}
