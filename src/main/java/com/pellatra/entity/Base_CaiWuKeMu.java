/*
 * Plain record with public fields and no methods. It extends BaseEntity, which makes it
 * Serializable, so every field here is part of its serialized form.
 */
package com.pellatra.entity;

public class Base_CaiWuKeMu  extends BaseEntity {
    public String CWKM_ID;
    public String CWKM_Code;
    public String CWKM_Name;
    /**
     * The type code is a String, so compare it with "1" or "2", not with ints.
     */
    public String CWKM_Type;// '1:代表财务类型为收入 2:代表支出'
    /**
     * Version is the only int field; every other field is a String.
     */
    public int Version;
    public String CWKM_Order;
    public String CWKM_IfShiShou;
    public String CWKM_Status;
    public String MD_ID;
    public String CP_ID;
    public String AddOperater_ID;
    public String AddTime;
    public String ModOperator_ID;
    public String ModTime;
    public String Memo_1;
    public String Memo_2;
    public String Memo_3;
    public String Memo_4;
    public String Memo_5;
    public String Memo_6;
    public String Memo_7;
    public String Memo_8;
    public String Memo_9;
    public String Memo_10;

}
