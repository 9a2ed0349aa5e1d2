/*
 * A Serializable pair of JD_ID and JD_NAME strings held in public fields.
 */
package com.pellatra.entity;

import java.io.Serializable;

public class ErpUnit implements Serializable {
    //记录来自进销存定义的单位
    public String JD_ID;
    public String JD_NAME;
}
