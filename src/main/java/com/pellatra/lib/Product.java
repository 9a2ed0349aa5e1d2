/*
 * A serializable data record for a dish. All fields are public and it has no behaviour, so
 * instances can go through Java serialization as they are.
 */
package com.pellatra.lib;

import java.io.Serializable;

/**
 * 功能：菜品
 */

public class Product implements Serializable {
    public int UID;
    public String Name;
    public double Price1;
    public double Price2;
    public String Icon;
    public String RemoteFile;
    public String MediaUrl;
    public int MediaType;
    public String Description;
    public int CompanyID;
    public int TypeID;
    public boolean IsDefault;
}
