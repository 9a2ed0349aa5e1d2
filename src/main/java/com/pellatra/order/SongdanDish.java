/*
 * Plain mutable record of one sent-order dish, with public fields only and no constructor logic or
 * validation. Every field starts at null, 0 or 0f until it is set. Prices and quantities are
 * floats, tzs is an int, and identifiers, names and flags are strings.
 */
package com.pellatra.order;

public class SongdanDish {
    public String DishDesc;
    public String dishID;
    public String DishUnit;
    public String orderscombdetailid;
    public String orderztdishid;
    public String lsdishName;
    public float pricezuofa;
    public String zuofaname;
    public float dealPrice;
    public float dishnum;
    public float DishTuiCaiNum;
    public String kouweiname;
    public String kouweiid;
    public String DishTypeName;
    public String DishNumOK;
    public int tzs;
    public float dishprice;
    public String zuofaid;
    public String HY_Name;
    public String HY_Guid;
    public String shangcaishijian;
    public String dishstatus;
    public String orderid;
    public String waitername;
    public String adddishguid;
    public String CaiWuLeiXingID;
    public String CaiWuLeiXingName;
    public float DishZengSongNum;
    public String IfScomb;
    public String ifadddish;
    public String orderztid;
}
