/*
 * Maps a TingMianLouCeng record onto a TingMianLouCen entity in convert. It copies the name,
 * description, audit users and times, and memo. The store number becomes text for MD_ID, and
 * DepartmentID is not carried over.
 */
package com.pellatra.newentity;

import com.pellatra.entity.TingMianLouCen;

import java.util.Date;

public class BaseTingMianLouCeng implements IConvertEntity {
    public String UID = "";
    public String TMLCName = "";
    public String Description = "";
    public int StoreID = 0;
    public String DepartmentID = "";
    public String AddUser = "";
    public Date AddTime;
    public String UpdateUser = "";
    public Date UpdateTime;
    public String Memo = "";

    @Override
    public Object convert() {
        TingMianLouCen item = new TingMianLouCen();
        item.TMLC_ID = this.UID;
        item.TMLC_Name = this.TMLCName;
        item.TMLC_Desc = this.Description;
        // With the default StoreID of 0, MD_ID becomes "0".
        item.MD_ID = this.StoreID + "";
        item.AddOperater_ID = this.AddUser;
        item.AddTime = this.AddTime;
        item.ModOperator_ID = this.UpdateUser;
        item.ModTime = this.UpdateTime;
        item.Memo = this.Memo;
        return item;
    }
}
