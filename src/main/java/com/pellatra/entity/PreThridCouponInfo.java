/*
 * A DBFlow table row. The annotations let DBFlow create the table in AppDatabase and save, update
 * or delete rows through the inherited BaseModel methods. The no-argument constructor is what
 * DBFlow uses when loading rows. The five-argument constructor builds a new record before its
 * first save and leaves id at 0, so the database assigns one. Every column has a setter, so a
 * loaded row can be changed and saved again.
 */
package com.pellatra.entity;

import com.pellatra.base.AppDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 前置验券：送单前先记下的第三方团购券（券码、券信息 JSON、加菜信息、券类型），送单得到订单号后再验券。
 * id is given by the database on first save; 0 means not saved yet.
 */
@Table(database = AppDatabase.class)
public class PreThridCouponInfo extends BaseModel {
    /**
     * setId lets code point a model at an existing row, so a later save or delete acts on that
     * row.
     */
    @PrimaryKey(autoincrement = true)
    private long id;
    @Column
    private String couponCode;
    @Column
    private String orderId;
    @Column
    private String couponInfo;
    @Column
    private String addDishInfo;
    @Column
    private int couponType; // 1 美团，3 抖音，其他快手等

    public PreThridCouponInfo() {
    }

    /**
     * The argument order differs from the field order, with orderId before couponCode, so swapping
     * these two strings compiles but stores them reversed.
     */
    public PreThridCouponInfo(String orderId, String couponCode, String couponInfo, String addDishInfo, int couponType) {
        this.orderId = orderId;
        this.couponCode = couponCode;
        this.couponInfo = couponInfo;
        this.addDishInfo = addDishInfo;
        this.couponType = couponType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public String getAddDishInfo() {
        return addDishInfo;
    }

    public void setAddDishInfo(String addDishInfo) {
        this.addDishInfo = addDishInfo;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }
}
