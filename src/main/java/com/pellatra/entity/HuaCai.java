package com.pellatra.entity;

/*
管家桌位码
 */
public class HuaCai extends BaseEntity {
    /**
     * Both fields start null and are set directly; there are no accessors.
     */
    public String deskId;   //桌Id
    public String dishName;//菜名
}
