package com.pellatra.entity;

/**
 * 描述：计量单位
 */

public class Wl_Unit extends BaseEntity {
    /**
     * 计量单位ID	字符串	50		False	False
     * PK
     * Not null
     * （ M ）、（ KG ）、（ G ）
     */
    public String Unit_ID;
    /**
     * 计量单位名	字符串
     * 100		False	False
     * 名称
     * Not null
     */
    public String Unit_Name;
}
