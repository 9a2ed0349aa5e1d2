/*
 * Holds one order-screen item's state as plain fields, each with a getter and setter and no other
 * logic: every setter stores its argument as given and every getter returns it unchanged. It
 * groups links to a Chain, an OrderChain, a Dish and an edit View with fields for an item inside a
 * set meal, desk details (id, name, status, people count) and a price. Fields are declared in two
 * places, some at the top and some among the accessors, and Java resolves them either way. Nothing
 * is checked, so callers must handle null strings or zero numbers themselves.
 */
package com.pellatra.order;

import android.view.View;

import com.pellatra.entity.Dish;
import com.pellatra.lib.Chain;

public class Use
{
    private Chain chain;
    private OrderChain odchain;
    private int index;
    /**
     * Keeps a reference to an Android View, so this object keeps that view reachable for as long
     * as it is itself held.
     */
    private View btnEdit;
    private Dish dish;
    private String ifgq;//货品是否过期

    private  String orderztdishid;//针对组套货品

    private String scompId;//具体商品id（针对组套货品）
    private  String scomName;//具体商品名称（针对组套货品）

    /**
     * These quantities are stored as strings and nothing here parses them, so a non-numeric value
     * is kept without complaint.
     */
    private  String dishnum;//组套货品中具体商品的数量
    private  String tzs;//退菜数（针对组套货品）

    private String aa;

    private String orderztinfo;//修改数量

    private String orderScombDishDetailID;//套菜子主键id

    private String tuiCaiReason;

    /**
     * Returns the field declared further down; it is 0.0 until setDishPrice runs.
     */
    public double getDishPrice()
    {
        return dishPrice;
    }

    public void setDishPrice(double dishPrice)
    {
        this.dishPrice = dishPrice;
    }

    public int getPeople()
    {
        return people;
    }

    public void setPeople(int people)
    {
        this.people = people;
    }

    public int getDeskstatus()
    {
        return deskstatus;
    }

    public void setDeskstatus(int deskstatus)
    {
        this.deskstatus = deskstatus;
    }

    /**
     * The primitive fields default to 0 or 0.0 and the strings to null until their setters run, so
     * a people count of 0 can also mean never set.
     */
    private double dishPrice;
    private int deskstatus;
    private int people;
    private String deskId;
    private String deskName;


    public String getDeskId()
    {
        return deskId;
    }

    public void setDeskId(String deskId)
    {
        this.deskId = deskId;
    }


    public String getDeskName()
    {
        return deskName;
    }

    public void setDeskName(String deskName)
    {
        this.deskName = deskName;
    }

    private String yd_id;

    public String getYd_id()
    {
        return yd_id;
    }

    public void setYd_id(String yd_id)
    {
        this.yd_id = yd_id;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
    /**
     * Declared after its accessors; for instance fields read inside methods the order of
     * declaration does not matter.
     */
    private String value;

    public String getTmlcId()
    {
        return tmlcId;
    }

    public void setTmlcId(String tmlcId)
    {
        this.tmlcId = tmlcId;
    }

    private String tmlcId;
    public Chain getChain()
    {
        return chain;
    }

    /**
     * Stores the given Chain by reference, so later changes to that object show through getChain.
     */
    public void setChain(Chain chain)
    {
        this.chain = chain;
    }

    public Dish getDish()
    {
        return dish;
    }

    public void setDish(Dish dish)
    {
        this.dish = dish;
    }

    public OrderChain getOdchain()
    {
        return odchain;
    }

    public void setOdchain(OrderChain odchain)
    {
        this.odchain = odchain;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public View getBtnEdit()
    {
        return btnEdit;
    }

    public void setBtnEdit(View btnEdit)
    {
        this.btnEdit = btnEdit;
    }

    public String getIfgq()
    {
        return ifgq;
    }

    public void setIfgq(String ifgq)
    {
        this.ifgq = ifgq;
    }


    public String getOrderztdishid()
    {
        return orderztdishid;
    }

    public void setOrderztdishid(String orderztdishid)
    {
        this.orderztdishid = orderztdishid;
    }

    public String getScompId()
    {
        return scompId;
    }

    public void setScompId(String scompId)
    {
        this.scompId = scompId;
    }

    public String getScomName()
    {
        return scomName;
    }

    public void setScomName(String scomName)
    {
        this.scomName = scomName;
    }

    public String getDishnum()
    {
        return dishnum;
    }

    public void setDishnum(String dishnum)
    {
        this.dishnum = dishnum;
    }

    public String getTzs()
    {
        return tzs;
    }

    public void setTzs(String tzs)
    {
        this.tzs = tzs;
    }

    public String getAa()
    {
        return aa;
    }

    public void setAa(String aa)
    {
        this.aa = aa;
    }

    public String getOrderztinfo()
    {
        return orderztinfo;
    }

    public void setOrderztinfo(String orderztinfo)
    {
        this.orderztinfo = orderztinfo;
    }

    public String getOrderScombDishDetailID()
    {
        return orderScombDishDetailID;
    }

    public void setOrderScombDishDetailID(String orderScombDishDetailID)
    {
        this.orderScombDishDetailID = orderScombDishDetailID;
    }

    public String getTuiCaiReason()
    {
        return tuiCaiReason;
    }

    public void setTuiCaiReason(String tuiCaiReason)
    {
        this.tuiCaiReason = tuiCaiReason;
    }
}
