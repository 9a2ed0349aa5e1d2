/*
 * Maps a KouWei record onto a KouWei entity. The int store number becomes text, and both
 * timestamps become "yyyy-MM-dd HH:mm:ss" strings. KWCode is not copied.
 */
package com.pellatra.newentity;

import com.pellatra.entity.KouWei;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseKouWei implements IConvertEntity {
    public String UID = "";
    public String KWName = "";
    public String KWCode = "";
    public Date AddTime;
    public String AddUser = "";
    public Date UpdateTime;
    public String UpdateUser = "";
    public int StoreID;

    @Override
    public Object convert() {
        KouWei kouWei = new KouWei();
        kouWei.KW_ID = this.UID;
        kouWei.KW_Name = this.KWName;
        kouWei.MD_ID = this.StoreID + "";
        // A new formatter is created on each call, so no instance is shared between threads. It
        // uses the JVM default time zone. AddTime and UpdateTime must both be set, because format
        // needs a Date.
        SimpleDateFormat formt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        kouWei.AddTime = formt.format(this.AddTime);
        kouWei.AddOperater_ID = this.AddUser;
        kouWei.ModTime = formt.format(this.UpdateTime);
        kouWei.ModOperator_ID = this.UpdateUser;
        return kouWei;
    }
}
