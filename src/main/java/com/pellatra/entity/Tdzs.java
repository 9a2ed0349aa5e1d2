/*
 * Two-string record of an ID and a name, inheriting whatever BaseEntity supplies.
 */
package com.pellatra.entity;

public class Tdzs extends BaseEntity {
    public String TDZS_ID;
    public String TDZS_Name;
}
