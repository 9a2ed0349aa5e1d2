/*
 * A public-field record with IDs and names, Date stamps, an IsGet flag and an int MessageType, the
 * same type as the KitchenMessageType constants.
 */
package com.pellatra.entity;

import java.util.Date;

public class KitchenMessageCenter {
    public int UID;
    public String OrderID;//clerkid
    public String TableID;
    public String TableName;
    public String DishID;
    public String DishName;
    public String NewTableID;
    public String NewTableName;
    public int MessageType;
    public boolean IsGet;
    public Date AddTime;
    public Date UpdateTime;

}
