/*
 * A public-field holder of four strings, HY_Guid, HY_Code, HY_Name and HY_Tel, with no methods.
 */
package com.pellatra.entity;

/*
会员
 */
public class HuiYuan {
    public String HY_Guid;
    public String HY_Code;
    public String HY_Name;
    public String HY_Tel;
}
