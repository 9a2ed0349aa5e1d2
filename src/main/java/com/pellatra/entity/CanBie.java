/*
 * Serializable pair, through BaseEntity, of public CB_ID and CB_Name strings.
 */
package com.pellatra.entity;

public class CanBie extends BaseEntity {

    public String CB_ID;

    public String CB_Name;

}
