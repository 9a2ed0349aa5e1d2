/*
 * Plain data holder naming a discount and its scope. Its String fields start empty.
 */
package com.pellatra.entity;

/**
 * 整台打折
 */
public class OrderZheKou {
	public String Order_ID = "";//整单折扣中Order_ID为空，整桌中存放的是orderZT_ID
    public String ZK_ID = "";
    public String ZK_Name = "";
    public int ZheKouType; //0：单品折扣，1：整单折扣，2：整台折扣
}
