/*
 * Maps a ZhuoTai record onto a Desk entity in convert. Several values land in general slots: the
 * pay-queue flag becomes text in Memo_1, Memo goes to Memo_2, and GuQingInfo fills ZT_Size.
 * MinPeopleNum, ZhuoTaiType, IsTemp, parentID and both TMLC text fields are not copied.
 */
package com.pellatra.newentity;

import com.pellatra.entity.Desk;

import java.util.Date;

public class BaseZhuoTai implements IConvertEntity {
    public String UID = "";
    public String ZTName = "";
    public String ZTCode = "";
    public String TMLCID = "";
    public int MaxPeopleNum;
    public int MinPeopleNum;
    public int StoreID;
    public String AddUser = "";
    public Date AddTime;
    public String UpdateUser = "";
    public Date UpdateTime;
    public String ZhuoTaiType = "";
    public boolean IsTemp;
    public String parentID = "";
    public String ZTQuickCode = "";
    public String TMLCName = "";
    public String TMLCDesc = "";
    public int ZT_OrderInfo = 0;
    /**
     * Memo defaults to "0" rather than empty, and that default reaches Desk.Memo_2.
     */
    public String Memo = "0";
    public int IsEnterPayQueue;
    public String GuQingInfo = "";

    @Override
    public Object convert() {
        Desk desk = new Desk();
        desk.ZT_ID = this.UID;
        desk.ZT_Code = this.ZTCode;
        desk.ZTQuickCode = this.ZTQuickCode;
        desk.ZT_Name = this.ZTName;
        desk.TMLC_ID = this.TMLCID;
        desk.MaxPeopleNum = this.MaxPeopleNum;
        desk.MD_ID = this.StoreID + "";
        desk.AddTime = this.AddTime;
        desk.AddOperater_ID = this.AddUser;
        desk.ModTime = this.UpdateTime;
        desk.ModOperator_ID = this.UpdateUser;
        desk.ZT_OrderInfo = this.ZT_OrderInfo;
        // The int flag is written as decimal text, so 1 becomes "1".
        desk.Memo_1 = this.IsEnterPayQueue + "";
        desk.Memo_2 = this.Memo;
        desk.ZT_Size = GuQingInfo;
        return desk;
    }
}
